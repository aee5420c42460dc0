/*
 * Lets the user write a question, attach photos and post both as a multipart form. In onCreate,
 * the content field is wired up, along with a horizontal photo strip over the shared photos list
 * and a bottom dialog that starts the EasyPhotos album (request 1) or camera (request 2).
 * onActivityResult merges the returned photos into that list and refreshes the adapter. The
 * header's publish button checks the text, uploads it with each photo file that exists, and
 * finishes with RESULT_OK once the reply contains "ok". A layout listener measures the keyboard
 * and shows or hides a bar whose button closes it.
 */
package com.example.a9hifi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.adapter.SelectdPhotoAdapter;
import com.example.a9hifi.view.PubHeader;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.media.UserSession;
import app.util.DisplayUtils2;
import app.util.GlideImageLoader;
import com.huantansheng.easyphotos.EasyPhotos;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PublishAskActivity extends AppCompatActivity {

    public PubHeader pubHeader;
    public EditText contentEdit;
    public Button selectPicButton;

    /**
     * One list object is shared by the adapter, the album's preselection and the upload loop, so
     * it is only changed in place, never replaced.
     */
    public ArrayList<Photo> photos = new ArrayList<>();
    public RecyclerView photoList;
    public SelectdPhotoAdapter photoAdapter;

    public RelativeLayout rootLayout;
    public View hideKeyboardView;
    public TextView hideKeyboardButton;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ask);

        rootLayout = findViewById(R.id.rl_root);
        photoList =  findViewById(R.id.photo_list);

        photoAdapter = new SelectdPhotoAdapter(this,photos);
        LinearLayoutManager layoutManager=new LinearLayoutManager(PublishAskActivity.this, LinearLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);

        pubHeader = findViewById(R.id.pub_header);
        contentEdit = findViewById(R.id.pub_content);

        String content = contentEdit.getText().toString();

        // Fires on every layout pass, so the hide-keyboard bar follows the keyboard opening and
        // closing.
        contentEdit.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());

        pubHeader.setPubButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read again at click time, because the value read earlier in onCreate
                // would be stale.
                String content = ((EditText)findViewById(R.id.pub_content)).getText().toString();

                // Empty text only shows a toast and sends nothing.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(PublishAskActivity.this, "请输入提问内容", Toast.LENGTH_LONG).show();
                }else{
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Disposition", "form-data;filename=enctype");

                    PostFormBuilder builder = OkHttpUtils.post();
                    builder.headers(headers);
                    builder.url("https://img.shop.example/az/jl_pic_add.ashx");
                    // The same text goes out as both title and content, with an empty "pic" value
                    // and type "4".
                    builder.addParams("jltitle", content)
                            .addParams("uid", String.valueOf(UserSession.getInstance().getUser().uid))
                            .addParams("jlcontent", content)
                            .addParams("pic", "")
                            .addParams("jltype", "4");

                    // Part names come from the list position, so a missing file leaves a gap: if
                    // photo 1 is gone, the parts are file0 and file2.
                    for(int i=0;i<photos.size();i++){
                        File file = new File(photos.get(i).path);
                        if(file.exists()){
                            builder.addFile("file"+i, file.getName(), file);
                        }
                    }

                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Success is any reply containing "ok" as a substring; other replies
                            // and errors leave the screen open.
                            if(response.indexOf("ok") != -1){
                                Toast.makeText(PublishAskActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }

            }
        });

        selectPicButton = findViewById(R.id.select_pic);

        selectPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the keyboard first so it does not cover the bottom dialog.
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                View dialogView = getLayoutInflater().inflate(R.layout.layout_select_pic, null);

                final Dialog dialog = new Dialog(PublishAskActivity.this,R.style.DialogTheme);
                dialog.setContentView(dialogView);

                Window dialogWindow = dialog.getWindow();

                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.popwindow_anim);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Back and outside taps do nothing, so only the cancel, camera or album buttons
                // close the dialog.
                dialog.setCancelable(false);
                dialog.show();

                dialog.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView cameraBtn = dialog.findViewById(R.id.select_camera);
                cameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Request code 2 routes the shot to onActivityResult, where it is appended
                        // to the existing photos.
                        EasyPhotos.createCamera(PublishAskActivity.this)
                                .setFileProviderAuthority("com.example.a9hifi.fileprovider")
                                .start(2);
                    }
                });

                TextView choicePhotoBtn = dialog.findViewById(R.id.select_photo);
                choicePhotoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Request code 1; previous choices are passed in as preselected and the
                        // returned selection, at most 9, replaces the list.
                        EasyPhotos.createAlbum(PublishAskActivity.this, false, GlideImageLoader.getInstance())
                                .setPuzzleMenu(false)
                                .setSelectedPhotos(photos)//重新打开时，之前选中的需要传入
                                .setCount(9)
                                .start(1);
                    }
                });
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results clear the list first because they carry the whole selection, while a
        // camera result is appended: three photos, then an album pick of four, gives four; a
        // camera shot after that gives five.
        if (resultCode == RESULT_OK) {
            // 1: album selection, 2: camera
            if (requestCode == 1 && data != null) {
                photos.clear();
            }
            if ((requestCode == 1||requestCode == 2) && data != null) {
                // Reads the list stored under EasyPhotos' result key.
                ArrayList resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                photos.addAll(resultPhotos);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    public static ArrayList getPhotos(PublishAskActivity activity){
        return activity.photos;
    }

    /**
     * The bar is inflated once, pinned to rootLayout's bottom with a margin equal to the first
     * positive keyboard height; later calls only change visibility, so the margin keeps that first
     * value. Zero or negative hides it.
     */
    private void updateHideKeyboardBar(int marginBottom){
        if(marginBottom > 0){
            if(hideKeyboardView == null){
                hideKeyboardView = View.inflate(this,R.layout.layout_hide_keyboard,null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = marginBottom;

                rootLayout.addView(hideKeyboardView, params);

                hideKeyboardButton = hideKeyboardView.findViewById(R.id.hide_keyboard);
                hideKeyboardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                    }
                });
            }
            hideKeyboardView.setVisibility(View.VISIBLE);
        }else{
            if(hideKeyboardView != null){
                hideKeyboardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static bridge that KeyboardLayoutListener uses to reach the private updateHideKeyboardBar.
     */
    public static void setKeyboardMargin(PublishAskActivity activity, int keyboardMargin){
        activity.updateHideKeyboardBar(keyboardMargin);
    }

    public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);//获取当前窗口在屏幕中的位置
            int deviceHeight = DisplayUtils2.getScreenHeight();
            // Keyboard height is DisplayUtils2.getScreenHeight() minus the visible frame's bottom:
            // if that returns 2400 and the bottom is 1500, 900 shows the bar; with the keyboard
            // closed the bottom reaches 2400, giving 0 and hiding it.
            int keyboardHeight = deviceHeight - rect.bottom;

            PublishAskActivity.setKeyboardMargin(PublishAskActivity.this,keyboardHeight);
        }
    }
}
