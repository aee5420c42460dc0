/*
 * A screen for creating or editing a post: a photo post needs a title and at least one picture,
 * while an ask post needs a title and text. The launch type picks the layout and sets pubType, and
 * an edited item's title, text and pictures are loaded into the same views. The shared photos list
 * backs the three-column grid, can be reordered by dragging and grows from the album or camera up
 * to 18 entries. Publishing checks the inputs, opens a progress dialog and sends everything as one
 * multipart request on an IO thread, then opens the finish screen only if the reply reports
 * success.
 */
package com.example.a9hifi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.adapter.ItemTouchHelperCallback;
import com.example.a9hifi.adapter.SelectdPhotoAdapter;
import com.example.a9hifi.dialog.SelectDialog;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.User;
import com.example.a9hifi.view.PubHeader;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import com.afollestad.materialdialogs.MaterialDialog;
import ui.adapter.PositionListener;
import app.media.UserSession;
import app.util.ImageUtils;
import app.util.GlideImageLoader;
import app.core.common.util.WindowUtil;
import app.util.ToastUtil;
import com.huantansheng.easyphotos.EasyPhotos;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PublishPhotoActivity extends BaseInputActivity {
    //用来装载选择好的图片
    private ArrayList<Photo> photos = new ArrayList<>();
    private Button selectPicButton;
    private PubHeader header;
    private TextView picCountView;
    private RelativeLayout rootLayout;
    private View hideKeyboardView;
    private TextView hideKeyboardButton;
    private EditText contentInput;
    private EditText titleInput;
    private MaterialDialog progressDialog;
    private SelectDialog selectDialog;
    private String userId;
    private JlListBean listBean;
    /**
     * Only ever 1 or 4: getLayoutId turns type 2 or 4 into 4 and leaves any other value at 1, so a
     * type 3 item gets the photo layout and is sent as jltype 1.
     */
    private int pubType = 1;//4为提问类型，其余需要选择图片
    /**
     * Stays 0 for a new post and takes the edited item's jid otherwise; sent as the jid field
     * either way.
     */
    private int listId = 0;

    RecyclerView photoList;
    SelectdPhotoAdapter photoAdapter;

    @Override
    public int getLayoutId() {
        // Setting pubType here as a side effect means this must run before initView and the
        // publish checks, which both read it.
        Intent intent = getIntent();
        if (intent != null) {
            //根据type来添加不同的布局
            int type = intent.getIntExtra("type", 1);
            if (type == 2 || type == 4) {
                pubType = 4;
                return R.layout.activity_publish_ask;
            }
        }
        return R.layout.activity_publish_photo;
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having already assigned titleInput, contentInput, photoAdapter and
        // picCountView; each is used below without a null check.
        listBean = (JlListBean) getIntent().getSerializableExtra("data");
        if (listBean != null) {
            //标注是内容编辑
            listId = listBean.jid;
            //如果list不为空，执行一些初始化
            titleInput.setText(listBean.jtitle);
            contentInput.setText(listBean.jcontent);
            //处理图片list
            for (JlPicBean data : listBean.jpic) {
                // Each server picture becomes a Photo whose name and path both hold the stored
                // image address; the numeric arguments are fixed values, not read from the
                // picture.
                Photo photo = new Photo(data.img, null, data.img, 0, 100, 100, 100, 1, "100");
                photos.add(photo);
            }

            // The adapter was built on this same list, so a notify is enough to show the added
            // entries.
            if (photos.size() > 0) {
                photoAdapter.notifyDataSetChanged();
            }
            picCountView.setText(photos.size() + "/18");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The window adjustment is applied only for the photo layout, not for the ask layout.
        if (pubType != 4)
            WindowUtil.adjust(PublishPhotoActivity.this);
        User user = UserSession.getInstance().getUser();
        if (null == user) {
            // finish() does not end this method, so the views below are still set up while userId
            // stays null.
            finish();
        } else {
            userId = String.valueOf(user.uid);
        }
        photoList = findViewById(R.id.photo_list);
        photoAdapter = new SelectdPhotoAdapter(PublishPhotoActivity.this, photos);

        // Three columns per row; the drag helper attached below moves cells within this grid.
        photoList.setLayoutManager(new GridLayoutManager(PublishPhotoActivity.this, 3));
        photoList.setAdapter(photoAdapter);

        //实现可以拖拽排序

        ItemTouchHelperCallback mItemTouchHelperCallback = new ItemTouchHelperCallback();
        mItemTouchHelperCallback.setPositionListener(new PositionListener() {
            @Override
            public void onRangeChanged(int fromPosition, int toPosition) {
                // Remove then insert keeps the list matching the grid, e.g. moving 0 to 2 in [A,
                // B, C] gives [B, C] and then [B, C, A].
                Photo photo = photos.get(fromPosition);
                photos.remove(fromPosition);
                photos.add(toPosition, photo);
                photoList.getAdapter().notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onPageChanged(int position) {

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(photoList);


        picCountView = findViewById(R.id.pics);
        // Starts at 0/18; initData and onActivityResult rewrite it from the list size.
        picCountView.setText("0/18");
        contentInput = findViewById(R.id.pub_content);
        titleInput = findViewById(R.id.pub_title);
        rootLayout = findViewById(R.id.rl_root);
        header = findViewById(R.id.pub_header);
        header.setmClose(new PubHeader.CloseListener() {
            // Leaves at once only when title and content are both empty and no photo is picked;
            // any entered text or picture brings up the confirmation dialog first.
            @Override
            public void close() {
                //弹框提示是否退出
                if (TextUtils.isEmpty(titleInput.getText()) &&
                        TextUtils.isEmpty(contentInput.getText()) &&
                        photos.size() <= 0) {
                    finish();
                } else {
                    new AlertDialog.Builder(PublishPhotoActivity.this)
                            .setTitle("提示信息")
                            .setMessage("当前有未保存的内容，确定离开当前页面吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        header.setPubButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get params
                String content = contentInput.getText().toString();
                final String title = titleInput.getText().toString();
                // Checked in order: a title is always required, text only for an ask post, and at
                // least one picture only for a photo post.
                if (TextUtils.isEmpty(title)) {
                    showToast("标题不能为空");
                } else if (TextUtils.isEmpty(content) && pubType == 4) {

                    //提问内容不能为空
                    showToast("请输入提问内容");
                } else if (pubType != 4 && photos.size() == 0) {
                    ToastUtil.show("请选择图片");
                } else {
                    //process dialog
                    progressDialog = new MaterialDialog.Builder(PublishPhotoActivity.this).progress(false, 100, true).progressNumberFormat("%1d/%2d").title(getResources().getString(R.string.upload)).show();
                    progressDialog.setCancelable(false);
                    // upload runs on the IO executor so that building the request and reading the
                    // picture files happen off the UI thread.
                    ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            upload(title, content);
                        }
                    });
                }
            }
        });

        selectPicButton = findViewById(R.id.select_pic);
        selectPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // A fresh dialog is made on each click, and the field holds the newest one so that
                // all three option listeners dismiss the one that is showing.
                selectDialog = new SelectDialog(PublishPhotoActivity.this);
                View view = getLayoutInflater().inflate(R.layout.layout_select_pic, null);
                view.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                ((TextView) view.findViewById(R.id.select_camera)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // Request code 2 is the code that onActivityResult treats as the camera
                        // result.
                        EasyPhotos.createCamera(PublishPhotoActivity.this)
                                .setFileProviderAuthority("com.example.a9hifi.fileprovider")
                                .start(2);
                    }
                });

                ((TextView) view.findViewById(R.id.select_photo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // The album may only add what is left of the 18, e.g. with 5 pictures
                        // already picked it allows 13 more.
                        int maxNum = 18 - photos.size();
                        EasyPhotos.createAlbum(PublishPhotoActivity.this, false, GlideImageLoader.getInstance())
                                .setPuzzleMenu(false)
                                .setCount(maxNum)
                                .start(1);
                    }
                });
                selectDialog.setView(view);
                selectDialog.show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the album and 2 is the camera, matching the start(...) calls above. Both
        // return their pictures under the same result key and are appended after the existing
        // ones.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2) && data != null) {
            ArrayList<Photo> selectedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            photos.addAll(selectedPhotos);
            photoAdapter.notifyDataSetChanged();
            picCountView.setText(photos.size() + "/18");
        }
    }

    /**
     * 居中显示的提示
     */
    private void showToast(String toast) {
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.show(toast);
    }

    public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Fills r with the part of the window the keyboard leaves visible.
            Rect r = new Rect();
            //获取屏幕的显示区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //根据屏幕的显示区域与当前屏幕的宽高来计算键盘高度
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            // E.g. a root height of 2000 with a visible bottom of 1200 gives 800 and shows the
            // bar; with the keyboard closed r.bottom equals the height, giving 0, and the bar is
            // hidden.
            int keyboardHeight = screenHeight - r.bottom;
            //在此对布局进行相关的操作 NOTICE
            setKeyboardMargin(keyboardHeight);
        }
    }

    /**
     * The bar is inflated and added only on the first positive height, and its bottom margin is
     * taken from that first height; later calls only toggle its visibility, and zero or negative
     * heights hide it.
     */
    private void setKeyboardMargin(int keyboardHeight) {
        if (keyboardHeight > 0) {
            if (hideKeyboardView == null) {
                hideKeyboardView = View.inflate(this, R.layout.layout_hide_keyboard, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = keyboardHeight;
                rootLayout.addView(hideKeyboardView, layoutParams);

                hideKeyboardButton = hideKeyboardView.findViewById(R.id.hide_keyboard);
                hideKeyboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                });
            }
            hideKeyboardView.setVisibility(View.VISIBLE);
        } else {
            if (hideKeyboardView != null) {
                hideKeyboardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The context is cast to Activity, so it must be one, and data must not be null because its
     * jtype is read; the caller gets the result under request code 400.
     */
    public static void start(Context context, JlListBean data) {
        Intent starter = new Intent(context, PublishPhotoActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("type", data.jtype);
        ((Activity) context).startActivityForResult(starter, 400);
    }

    /**
     * Sends the title, content, type, id and photos as one multipart request. Photos whose uri
     * is non-null are sent as file parts named "file" plus their list index, and every photo's
     * name or address is also joined into the comma-separated "pic" field in list order. So the
     * current drag order is the order the images are submitted in.
     */
    private void upload(String title, String content) {

        // Extra header sent on the request alongside the form parts.
        Map<String, String> headers = new HashMap<>();
        //添加任何头信息
        headers.put("Content-Disposition", "form-data;filename=enctype");
        PostFormBuilder uploadBuilder = OkHttpUtils.post();
        uploadBuilder.headers(headers);
        uploadBuilder.url("https://img.photo-share.example/az/jl_pic_add.ashx");
        //添加参数
        uploadBuilder.addParams("jltitle", title).addParams("token", UserSession.getInstance().getToken());
        //拼接
        uploadBuilder.addParams("uid", userId).addParams("jlcontent", content).addParams("jltype", pubType + "").addParams("jid", listId + "");
        // Collects each photo's file name or stored address for the pic field.
        StringBuilder url_file = new StringBuilder();

        //有本地文件的图片作为附件上传，其余直接拼接图片地址
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = photos.get(i);
            if (photo.uri != null) {
                // The file is looked up from path while the non-null check is on uri. A missing
                // file is skipped quietly and is never reported to the user.
                File file = ImageUtils.getFile(photo.path);
                if (file.exists()) {
                    String fileName = file.getName();
                    //添加图片路径
                    uploadBuilder.addFile("file" + i, fileName, file);
                    url_file.append(fileName);
                }
            } else {
                url_file.append(photo.name);
            }
            // A comma goes after every index but the last, e.g. three photos give "a,b,c".
            if (i < photos.size() - 1) {
                url_file.append(",");
            }
        }
        // An ask post with no pictures leaves the builder empty, so the pic field is left out
        // entirely.
        if (url_file.length() > 0)
            uploadBuilder.addParams("pic", url_file.toString());
        uploadBuilder.build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed so the screen can be used again and the user can
                        // publish again.
                        ToastUtil.show("上传失败，请重试");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        // Success is judged by the reply text containing that word; any other
                        // reply is shown to the user as a centered message.
                        if (response.indexOf("成功") != -1) {
                            // Setting the result before finish lets the screen that called start
                            // see RESULT_OK for request 400.
                            setResult(RESULT_OK);
                            Intent intent = new Intent(PublishPhotoActivity.this, ReleaseFinishActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // The fraction becomes a whole percent for the 0 to 100 dialog, e.g. 0.456
                        // becomes 46.
                        int percent = Math.round(progress * 100);
                        progressDialog.setProgress(percent);
                    }
                });
    }

}
