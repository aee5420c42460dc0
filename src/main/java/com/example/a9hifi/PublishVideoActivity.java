/*
 * Lets a signed-in user publish a video post, either a new one or an edit of an existing post
 * passed in through start. The user records a clip or picks one from the gallery. Picked clips,
 * and recordings that return code 11, go through a trimmer first. The file that comes back gives a
 * cover frame, a resized width and height, and a watermark, and then the preview is shown. On
 * publish, an existing post whose video was not replaced is sent as form fields only; otherwise
 * the video is transcoded with the watermark, with progress parsed from the transcoder's log
 * lines, and then uploaded with its cover. The flags publishReady and stoppedWhileEditing together
 * decide when finishPublish may leave, and onResume retries it.
 */
package com.example.a9hifi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.example.a9hifi.dialog.SelectDialog;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.LocalVideoBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.PubHeader;
import com.example.videolibrary.features.trim.VideoTrimmerActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import app.media.UserSession;
import app.util.ImageLoader;
import app.util.ImageUtils;
import common.modules.app.util.StatusBarUtil;
import app.util.ToastUtil;
import common.modules.video.callback.TranscodeListener;
import common.modules.video.process.transcode.VideoTranscoder;
import common.modules.video.process.trim.TrimConfig;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Shared fields carry the clip, its size and the publish state between the result callbacks, the
 * transcoder listeners and the upload callback.
 */
public class PublishVideoActivity extends BaseInputActivity {
    public static final String TAG = "PublishVideoActivity";

    /**
     * The context must be an Activity, because of the cast. Request code 400 lets the caller
     * receive the RESULT_OK that finishPublish sets.
     */
    public static void start(Context context, JlListBean data) {
        Intent intent = new Intent(context, PublishVideoActivity.class);
        intent.putExtra("data", data);
        ((Activity) context).startActivityForResult(intent,400);
    }

    public static final String VIDEO_PATH_KEY = "video-file-path";
    /**
     * Request code for VideoRecorderActivity. onActivityResult tells apart a return code of 11,
     * which goes to the trimmer, from RESULT_OK, which is used directly.
     */
    public static final int REQUEST_CODE_RECORD = 22;

    public EditText titleEdit;
    public EditText contentEdit;
    public PubHeader pubHeader;
    public SelectDialog selectDialog;
    public Button selectVideoButton;
    public ImageView coverImage;
    public ImageView playButton;

    public String userId;
    public Bitmap coverBitmap = null;


    /**
     * Path of the clip currently chosen. When editing, it starts as the existing post's video and
     * is replaced by any newly recorded or trimmed file.
     */
    public String videoPath = null;
    /**
     * Width and height taken from the cover frame and then rescaled by computeVideoSize. They are
     * passed to preview and transcoding.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Set only by compressVideo. uploadVideo attaches files only when this is non-null.
     */
    public String outputVideoPath = null; // 处理后视频路径
    public JlListBean data;
    public String watermarkFileName = "water0.png";

