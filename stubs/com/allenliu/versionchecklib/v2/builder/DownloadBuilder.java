// Stand-in for AllenVersionChecker v2's builder.DownloadBuilder, written from the app's callers.
// executeMission: GETs the request URL (through OkHttpUtils, so the a9hifi.server setting applies), hands the
// reply to the listener; when it returns UIData, shows its title and content in a dialog whose confirm button
// downloads the UIData's download URL into the APK path and then starts the package installer on it (a
// uri of the app's FileProvider, <package>.fileprovider), and whose cancel button ends the mission.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class DownloadBuilder {
    /** Missions started and not yet ended (main thread only). */
    private static final List<DownloadBuilder> RUNNING = new ArrayList<>();

    private final RequestVersionBuilder requestVersionBuilder;
    private final RequestVersionListener requestVersionListener;
    private String downloadAPKPath;
    private RequestCall call;
    private AlertDialog dialog;
    private boolean canceled;

    public DownloadBuilder(RequestVersionBuilder requestVersionBuilder, RequestVersionListener requestVersionListener) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.requestVersionListener = requestVersionListener;
    }

    /** Folder the APK is downloaded into. */
    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public void executeMission(final Context context) {
        RUNNING.add(this);
        call = OkHttpUtils.get().url(requestVersionBuilder.getRequestUrl()).build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int id) {
                if (canceled) return;
                RUNNING.remove(DownloadBuilder.this);
                requestVersionListener.onRequestVersionFailure(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (canceled) return;
                UIData uiData = requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, response);
                if (uiData == null) {
                    RUNNING.remove(DownloadBuilder.this);
                } else {
                    showDialog(context, uiData);
                }
            }
        });
    }

    private void showDialog(Context context, final UIData uiData) {
        final File dir = downloadAPKPath != null ? new File(downloadAPKPath) : context.getCacheDir();
        // A plain AlertDialog on the caller's context; the library instead shows its own dialog
        // activity and downloads with progress.
        dialog = new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton(android.R.string.ok, (d, which) -> download(context, uiData.getDownloadUrl(), dir))
                .setNegativeButton(android.R.string.cancel, (d, which) -> RUNNING.remove(this))
                .show();
    }

    private void download(final Context context, String url, final File dir) {
        HttpUrl parsed = HttpUrl.parse(url);
        String last = parsed == null ? "" : parsed.pathSegments().get(parsed.pathSize() - 1);
        final File apk = new File(dir, last.isEmpty() ? "update.apk" : last);
        call = OkHttpUtils.get().url(url).build();
        call.execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws IOException {
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                return apk;
            }

            @Override
            public void onError(Call c, Exception e, int id) {
                apk.delete();
                RUNNING.remove(DownloadBuilder.this);
            }

            @Override
            public void onResponse(File file, int id) {
                RUNNING.remove(DownloadBuilder.this);
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /** Stops every running mission (AllenVersionChecker.cancelAllMission). */
    public static void cancelAll() {
        for (DownloadBuilder b : RUNNING) {
            b.canceled = true;
            if (b.call != null) b.call.cancel();
            if (b.dialog != null) b.dialog.dismiss();
        }
        RUNNING.clear();
    }
}
