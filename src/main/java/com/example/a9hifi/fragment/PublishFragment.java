/*
 * Builds the form for adding or editing a product listing. afterLoad fetches the platform
 * categories, the shop categories and, when editing, the existing product, then fills the two
 * spinners and the form fields. Photos come back from the camera or album through
 * onActivityResult, which also takes a shop category list returned by another screen.
 * submitPublish checks the input, shows a progress dialog and then calls postPublishForm, which
 * uploads a multipart form with watermarked new photos and the names of deleted old photos. The
 * shared fields photos, oldPics, delUrl, stypeId, index and action link these steps.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.SelectdPhotoAdapter2;
import com.example.a9hifi.dialog.SelectDialog;
import app.media.TypeListListener;
import app.media.UserSession;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.ProductDetail;
import com.example.a9hifi.model.TypeBean;
import com.example.a9hifi.model.TypeList;
import app.util.GlideImageLoader;
import app.util.ImageUtils;
import app.util.ToastUtil;
import com.example.a9hifi.view.EmptyView;
import com.example.a9hifi.view.PubHeader;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import app.core.common.util.WindowUtil;
import club.andnext.recyclerview.helper.EditTouchHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PublishFragment extends BaseFragment {
    /**
     * Request codes passed to EasyPhotos; onActivityResult treats any other code as a returned
     * shop category list.
     */
    private static final int ACTION_GALLERY = 1;
    private static final int ACTION_CAMERA = 2;

    /**
     * Zero leaves the type manage button without effect.
     */
    int shopId;
    String userId;
    AppCompatSpinner shopSpinner, typeSpinner;
    RecyclerView photoList;
    Switch postSwitch, newSwitch;
    TextView postText, newText, picCount;
    Button selectPic, typeManage;
    PubHeader pubHeader;
    EditText pubContent, pubTitle, pubMoney;
    ArrayList<Photo> photos = new ArrayList<>();

    TypeList typeList;
    ArrayAdapter<String> adapter;

    /**
     * Sent as 1 or 0 in the post and p_new form fields, kept in step with the two switches.
     */
    int postFlag = 1, newFlag = 1;
    int extraFlag = 1;
    /**
     * Holds the loaded product's platform type id, then is overwritten with that type's spinner
     * position once the spinner is built.
     */
    int typeId = -1;
    /**
     * Switches meaning: a shop type id after loading, a spinner position after setupSpinner finds
     * it, and an id again in submitPublish before upload.
     */
    int stypeId = -1;
    List<TypeBean> sjType;
    MaterialDialog dialog;
    SelectDialog selectDialog;
    TypeListListener listener;

    SelectdPhotoAdapter2 photoAdapter;
    /**
     * Images already stored for the product being edited; stays null when adding, which the
     * counters and delete handling use to tell the modes apart.
     */
    List<JlPicBean> oldPics;
    //产品id
    int proId;

    /**
     * Comma-terminated list of deleted old image names, built in the photo click handler and
     * trimmed before upload.
     */
    private String delUrl = "";
    private EmptyView emptyView;
    // 操作方式  添加 or  编辑 默认添加
    private String action = "";
    // 选择的分类的index
    private int index = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without an Intent are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The album is opened with the current photos pre-selected, so its result is the whole
            // selection and replaces the list; camera results are appended.
            if (requestCode == ACTION_GALLERY) {
                photos.clear();
            }
            if (requestCode == ACTION_GALLERY || requestCode == ACTION_CAMERA) {
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                photos.addAll(resultPhotos);
                if (photoAdapter != null) photoAdapter.notifyDataSetChanged();
                updatePicCount();
            } else {
                // A returned shop category list replaces sjType and rebuilds the shop spinner.
                sjType = (ArrayList<TypeBean>) data.getSerializableExtra("data");
                index = data.getIntExtra("position", -1);
                // With no position returned, keeps the current shop choice by moving back from
                // spinner position to list index; that index, not the loaded product's type, is selected.
                if (index == -1) {
                    index = shopSpinner.getSelectedItemPosition() - 1;
                }
                // Resetting to -1 makes setupSpinner select by index instead of by a stored type
                // id.
                stypeId = -1;
                setupSpinner();
            }
        }

    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // listener stays null when the host activity does not implement TypeListListener.
        if (context instanceof TypeListListener) {
            listener = (TypeListListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
    }

    //添加商品
    private void submitPublish() {
        // Fields are checked in the order content, title, price; the first empty one gets a toast
        // and focus, and nothing is sent.
        String content = pubContent.getText().toString();
        String title = pubTitle.getText().toString();
        String money = pubMoney.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            pubContent.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
            pubTitle.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(money)) {
            showToast("金额不能为空");
            onSelectionChanged(140);
            pubMoney.requestFocus();
            return;
        }
        // Spinner positions are one past list indexes because of the prompt at 0, so -1 means only
        // the prompt is chosen, and -2 that no list was loaded.
        int type = typeSpinner.getSelectedItemPosition() - 1;
        if (type < 0) {
            showToast("分类不能为空");
            return;
        }
        // Checks the shown list's adapter, which is built from both new photos and oldPics.
        if (photoList.getAdapter().getItemCount() == 0) {
            ToastUtil.show("请选择产品图片");
            return;
        }
        // Spinner position 3 gives sjIndex 2; the prompt at position 0 gives -1, which is clamped
        // so the first shop category is used.
        int sjIndex = shopSpinner.getSelectedItemPosition() - 1;
        if (sjIndex < 0) {
            sjIndex = 0;
        }
        // Uses the category list from the loaded response, indexed by the checked spinner
        // position.
        int typeid = typeList.result.type.get(type).id;
        List<TypeBean> sjtype = sjType;
        if (sjtype != null && sjtype.size() > 0) {
            // Replaces the spinner position left in stypeId with the real shop category id.
            stypeId = sjtype.get(sjIndex).id;
        }
        // The shop type is sent (0 when the shop has none).
        final int sjId = sjtype != null && sjtype.size() > 0 ? stypeId : 0;
        // Non-cancelable progress dialog from 0 to 100, advanced by inProgress in postPublishForm.
        dialog = new MaterialDialog.Builder(getContext()).progress(false, 100, true).progressNumberFormat("%1d/%2d").content(getResources().getString(R.string.upload)).show();
        dialog.setCancelable(false);
        // Runs the upload on the main thread 100 ms later, giving the dialog a chance to appear
        // before watermarking and form building start.
        pubHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                postPublishForm(title, content, money, typeid, sjId);
            }
        }, 100);
    }

    /**
     * With 3 old and 2 new photos the label reads 5/18.
     */
    private void updatePicCount() {
        int size = photos.size();
        //编辑模式
        if (oldPics != null) {
            size = size + oldPics.size();
        }
        picCount.setText(size + "/" + 18);

    }

    private void setupSpinner() {
        // One extra slot for the prompt row at position 0, so position i shows sjType item i-1.
        int size = sjType.size() + 1;
        // spinner的标题数组
        final String[] title = new String[size];
        int savedId = stypeId;
        if (title.length == 1) {
            title[0] = "点击右侧按钮添加店铺分类";
        } else {
            title[0] = "请选择店铺分类";
        }
        // Turns the saved shop category id into its spinner position; with ids 7 and 9 and stypeId
        // 9, stypeId becomes 2.
        for (int i = 1; i < size; i++) {
            title[i] = sjType.get(i - 1).title;
            //商铺分类的id
            if (sjType.get(i - 1).id == savedId) {
                stypeId = i;
            }
        }
        adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, android.R.id.text1, title) {
            @Override
            public View getDropDownView(int position, @androidx.annotation.Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                ((TextView) view.findViewById(android.R.id.text1)).setText(title[position]);
                if (position != 0) {
                    if (position == shopSpinner.getSelectedItemPosition()) {
                        view.setBackgroundColor(getResources().getColor(R.color.addType));
                    }
                }
                return view;
            }
        };
        shopSpinner.setAdapter(adapter);
        // Without a saved type, index picks the row; index -1 selects the prompt.
        if (stypeId == -1) {
            shopSpinner.setSelection(index + 1);
        } else {
            // A saved id that matched no row stays an id and is only used if it happens to fall
            // inside the row range.
            if (stypeId < title.length) {
                shopSpinner.setSelection(stypeId);
            }
        }
    }

    /**
     * Stores the shop id, user id and product id under the keys initView reads back.
     */
    public static PublishFragment newInstance(int sid, String uid, int pid) {
        //新建一个Bundle对象
        Bundle mBundle = new Bundle();
        mBundle.putInt("sid", sid);
        mBundle.putString("uid", uid);
        mBundle.putInt("proId", pid);
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        WindowUtil.adjust(getActivity());
        emptyView = view.findViewById(R.id.empty);
        typeSpinner = view.findViewById(R.id.type_sp);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final Bundle bundle = getArguments();
        shopId = bundle.getInt("sid", 0);
        userId = bundle.getString("uid");
        // Finishes the host when there is no user id, but setup still runs to the end.
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            getActivity().finish();
        }
        proId = bundle.getInt("proId", 0);


        shopSpinner = view.findViewById(R.id.shop_sp);
        postSwitch = view.findViewById(R.id.switch_post);
        newSwitch = view.findViewById(R.id.switch_new);
        postText = view.findViewById(R.id.postText);
        newText = view.findViewById(R.id.newText);
        // 设置默认值是 0/18
        picCount = view.findViewById(R.id.pics);
        picCount.setText("0/18");
        postSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    postText.setText("包邮");
                    postFlag = 1;
                } else {
                    postText.setText("不包邮");
                    postFlag = 0;
                }
            }
        });
        newSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    newText.setText("全新");
                    newFlag = 1;
                } else {
                    newText.setText("二手");
                    newFlag = 0;
                }
            }
        });

        typeManage = view.findViewById(R.id.type_manage);
        typeManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the host's shop category screen only when a shop id was supplied.
                if (shopId != 0) {
                    listener.toggleTypeList();
                }
            }
        });


        pubHeader = view.findViewById(R.id.pub_header);
        pubHeader.setmClose(new PubHeader.CloseListener() {
            @Override
            public void close() {
                // Leaves at once only when title, content and new photos are all empty; the price
                // field is not checked.
                if (TextUtils.isEmpty(pubTitle.getText()) && TextUtils.isEmpty(pubContent.getText()) && (photos.size() <= 0)) {
                    getActivity().finish();
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示信息")
                            .setMessage("当前有未保存的内容，确定离开当前页面吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();

                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        pubHeader.setPubButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPublish();
            }
        });
        pubContent = view.findViewById(R.id.pub_content);
        pubTitle = view.findViewById(R.id.pub_title);
        pubMoney = view.findViewById(R.id.pub_money);
        photoList = view.findViewById(R.id.photo_list);
        photoList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        selectPic = view.findViewById(R.id.select_pic);
        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTouchHelper.hideKeyboard(getActivity());
                selectDialog = new SelectDialog(getActivity());
                View dialogView = getLayoutInflater().inflate(R.layout.layout_select_pic, null);
                dialogView.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                TextView camera = dialogView.findViewById(R.id.select_camera);
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                        EasyPhotos.createCamera(PublishFragment.this)
                                .setFileProviderAuthority("com.example.a9hifi.fileprovider")
                                .start(ACTION_CAMERA);
                    }
                });


                TextView photo = dialogView.findViewById(R.id.select_photo);
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                        // The album limit leaves room for old photos: with 5 old photos, at most
                        // 13 can be picked.
                        int selectCount;
                        if (oldPics != null) {
                            selectCount = 18 - oldPics.size();
                        } else {
                            selectCount = 18;  // 选择照片的最大数目
                        }
                        EasyPhotos.createAlbum(PublishFragment.this, false, GlideImageLoader.getInstance())
                                .setPuzzleMenu(false)
                                .setSelectedPhotos(photos)
                                .setCount(selectCount)
                                .start(ACTION_GALLERY);
                    }
                });


                selectDialog.setView(dialogView);
                selectDialog.show();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_publish;
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        // 进入页面是加载的默认状态
        emptyView.showLoading();
        // The query carries the shop, product and user ids; product id 0 means adding.
        final String url = "https://api.store.example/store_opt.ashx?action=typelist2&sid=" + shopId + "&proid=" + proId + "&uid=" + userId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only hides the loading view, leaving the spinners empty and the
                // form not filled in.
                emptyView.showContent();
            }

            @Override
            public void onResponse(String response, int id) {
                // Skips the response if the fragment was removed while the request ran.
                if (!isAdded()) return;
                emptyView.showContent();
                typeList = new Gson().fromJson(response, TypeList.class);
                ProductDetail proBean = null;
                sjType = typeList.result.sjtype;
                //编辑
                if (typeList.result.pros.size() > 0) {
                    proBean = typeList.result.pros.get(0);
                    oldPics = proBean.proImg;
                    populateForm(proBean);
                    //商品类型
                    typeId = proBean.typeId;
                    //店铺类型
                    stypeId = proBean.stypeId;
                }
                // Adapter shows old photos first, then new ones, which the click handler's index
                // mapping relies on.
                photoAdapter = new SelectdPhotoAdapter2(getActivity(), photos, oldPics);
                photoList.setAdapter(photoAdapter);
                photoAdapter.setListener(new SelectdPhotoAdapter2.PhotoItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //如果有老图片，点删除后，拼接图片名称，再重新提交
                        if (oldPics != null) {
                            if (position <= oldPics.size() - 1) {
                                delUrl += oldPics.get(position).img + ",";
                                oldPics.remove(position);
                            } else {
                                photos.remove(position - oldPics.size());
                            }
                        } else {
                            photos.remove(position);
                        }
                        updatePicCount();
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                //平台分类
                List<TypeBean> type = typeList.result.type;
                // Without a category list the spinner gets no adapter, so submitPublish reports a
                // missing category.
                if (type != null) {
                    int size = type.size() + 1;
                    // spinner的标题数组
                    final String[] title = new String[size];
                    title[0] = "请选择平台分类";
                    int savedTypeId = typeId;
                    // Turns the saved product type id into its spinner position; ids 4, 8, 12 with
                    // saved id 8 give typeId 2.
                    for (int i = 1; i < size; i++) {
                        title[i] = type.get(i - 1).title;
                        if (type.get(i - 1).id == savedTypeId) {
                            typeId = i;
                        }
                    }
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text, android.R.id.text1, title) {
                        @Override
                        public View getDropDownView(int position, @androidx.annotation.Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_text, parent, false);
                            ((TextView) view.findViewById(android.R.id.text1)).setText(title[position]);
                            if (position != 0) {
                                if (position == typeSpinner.getSelectedItemPosition()) {
                                    view.setBackgroundColor(getResources().getColor(R.color.addType));
                                }
                            }
                            return view;
                        }
                    };
                    typeSpinner.setAdapter(typeAdapter);
                    if (typeId < title.length) {
                        typeSpinner.setSelection(typeId);
                    }
                }

                // Passes the shop categories to the host, then builds the shop spinner, which
                // converts stypeId from id to position.
                if (sjType != null) {
                    listener.showTypes(sjType);
                    setupSpinner();
                }
                // Called again after the spinners are built; returns at once when not editing.
                populateForm(proBean);
            }


        });
    }

    // 发布或者编辑商品
    private void postPublishForm(final String title, final String content, final String price, final int typeid, final int sjId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Disposition", "form-data;filename=enctype");
        // Drops the trailing comma, so a.jpg,b.jpg, is sent as a.jpg,b.jpg.
        if (delUrl != null && delUrl.length() > 1) {
            delUrl = delUrl.substring(0, delUrl.length() - 1);

        }
        PostFormBuilder builder = OkHttpUtils.post();
        builder.headers(headers);
        builder.url("https://api.store.example/pub_pro.ashx");
        // action stays empty when adding and is edit after populateForm; pid is 0 for a new
        // product.
        builder.addParams("action", action)
                .addParams("title", title)
                .addParams("typeid", String.valueOf(typeid))
                .addParams("token", UserSession.getInstance().getToken())
                .addParams("price", price)
                .addParams("post", String.valueOf(postFlag))
                .addParams("p_new", String.valueOf(newFlag))
                .addParams("content", content)
                .addParams("stype", String.valueOf(sjId))
                .addParams("pid", String.valueOf(proId))
                //编辑时拉除照片
                .addParams("delfile", delUrl);
        File tmp;
        //  添加图片
        for (int i = 0; i < photos.size(); i++) {
            tmp = ImageUtils.addWatermark(photos.get(i).path);
            if (tmp.exists()) {
                builder.addFile("file" + i, tmp.getName(), tmp);
            }
        }

        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("上传失败，请重试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                // Success is judged by the response text containing 成功; any other text is shown as
                // the error message.
                if (response.indexOf("成功") != -1) {
                    ToastUtil.show("发布成功");
                    //更新个人中心--商品-数量
                    UserSession.getInstance().getUser().proNum3++;
                } else {
                    ToastUtil.show(response);
                }
                // Any server response closes the page; only a network error keeps it open for
                // retry.
                getActivity().finish();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // A progress fraction of 0.42 becomes 42 on the 0–100 dialog.
                int percent = Math.round(progress * 100);
                dialog.setProgress(percent);
            }
        });
    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Fills the fields from a loaded product and switches submission to edit mode.
     */
    private void populateForm(ProductDetail proBean) {

        if (proBean == null) {
            return;
        }
        pubTitle.setText(proBean.title);
        pubContent.setText(proBean.content);
        pubMoney.setText(String.valueOf(proBean.price));
        // The flags are set directly too, because setChecked fires the switch listeners only when
        // the state actually changes.
        if (proBean.pnew == 1) {
            newSwitch.setChecked(true);
            newFlag = 1;
        } else {
            newSwitch.setChecked(false);
            newFlag = 0;
        }
        if (proBean.post == 1) {
            postSwitch.setChecked(true);
            postFlag = 1;
        } else {
            postSwitch.setChecked(false);
            postFlag = 0;
        }
        updatePicCount();
        action = "edit";

    }

    private void onSelectionChanged(int touched) {
    }

}
