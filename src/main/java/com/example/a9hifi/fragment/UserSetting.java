/*
 * Lets the session user rename themselves and replace their avatar, posting each change to the
 * server and writing the result back into UserSession. Tapping the name opens an input dialog, and
 * a changed name is posted and then shown and stored on a success reply. Tapping the avatar opens
 * a bottom sheet that launches the EasyPhotos camera or album. CropCallback sends the first photo
 * to the system crop action, which writes to a temp file whose Uri is kept in photoUri.
 * onActivityResult, with request code 300, decodes that file, shows it, saves it as JPEG and
 * uploads it. Both requests read the user cached in afterLoad for its token and uid, and neither
 * is sent when that user is null.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.a9hifi.R;
import com.example.a9hifi.model.User;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import app.media.SelectionListener;
import app.media.UserSession;
import app.util.GlideImageLoader;
import app.util.ImageUtils;

import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserSetting extends BaseFragment implements View.OnClickListener {
    private TextView nameView;
    private ImageView headImage, closeButton;
    /**
     * inputName holds the dialog text being submitted. userName is the name loaded in afterLoad,
     * used to prefill the dialog and to tell whether the name changed.
     */
    private String inputName, userName;
    private User user;
    private SelectionListener listener;
    /**
     * Set by CropCallback just before the crop starts and read in onActivityResult, since the crop
     * writes its image there instead of returning it in the result intent.
     */
    private Uri photoUri;
    private Bitmap bitmap = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                // Relies on listener having been set in onAttach; 0 is the selection index passed
                // to the host.
                listener.onSelected(0);
                break;
            case R.id.uname:
                // With autoDismiss off, neither button closes the dialog on its own. Each callback
                // dismisses it explicitly, so a rejected name leaves the dialog open for another
                // try.
                new MaterialDialog.Builder(getContext())
                        .title("修改用户昵称：").autoDismiss(false).inputRangeRes
                        (2, 20, R.color.searchText)
                        .inputType(InputType.TYPE_CLASS_TEXT).input("请输入用户昵称", userName, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The positive handler reads the field again, so this value is replaced
                        // before it is used.
                        inputName = input.toString();
                    }
                }).positiveText("确定").negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        inputName = dialog.getInputEditText().getText().toString();
                        // Skips the request when there is no user or the name is unchanged. For
                        // example, a loaded name abc and an input of abc just close the dialog.
                        if (user != null && !inputName.equals(userName)) {
                            // The token travels in the query string, while the new name and the
                            // uid go as form fields.
                            OkHttpUtils.post().url("https://api.audioshop.example/apk/user.ashx?action=updateuname" + "&token=" + user.token)
                                    .addParams("name", inputName).addParams("uid", String.valueOf(user.uid)).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    // Success is detected only by the success text appearing
                                    // anywhere in the body; any other reply is reported as the
                                    // name already existing.
                                    if (response.indexOf("成功") != -1) {
                                        nameView.setText(inputName);
                                        dialog.dismiss();
                                        // Writing the name into the session user lets other
                                        // screens that read UserSession see it.
                                        user.uName = inputName;
                                        UserSession.getInstance().setUser(user);
                                    } else {
                                        Toast toast = Toast.makeText(getContext(), "用户名已经存在", Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                }
                            });
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            case R.id.user_img_head:
                // Inflated with no parent, so the layout's root params are dropped; setLayout
                // below gives the window full width and a wrap-content height.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_select_pic, null);
                Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                // Anchors the sheet to the bottom of the screen and applies the pop-up window
                // animation.
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.popwindow_anim);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so only the cancel, camera and photo entries close it.
                dialog.setCancelable(false);
                dialog.show();
                // The lookup searches the dialog's content view, which exists only after
                // setContentView.
                dialog.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView selectCamera = dialog.findViewById(R.id.select_camera);
                selectCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each choice closes the sheet first and then hands the captured or picked
                        // image to a fresh CropCallback.
                        dialog.dismiss();
                        // The authority must match the FileProvider the app declares, or the
                        // camera cannot get a Uri to write to.
                        EasyPhotos.createCamera(getActivity()).setFileProviderAuthority("com.example.a9hifi.fileprovider").start(new CropCallback());
                    }
                });
                TextView selectPhoto = dialog.findViewById(R.id.select_photo);
                selectPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        EasyPhotos.createAlbum(getActivity(), false, GlideImageLoader.getInstance()).setPuzzleMenu(false).start(new CropCallback());
                    }
                });
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lay_user_data;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        nameView = view.findViewById(R.id.uname);
        headImage = view.findViewById(R.id.user_img_head);
        closeButton = view.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);
        nameView.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        // Cached for the requests made later, each of which reads its token and uid.
        user = UserSession.getInstance().getUser();
        if (user != null) {
            nameView.setText(user.uName);
            userName = user.uName;
            // Glide is tied to headImage, so the load follows that view's lifecycle.
            Glide.with(headImage).load(user.headerImg).into(headImage);
        } else {
            // Without a session user, the host activity is closed outright.
            getActivity().finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results, such as backing out of the crop, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 300 is the request code CropCallback uses when it starts the crop.
            if (requestCode == 300 && data != null) {
                try {
                    if (photoUri != null) {
                        // Reads the crop output from photoUri, the file CropCallback chose, not
                        // from the intent.
                        bitmap = BitmapFactory.decodeStream(getContext()
                                .getContentResolver().openInputStream(photoUri));
                        headImage.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Upload the cropped avatar as a multipart form
                if (bitmap != null && user != null) {
                    // The decoded bitmap is saved again as a JPEG file for the upload.
                    File file = ImageUtils.saveAsJpeg(bitmap);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Disposition", "form-data;filename=enctype");
                    PostFormBuilder imgBuild = OkHttpUtils.post();
                    imgBuild.headers(headers);
                    // The token goes in the query string, the uid as a form field, and the image
                    // as part file1 under its own file name.
                    imgBuild.url("https://api.audioshop.example/apk/user.ashx?action=uppic" + "&token=" + user.token);
                    imgBuild.addParams("uid", String.valueOf(user.uid));
                    // If the file is missing, the request still goes out, carrying only the uid.
                    if (file.exists()) {
                        imgBuild.addFile("file1", file.getName(), file);
                    }
                    imgBuild.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            // Any body containing ok counts as success, and the whole body is
                            // stored as the new headerImg.
                            if (response.indexOf("ok") != -1) {
                                user.headerImg = response;
                                UserSession.getInstance().setUser(user);
                            }
                        }
                    });
                }
            }
        }
    }

    // Sends the picked photo to the system crop screen as a 400x400 JPEG
    public class CropCallback extends SelectCallback {
        @Override
        public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
            // The temp file's Uri is kept in the fragment field because onActivityResult needs it
            // to find the crop output.
            File file = ImageUtils.createTempImageFile();
            photoUri = Uri.fromFile(file);
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Only the first selected photo is cropped, so the list must hold at least one.
            intent.setDataAndType(resultPhotos.get(0).uri, "image/*");
            // Lets the crop app read the source image Uri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("scale", true);
            // With return-data off and EXTRA_OUTPUT set, the crop writes its result into photoUri
            // instead of putting a bitmap into the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with code 300.
            startActivityForResult(intent, 300);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from holding on to the activity.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bitmap reference once the fragment's views are destroyed.
        if (bitmap != null) {
            bitmap = null;
        }
    }
}
