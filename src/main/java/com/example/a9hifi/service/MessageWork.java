package com.example.a9hifi.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.example.a9hifi.MainActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.model.JLMessage;
import com.example.a9hifi.model.JLMessageList;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import app.media.PlayerStateHolder;
import app.util.ApiUrls;
import okhttp3.Response;

/**
 * The message worker that BaseActivity/BaseInputActivity
 * scheduleMessageWork() (and TestFragment4) enqueue with input uid and token. It asks the server for
 * the user's unread messages (ApiUrls.messageNotReadUrl), posts their count through
 * PlayerStateHolder.postIndex (MainActivity's badge) and, when there are any, notifies; the
 * notification opens MainActivity with the "fragment" extra that its onNewIntent reads. A failed
 * request is retried with the request's backoff.
 */
public class MessageWork extends Worker {
    static final String CHANNEL_ID = "message";
    static final int NOTIFICATION_ID = 1;

    public MessageWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String token = getInputData().getString("token");
        if (token == null) return Result.failure();
        int count = 0;
        try (Response response = OkHttpUtils.get().url(ApiUrls.messageNotReadUrl + token).build().execute()) {
            JLMessageList list = new Gson().fromJson(response.body().string(), JLMessageList.class);
            if (list != null && list.result != null && list.result.message != null) {
                for (JLMessage m : list.result.message) if (m.state == 0) count++;
            }
        } catch (Exception e) {
            return Result.retry();
        }
        PlayerStateHolder.getInstance().postIndex(count);
        if (count > 0) notify(count);
        return Result.success();
    }

    private void notify(int count) {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fragment", "message");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("您有" + count + "条未读消息")
                .setContentIntent(pi)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