    /**
     * Cache path of the watermark image picked in computeVideoSize. It stays null until a clip has
     * been sized.
     */
    public String watermarkPath = null;
    /**
     * True once a clip or an existing post's video has a visible preview. Publish is refused while
     * it is false.
     */
    public boolean previewShown = false;
    /**
     * Video of the post being edited. A non-empty value together with replacingVideo decides
     * whether publishing skips transcoding.
     */
    public String originalVideoPath;
    /**
     * Set when a new clip is chosen while editing, so publishing transcodes and uploads the new
     * file instead of reusing the old one.
     */
    public boolean replacingVideo = false;
    public boolean publishReady = false;
    public MaterialDialog progressDialog;
    public View pendingView;
    public TextView statusText;
    /**
     * Zero means the duration has not yet been read from the transcoder's output, and progress
     * updates are skipped while it stays zero.
     */
    public int videoDurationSeconds;
    /**
     * Set on every onStop, so that finishPublish does not navigate while the activity is off
     * screen.
     */
    public boolean stoppedWhileEditing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    public void initData() {
        super.initData();
        // titleEdit, contentEdit and the image views are assigned only in initViews, so initViews
        // must run before this. Only the first entry of jvideo is used, as both the video path and
        // the cover image.
        data = (JlListBean) getIntent().getSerializableExtra("data");
        if (data != null){
            titleEdit.setText(data.jtitle);
            contentEdit.setText(data.jcontent);
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            videoPath = data.jvideo.get(0).video;
            originalVideoPath = videoPath;
            com.bumptech.glide.Glide.with(this).load(data.jvideo.get(0).img).placeholder(R.drawable.loading).into(coverImage);
            // Marking the preview as shown lets an edited post be published without picking a new
            // clip.
            previewShown = true;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        StatusBarUtil.setStatusBar(this);
        // With no logged-in user the activity finishes. Otherwise the uid is kept as a string for
        // the upload form.
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            finish();
        } else {
            userId = String.valueOf(user.uid);
        }
        coverImage = findViewById(R.id.video_img);
        playButton = findViewById(R.id.play_btn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets the current path and the resized dimensions. Nothing happens
                // until some clip path exists.
                if (!TextUtils.isEmpty(videoPath)) {
                    PreviewActivity.start(PublishVideoActivity.this, videoPath, true, "", videoWidth, videoHeight);
                }
            }
        });
        contentEdit = findViewById(R.id.pub_content);
        titleEdit = findViewById(R.id.pub_title);
        pubHeader = findViewById(R.id.pub_header);
        pubHeader.setmClose(new PubHeader.CloseListener() {
            @Override
            public void close() {
                // 判断是否有未保存的内容
                if (TextUtils.isEmpty(titleEdit.getText()) && TextUtils.isEmpty(contentEdit.getText()) && !previewShown) {
                    finish();
                } else {
                    // 提示是否确定离开
                    new AlertDialog.Builder(PublishVideoActivity.this)
                            .setTitle("")
                            .setMessage("当前有未保存的内容，确定离开当前页面吗？")
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
        pubHeader.setPubButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().replace("\n", "");
                // Validation order: an empty title is rejected first, then a missing preview.
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    showMessage("标题不能为空");
                    return;
                }
                if (!previewShown) {
                    showMessage("");
                    return;
                }
                // The dialog is a determinate 0 to 100 bar and cannot be cancelled. Both the
                // transcoder and the upload callbacks write into this same instance.
                progressDialog = new MaterialDialog.Builder(PublishVideoActivity.this)
                        .progress(false,100,true)
                        .progressNumberFormat("")
                        .title(getResources().getString(R.string.clipping))
                        .show();
                progressDialog.setCancelable(false);
                // The work runs 100 ms after the dialog is shown. An unchanged edited post goes
                // straight to upload; a new or replaced clip is compressed first, and
                // compressVideo uploads when it ends.
                pubHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(originalVideoPath) && !replacingVideo) {
                            uploadVideo();
                        } else {
                            compressVideo();
                        }
                    }
                }, 100);
            }
        });
        selectVideoButton = findViewById(R.id.select_video);
        selectVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the chooser dialog opens over the input fields.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                selectDialog = new SelectDialog(PublishVideoActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_select_pic, null); // 获取布局
                // 设置按钮点击事件
                dialogView.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                TextView selectCamera = dialogView.findViewById(R.id.select_camera);
                selectCamera.setText("");
                selectCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        Intent intent = new Intent(PublishVideoActivity.this, VideoRecorderActivity.class);
                        // The result comes back to onActivityResult under REQUEST_CODE_RECORD.
                        startActivityIfNeeded(intent, REQUEST_CODE_RECORD);
                    }
                });
                TextView title = dialogView.findViewById(R.id.up_title);
                title.setText("");
                TextView albumTx = dialogView.findViewById(R.id.select_photo);
                albumTx.setText("");
                albumTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // The gallery result comes back under request code 66.
                        openVideoPicker();
                    }
                });
                selectDialog.setView(dialogView);
                selectDialog.show();
            }
        });

        requestPermissions();

    }

    /**
     * Removes the local clip file and the transcoded output after a successful upload, if they
     * exist on disk.
     */
    private void deleteTempFiles() {
        // 删除压缩本地视频
        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // 删除合成文件
        if (outputVideoPath != null) {
            File file = new File(outputVideoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 将上传的新视频转码
     */
    private void compressVideo() {
        // The listener turns the transcoder's log text into a percentage. A line containing
        // Duration sets the total once; later time= lines give the position reached so far.
        TranscodeListener listener = new TranscodeListener() {
            @Override
            public void onLog(String message) {
                super.onLog(message);
            }

            @Override
            public void onProgress(String progress) {
               if (progress.indexOf("Duration") != -1 && videoDurationSeconds == 0) {
                    Pattern timePattern = Pattern.compile("(?<=Duration:) [\\d:.]*");
                    String timeContent = new Scanner(progress).findWithinHorizon(timePattern,0);
                    if (timeContent != null) {
                        String[] times = timeContent.split(":");
                        // Because videoDurationSeconds is checked for zero first, only the first
                        // Duration line is used. The leading space that the pattern captures ends
                        // up in times[0], which this line does not parse.
                        videoDurationSeconds = Integer.parseInt(times[1]) + Math.round(Float.parseFloat(times[2]));
                    }
               } else if (progress.indexOf("time=") != -1) {
                    Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    String timeContent = new Scanner(progress).findWithinHorizon(timePattern,0);
                    if (timeContent != null) {
                        String[] times = timeContent.split(":");
                        // 当前的秒数
                       if (videoDurationSeconds != 0) {
                           // The position is converted from h:m:s. For example, time=00:00:30.50
                           // with a 60 second total gives 30.5 / 60 * 100 = 50.83, which the cast
                           // truncates to 50, and any value above 100 is clamped to 100.
                           float currentSeconds = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60 + Float.parseFloat(times[2]);
                           int currentProgress = (int) (currentSeconds / videoDurationSeconds * 100);
                           currentProgress = currentProgress > 100 ? 100 : currentProgress;
                           progressDialog.setProgress(currentProgress);
                       }
                    }
                }
            }

            @Override
            public void onEnd(String message) {
                super.onEnd(message);
                // Upload starts only after transcoding reports its end, so outputVideoPath exists
                // by the time uploadVideo attaches it.
                uploadVideo();
            }
        };

        String filename = ImageLoader.fileNameWithoutExtension(videoPath);
        // The output name adds _2 to the base name, so /dir/clip.mp4 becomes /dir/clip_2.mp4.
        // String.replace changes every occurrence of the base name in the path.
        this.outputVideoPath = videoPath.replace(filename, filename + "_2");
        // 压缩进入上传流程
        VideoTranscoder.transcode(app.core.AppContext.get(), videoPath, outputVideoPath, watermarkPath, listener, ""+videoWidth+""+ videoHeight);
    }

    private void requestPermissions() {
        // Asks for storage and camera access when the views are set up. Each permission result is
        // checked on its own.
        new RxPermissions(PublishVideoActivity.this)
                .requestEach(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (!permission.granted) {
                    if (permission.shouldShowRequestPermissionRationale) {
                        String message = "subscribe2 accept: else if permission.name=" + permission.name;
                    } else {
                        String message = "subscribe2 accept: else permission.name=" + permission.name;
                    }
                }
            }
        });
    }

    private void computeVideoSize() {
        // The watermark is picked from the size before resizing, and it is copied from the assets
        // into the external cache only when it is not already there.
        watermarkFileName = ImageUtils.getWaterMarkName(videoWidth,videoHeight);
        watermarkPath = getExternalCacheDir().getPath() + "/" + watermarkFileName;
        File waterMarkFile = new File(watermarkPath);
        if (!waterMarkFile.exists()) {
            ImageUtils.copyAssetToCache(watermarkFileName);
        }
        // resize
        float width = videoWidth;
        float height = videoHeight;
        // The longer side is capped at 960 and the aspect ratio is kept. For example, 1920x1080
        // becomes 960x540 and 720x1280 becomes 540x960.
        if (width > height) {
            if (width > 960) {
                float tempWidth = width;
                width = 960;
                height = (width / tempWidth) * height;
            }
        } else if (width < height) {
            if (height > 960) {
                float tempHeight = height;
                height = 960;
                width = (height / tempHeight) * width;
            }
        }  else {
            // A square clip larger than 800 is set to 800x800. Smaller clips of any shape keep
            // their size.
            if (width > 800) {
                width = 800;
                height = 800;
            }
        }
        videoWidth = Math.round(width);
        videoHeight = Math.round(height);
        // Both sides are rounded up to an even number. For example, 1280x718 scales to 960x538.5,
        // Math.round gives 539, and this step makes it 540.
        if (videoWidth % 2 != 0) {
            videoWidth++;
        }
        if (videoHeight % 2 != 0) {
            videoHeight++;
        }
    }

    /**
     * 转码生成待使用视频
     */
    private void transcodeVideo() {
        // Transcodes with the watermark and then shows the preview when the listener reports the
        // end.
        TranscodeListener listener = new TranscodeListener() {
            @Override
            public void onLog(String message) {
                super.onLog(message);
            }

            @Override
            public void onEnd(String message) {
                super.onEnd(message);
                showPreview();
            }
        };
        String filename = ImageLoader.fileNameWithoutExtension(videoPath);
        String outputFilePath = videoPath.replace(filename, filename + "_2");
        // 合成视频，合成完成后进入预览
        VideoTranscoder.transcode(app.core.AppContext.get(), videoPath, outputFilePath, watermarkPath, listener);
        // videoPath is switched to the output path right after transcode is called, so it names
        // the _2 file before onEnd runs.
        videoPath = outputFilePath;
    }


    /**
     * 上传完成，进入发表成功页面
     */
    private void finishPublish() {
        // Leaves only after a successful upload while the activity is in front. If it was stopped
        // at that moment, onResume calls this again.
        if (publishReady && !stoppedWhileEditing) {
            setResult(RESULT_OK);
            startActivity(new Intent(this, ReleaseFinishActivity.class));
            finish();
        }
    }

    private void showPreview() {
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // The cover comes from coverBitmap, which onActivityResult has already scaled to the
        // resized dimensions.
        com.bumptech.glide.Glide.with(PublishVideoActivity.this).load(coverBitmap).placeholder(R.drawable.loading).into(coverImage);
        previewShown = true;
    }

    private void openVideoPicker() {
        // 打开相册选择视频
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("video/*");
        startActivityForResult(albumIntent, 66);
    }

    private void showMessage(String message) {
        ToastUtil.setGravity(Gravity.CENTER,0,0);
        ToastUtil.show(message);
    }

    public Bitmap extractFrame(String videoPath) {
        // getFrameAtTime with no argument returns a frame the retriever picks as representative.
        // Its size becomes the video size in onActivityResult.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File file = new File(videoPath);
        mmr.setDataSource(file.getAbsolutePath());
        return mmr.getFrameAtTime();
    }

    private void uploadVideo() {
        progressDialog.setProgress(0);
        progressDialog.setTitle(getResources().getString(R.string.upload));
        // The id of the edited post, or 0 for a new post. The "old" field sends the original video
        // path, or an empty value when there is none.
        int old_id = data != null ? data.jid : 0 ;
        String content = contentEdit.getText().toString();
        String title = titleEdit.getText().toString();
        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Disposition", "form-data;filename=enctype");
        com.zhy.http.okhttp.builder.PostFormBuilder postFormBuilder = com.zhy.http.okhttp.OkHttpUtils.post();
        postFormBuilder.headers(headers);
        postFormBuilder.url("https://img.media-upload.example/az/jl_video_add.ashx");
        postFormBuilder.addParams("jltitle", title)
                .addParams("token", UserSession.getInstance().getToken())
                .addParams("uid", userId)
                .addParams("jlcontent",content)
                .addParams("", "")
                .addParams("jltype", "2")
                .addParams("old",originalVideoPath == null ? "" : originalVideoPath)
                .addParams("", ""+old_id);
        // Files are attached only after compressVideo has set outputVideoPath. An unchanged edit
        // sends form fields alone. The cover is written out as a JPEG file before it is attached.
        if (outputVideoPath != null) {
            File videoFile = new File(outputVideoPath);
            if (videoFile.exists()) {
                postFormBuilder.addFile("video", videoFile.getName(), videoFile);
            }
            if (coverBitmap != null) {
                File imgFile = ImageUtils.saveAsJpeg(coverBitmap);
                postFormBuilder.addFile("video_img", imgFile.getName(), imgFile);
            }
        }
        postFormBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                showMessage("上传失败，请重试");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                if (response.indexOf("") != -1) {
                    deleteTempFiles();
                    publishReady = true;
                    finishPublish();
                } else {
                    showMessage(response);
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction of the upload, so 0.374 is shown as 37 percent on the
                // same dialog the transcoder used.
                int currentProgress = Math.round(progress * 100);
                progressDialog.setProgress(currentProgress);
            }
        });

    }

    /**
     * Reads the picked video's file path and size from the media store. It returns null if the
     * query gives no cursor, and it uses the first row in order of newest added. The thumbnail
     * path is filled from the same DATA column as the video path.
     */
    private LocalVideoBean queryLocalVideo(Intent intent) {
        Uri videoUri = intent.getData();
        System.out.println("MainActivity.getVideoPath videoUrl=" + videoUri);
        //定义需要查询的媒体信息
        String[] videoColumn = {
                "",
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA};
        //查询媒体数据库
        Cursor cursor = getContentResolver().query(videoUri, videoColumn, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        //拿到视频地址/大小/缩略图路径
        LocalVideoBean video = new LocalVideoBean();
        video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        video.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
        video.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        cursor.close();
        return video;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks (code 66) and recordings returned with code 11 go to the trimmer first. A
        // recording returned with RESULT_OK is used as it is, and request code 1 carries the
        // trimmed clip.
        if (resultCode == RESULT_OK && requestCode == 66) {
            if (data != null) {
                // 获取到视频路径
                LocalVideoBean video = queryLocalVideo(data);
                openTrimmer(video.getPath());
            } else {
                Toast.makeText(this, "data is null", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_RECORD && resultCode == 11) {
            // 获取返回的进入裁剪 Activity 的视频
            videoPath = data.getStringExtra("video_path");
            String poster = data.getStringExtra("poster_path");
            openTrimmer(videoPath);
        } else if (requestCode == REQUEST_CODE_RECORD && resultCode == RESULT_OK) { // 录制视频后
            if (data != null) {
                // 获取到视频路径
                videoPath = data.getStringExtra("video_path");
                if (!TextUtils.isEmpty(originalVideoPath)) {
                    replacingVideo = true;
                }
                // Same order as the trimmed branch below: take a frame, read its size, resize with
                // computeVideoSize, scale the cover to that size, then show the preview.
                coverBitmap = extractFrame(videoPath);
                videoWidth = coverBitmap.getWidth();
                videoHeight = coverBitmap.getHeight();
                computeVideoSize();
                // 显示封面
                coverBitmap = Bitmap.createScaledBitmap(coverBitmap, videoWidth, videoHeight, false);
                showPreview();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) { // 剪辑视频完成后
            // 获取到剪辑后的视频
            videoPath = data.getStringExtra("clippingPath");
            coverBitmap = extractFrame(videoPath);
            videoWidth = coverBitmap.getWidth();
            videoHeight = coverBitmap.getHeight();
            computeVideoSize();
            // 显示封面
            coverBitmap = Bitmap.createScaledBitmap(coverBitmap, videoWidth, videoHeight, false);
            showPreview();
        }

    }

    /**
     * 进入剪辑页面
     */
    private void openTrimmer(String videoPath) {
        // Does nothing for an empty path. Picking a new clip while editing marks the video as
        // replaced.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (!TextUtils.isEmpty(originalVideoPath)) {
            replacingVideo = true;
        }
        // 可剪辑的最大时长取自用户信息
        TrimConfig.maxSeconds = UserSession.getInstance().getUser().video;
        TrimConfig.selectedSeconds = TrimConfig.maxSeconds;
        TrimConfig.maxMillis = TrimConfig.maxSeconds * 1000L;
        // 进入剪辑界面，剪辑结果在onActivityResult中返回
        VideoTrimmerActivity.start(PublishVideoActivity.this, videoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the cover so the bitmap is not held after the activity is
        // destroyed.
        if (coverBitmap != null) {
            coverBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag and retries finishPublish, so a success that arrived while the activity
        // was stopped still leads to the finish page.
        if (stoppedWhileEditing) {
            stoppedWhileEditing = false;
            finishPublish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedWhileEditing = true;
    }
}
