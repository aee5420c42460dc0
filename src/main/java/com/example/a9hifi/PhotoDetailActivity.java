/*
 * Shows the detail page of one list entry, either a picture set (page type 1) or a video (page
 * type 2), which arrives as a serialized JlListBean together with its list position. initData
 * wires the views, raises the local hit count and posts it to PlayerStateHolder, then loadDetail
 * fetches the full record, merges in extra pictures, sets the favourite state and builds the
 * comment list. Comments, replies and favouriting run through startComment, showMessagePopup and
 * the favourite click handler. Each of these sends a logged-out user (userId "0") to LoginActivity
 * for a result, and onActivityResult then refreshes userId. The video view is paused and resumed
 * with the activity and its player is released on destroy.
 */
package com.example.a9hifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.activity.MessageDetailActivity;
import com.example.a9hifi.activity.PhotoViewActivity;
import com.example.a9hifi.activity.UserJLListActivity;
import com.example.a9hifi.adapter.MessageContentAdapter;
import com.example.a9hifi.adapter.jlImgAdapter2;
import com.example.a9hifi.exoplayer.FullPlayActivity;
import com.example.a9hifi.fragment.messageListFragment;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.model.JlPicBean;
import com.example.a9hifi.model.JlVideoBean;
import com.example.a9hifi.model.MessageBean;
import com.example.a9hifi.model.MessageData;
import com.example.a9hifi.view.CloseView;
import com.example.a9hifi.view.MessageContent;
import com.example.a9hifi.view.UserImageText;
import com.example.a9hifi.view.VideoPlayView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.media.PlayerStateHolder;
import app.media.UserSession;
import app.player.PlayerManager;
import app.popup.ContentPopup;
import app.util.ImageUtils;
import app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.core.AppContext;
import okhttp3.Call;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片和视频详情页面
 */
public class PhotoDetailActivity extends BaseActivity implements messageListFragment.FragmentInteraction {

    /**
     * Header views are looked up in initData; most of them exist only when the "data" extra holds
     * a JlListBean.
     */
    public ImageView coverImage;
    public TextView updateDateText, titleText, commentCountText, favoriteCountText, contentText, hintText, messageCountText, hitsText;
    public UserImageText userImageText;
    public RecyclerView messageListView, photoListView;

    /**
     * Receives the list position on a successful favourite change, so the caller can tell which
     * row was affected.
     */
    public CloseView closeView;

    public LinearLayout messageContentLayout, favoriteLayout;
    public MessageContent messageContent;
    /**
     * Created lazily by the first showMessagePopup(1) call and reused afterwards; stays null until
     * the user first opens the comment input.
     */
    public ContentPopup inputPopup;

    /**
     * Key under which the video view is set up and under which onDestroy releases the player; both
     * places must use the same value.
     */
    public static final String VIDEO_TYPE = "video";

    /**
     * Last parsed detail reply. It stays null until a load succeeds, and the favourite handler
     * only adjusts counts when it is set.
     */
    public MessageData messageData;

    public MessageContentAdapter messageAdapter;

    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ImageView playerCover;
    public FragmentManager fragmentManager;
    public PlayerControlView playerControlView;
    /**
     * Entry id taken from the passed bean; used in the detail, favourite and share requests and as
     * the comment target.
     */
    public int jlId;
    public VideoPlayView videoPlayView;

    /**
     * Image source for the share thumbnail; shareToWeChat does nothing while it is null and closes
     * it after decoding it once.
     */
    public InputStream shareImageStream;

    /**
     * Set by showMessagePopup; only the value 1 opens the input popup.
     */
    public int actionType = 0;

    /**
     * Sent as the hit parameter of every detail request.
     */
    public int hit = 1;
    /**
     * Row index of this entry in the calling list, read from the "position" extra (default 0).
     */
    public int position;

    /**
     * Holds the logged-in uid as a string, or "0" when no user is logged in; every login check
     * compares against "0".
     */
    public String userId;
    /**
     * Index into messageList of the comment being replied to, or -1 before any reply was started.
     */
    public int replyPosition = -1;
    public List<MessageBean> messageList;

    public boolean loaded = true;
    /**
     * 1 shows the picture layout and 2 the video layout; getLayoutResId sets it and initData uses
     * it to pick the view stub.
     */
    public int pageType = 1;

    /**
     * Shared with photoAdapter, so pictures merged in by loadDetail appear once the adapter is
     * notified.
     */
    public List<JlPicBean> photoBeans = new ArrayList<>();

    public jlImgAdapter2 photoAdapter;

    /**
     * Mirrors the server favourite state: loadDetail sets it when sc is 1, and each successful
     * toggle flips it.
     */
    public boolean favorited = false;

    public ImageView favoriteImage;

    //微信分享依赖
    public IWXAPI wxApi;
    public byte[] thumbBytes = null;

    @Override
    public int getLayoutResId() {
        // Both page types use the same layout; this method only records the page type, with a
        // "type" extra of 2 choosing video and any other value, or a missing extra, keeping
        // pictures.
        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 2) {
                pageType = 2;
            }
        }
        return R.layout.activity_photo_detail;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request codes 100 and 200 come from the login screens opened by the comment and
        // favourite handlers. A successful login replaces the "0" userId, and code 200 also
        // reloads the detail so that the favourite icon matches the new user.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 || requestCode == 200) {
                if (UserSession.getInstance().getUser() != null)
                    userId = String.valueOf(UserSession.getInstance().getUser().uid);
            }
            if (requestCode == 200) {
                //重新加载页面
                loadDetail();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        //注册微信sdk
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // The count views are bound before the stub is inflated. The pageType check holds for both
        // page types, since getLayoutResId only sets 1 or 2.
        fragmentManager = getSupportFragmentManager();
        if (pageType == 1 || pageType == 2) {
            commentCountText = findViewById(R.id.plSum);
            favoriteCountText = findViewById(R.id.scSum);
            hitsText = findViewById(R.id.jl_hits);
        }
        if (pageType == 1) {
            // Picture pages inflate view_stub2 and video pages view_stub1; photo_list and
            // play_view are looked up further down only for the matching type.
            ViewStub viewStub = findViewById(R.id.view_stub2);
            viewStub.inflate();
        } else if (pageType == 2) {
            ViewStub viewStub = findViewById(R.id.view_stub1);
            viewStub.inflate();
        }
        messageListView = findViewById(R.id.message_content_list);
        messageListView.setNestedScrollingEnabled(false);
        messageListView.setLayoutManager(new LinearLayoutManager(this));
        // A user session without a user maps to "0", which the click handlers treat as logged out.
        if (UserSession.getInstance().getUser() != null)
            userId = String.valueOf(UserSession.getInstance().getUser().uid);
        else
            userId = "0";
        messageContentLayout = findViewById(R.id.message_content);
        messageContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startComment();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
            // If the bean is missing, no detail request is sent and the views inside this block
            // stay unbound.
            JlListBean jlBean = (JlListBean) intent.getSerializableExtra("data");
            if (jlBean != null) {
                jlId = jlBean.jid;
                // Raises the local count by one, e.g. a list hit of 41 becomes 42; the same value
                // is posted to the holder with the row position and id and is shown in hitsText
                // further down.
                jlBean.hit++;

                PlayerStateHolder.getInstance().postState(position, jlBean.hit, jlBean.jid);

                closeView = findViewById(R.id.close_view);

                // The request is asynchronous. Its callback uses contentText, favoriteImage and
                // photoAdapter, which are assigned further down in this method.
                loadDetail();

                userImageText = findViewById(R.id.user_img_text);
                userImageText.setmImgTextClick(new UserImageText.ClickListener() {
                    @Override
                    public void onHeadClick() {
                        //进入个人列表
                        UserJLListActivity.launch(PhotoDetailActivity.this, jlBean.uid, 1, jlBean.member_name, jlBean.headImg);
                    }

                    @Override
                    public void onNameClick() {

                    }
                });
                updateDateText = (TextView) findViewById(R.id.update_date);
                titleText = (TextView) findViewById(R.id.jl_title);
                messageCountText = (TextView) findViewById(R.id.message_count);

                userImageText.setUserInfo(jlBean.headImg, jlBean.member_name, jlBean.vip, jlBean.sj > 0);
                updateDateText.setText("WEB:WWW.MUSICSITE.EXAMPLE");
                titleText.setText(jlBean.jtitle);

                favoriteImage = findViewById(R.id.sc_img);
                favoriteLayout = (LinearLayout) findViewById(R.id.sc_ly);
                favoriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login for code 200 makes onActivityResult reload the detail, so a
                        // logged-in user sees the server favourite state before toggling.
                        if (userId.equals("0")) {
                            Intent intent = new Intent(PhotoDetailActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 200);
                        } else {
                            // The request direction follows the current state: favourited sends
                            // "del", otherwise "add".
                            String type;
                            if (favorited) {
                                type = "del";
                            } else {
                                type = "add";
                            }
                            String url = "https://api.musicsite.example/member_opt.ashx?" +
                                    "action=sc&type=" + type + "&jid=" + jlId + "&uid=" + userId;
                            OkHttpUtils.get().url(url)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(PhotoDetailActivity.this, "收藏失败", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // Success is judged only by the response text
                                            // containing the marker string; any other reply, or a
                                            // network error, leaves the state and icon unchanged.
                                            if (response.indexOf("成功") != -1) {
                                                String tip;
                                                //取消收藏
                                                // The close result drops the row from the favourites list only
                                                // after a successful removal.
                                                closeView.setPosition(favorited ? position : -1);
                                                // Flips the local state and count without reloading,
                                                // e.g. scsum 5 with favorited false becomes 6 and
                                                // the filled icon.
                                                if (favorited) {
                                                    favorited = false;
                                                    if (messageData != null) {
                                                        messageData.scsum -= 1;
                                                        favoriteCountText.setText(String.valueOf(messageData.scsum));
                                                    }
                                                    favoriteImage.setImageResource(R.drawable.user_66_shoucang);
                                                    tip = "取消收藏成功";
                                                } else {
                                                    favorited = true;
                                                    if (messageData != null) {
                                                        messageData.scsum += 1;
                                                        favoriteCountText.setText(String.valueOf(messageData.scsum));
                                                    }
                                                    favoriteImage.setImageResource(R.drawable.user_66_shoucang_2);
                                                    tip = "收藏成功";
                                                }
                                                // Sets the gravity before show so that this toast
                                                // appears centred.
                                                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                                ToastUtil.show(tip);
                                            } else {
                                                Toast.makeText(PhotoDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }
                });
                contentText = (TextView) findViewById(R.id.jl_content);
                hitsText.setText(String.valueOf(jlBean.hit));
                //如果是图片页面
                if (pageType == 1) {
                    // Set up with no passed pictures too, so that those of the detail reply show.
                    if (jlBean.jpic != null) {
                        //添加数据
                        photoBeans.addAll(jlBean.jpic);
                        // Built only when the bean brought pictures; loadDetail later adds new
                        // server pictures to the same list.
                        photoAdapter = new jlImgAdapter2(photoBeans, this);
                        photoListView = findViewById(R.id.photo_list);
                        photoListView.setLayoutManager(new LinearLayoutManager(AppContext.getContext()));
                        photoAdapter.setListener(new jlImgAdapter2.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // hidePopup dismisses any open input popup and returns false in
                                // every case, so the tap also opens the picture viewer at the
                                // tapped index.
                                if (!hidePopup()) {
                                    PhotoViewActivity.start(PhotoDetailActivity.this, position, photoBeans);
                                }
                            }
                        });
                        photoListView.setAdapter(photoAdapter);
                        photoListView.setNestedScrollingEnabled(false);
                    }
                } else if (pageType == 2) {
                    //播放器的初始化
                    if (jlBean.jvideo == null || jlBean.jvideo.isEmpty()) {
                        return;
                    }
                    // Only the first video is played; its URL and size are also handed to the
                    // full-screen player.
                    final JlVideoBean bean = jlBean.jvideo.get(0);
                    videoPlayView = (VideoPlayView) findViewById(R.id.play_view);
                    videoPlayView.setUp(VIDEO_TYPE, jlBean.jvideo.get(0).video, 0, 0);
                    videoPlayView.setmFullPlay(new VideoPlayView.FullPlayListener() {
                        @Override
                        public void onFullPlay() {
                            Intent intent = new Intent(PhotoDetailActivity.this, FullPlayActivity.class);
                            intent.putExtra("url", bean.video);
                            intent.putExtra("width", bean.width);
                            intent.putExtra("height", bean.height);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    private void showMessagePopup(int type) {
        actionType = type;
        // Any type other than 1 leaves actionType changed but opens nothing.
        if (actionType == 1) {
            if (inputPopup == null) {
                // The content view is tagged so that it can be found again through the popup's
                // content view.
                LinearLayout view = new MessageContent(this);
                view.setTag("message");
                inputPopup = new ContentPopup(this, view);
                // Lets the popup take keyboard input and resize above the soft keyboard.
                inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                messageContent = inputPopup.getContentView().findViewWithTag("message");
                MessageContent.MessageListener listener = new MessageContent.MessageListener() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(error);
                    }

                    @Override
                    public void onStatusText(int status, String text) {
                        // Status 0 ends sending: the loading dialog closes and the popup is
                        // dismissed 500 ms later. Any other status shows loading with the given
                        // text.
                        if (status == 0) {
                            dismissLoading();
                            titleText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputPopup.dismiss();
                                }
                            }, 500);
                        } else {
                            showLoading(text);
                        }
                    }

                    @Override
                    public void onStatus(int status) {
                        // Hands the status back into this method, so only a status of 1 reopens
                        // the input.
                        showMessagePopup(status);
                    }
                };
                messageContent.setMessageListener(listener);
            }

            if (messageContent != null) {
                // Set on every opening, so the next plain comment after a reply is no reply. The
                // reply flows set their own params after this.
                messageContent.setJidParams(UserSession.getInstance().getToken(), "addmessage", String.valueOf(jlId));
                messageContent.requestFocus();
                // Text and hint are cleared on each opening, so a reply hint does not carry over
                // to a plain comment.
                messageContent.setText("");
                messageContent.setHint(null);
                inputPopup.showAtLocation(messageContentLayout, Gravity.BOTTOM, 0, 0);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so that it appears together with the popup.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private boolean hidePopup() {
        if (inputPopup != null) {
            inputPopup.dismiss();
        }
        // Always false, so the early returns in the callers never fire; the method is used only
        // for its dismiss side effect.
        return false;
    }

    private void loadDetail() {
        // Sends the current userId, so the favourite flag in the reply belongs to whoever is
        // logged in at load time.
        String url = "https://api.musicsite.example/apk/get_data.ashx?action=jldetail&id=" + jlId + "&uid=" + userId + "&hit=" + hit;
        OkHttpUtils.get().url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Replies without "result" in the text are ignored apart from closing the
                        // loading dialog.
                        if (response.indexOf("result") != -1) {
                            try {
                                Gson gson = new Gson();
                                // A parse failure is swallowed and leaves messageData at its
                                // previous value, so a reload can keep showing the prior data.
                                messageData = gson.fromJson(response, MessageData.class);
                            } catch (Exception ignored) {
                            }

                            if (messageData != null && messageData.result != null) {
                                commentCountText.setText(messageData.plsum);
                                favoriteCountText.setText(String.valueOf(messageData.scsum));
                                // Only the first entry of jlList supplies the body text; an empty
                                // body shows the placeholder string.
                                if (messageData.result.jlList.size() > 0) {
                                    final JlListBean bean = messageData.result.jlList.get(0);
                                    String content = bean.jcontent;
                                    if (TextUtils.isEmpty(content)) {
                                        content = getString(R.string.empty_content);
                                    }
                                    contentText.setText(content);
                                    if (pageType == 1) {
                                        if (bean.jpic.size() > 0) {
                                            //合并服务端返回的新图片
                                            for (JlPicBean data : bean.jpic) {
                                                boolean exist = false;
                                                for (JlPicBean old : photoBeans) {
                                                    if (old.img.equals(data.img)) {
                                                        exist = true;
                                                        break;
                                                    }
                                                }
                                                if (!exist) {
                                                    photoBeans.add(data);
                                                }
                                            }
                                            photoAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // Only turns the favourite on; a value other than 1 leaves the
                                // current state as it is.
                                if (messageData.sc == 1) {
                                    favoriteImage.setImageResource(R.drawable.user_66_shoucang_2);
                                    favorited = true;
                                }
                                // The adapter holds this same list object, which onMessageData
                                // later refills in place.
                                messageList = messageData.result.messageList;
                                messageAdapter = new MessageContentAdapter(messageList);
                                messageAdapter.setListener(new MessageContentAdapter.ItemActionListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Logged-out taps open login with code 100, which only
                                        // refreshes userId and does not reload.
                                        if (userId.equals("0")) {
                                            Intent intent = new Intent(PhotoDetailActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, 100);
                                        } else {
                                            if (hidePopup()) {
                                                return;
                                            }
                                            // A comment with no replies yet gets an inline reply;
                                            // one that already has replies opens
                                            // MessageDetailActivity with the entry title.
                                            if (messageList.get(position).replay.size() == 0) {
                                                replyPosition = position;
                                                startComment();
                                                if (!userId.equals("0")) {
                                                    // Must come after startComment, because
                                                    // showMessagePopup resets the target to a plain
                                                    // comment on every opening.
                                                    messageContent.setReplyParams(UserSession.getInstance().getToken(),
                                                            messageList.get(replyPosition).message_id, messageList.get(replyPosition).member_id, "replaymessage");
                                                }
                                                messageContent.setHint("回复 " + messageList.get(position).member_name);
                                            } else {
                                                //进入详情页面
                                                MessageDetailActivity.start(PhotoDetailActivity.this,
                                                        messageList.get(position), position, null, titleText.getText().toString());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onReplyClick(int position) {

                                        if (hidePopup()) {
                                            return;
                                        }

                                        // startComment sends logged-out users to login; then no
                                        // popup is shown, so the hint and reply target are set
                                        // only for a logged-in user.
                                        replyPosition = position;
                                        startComment();
                                        if (!userId.equals("0")) {
                                            final MessageBean bean = messageList.get(position);
                                            if (bean != null) {
                                                messageContent.setHint("回复 " + bean.member_name + "：" + bean.content);
                                                messageContent.setReplyParams(UserSession.getInstance().getToken(),
                                                        messageList.get(replyPosition).message_id, messageList.get(replyPosition).member_id, "replaymessage");
                                            }
                                        }
                                    }
                                });
                                messageListView.setAdapter(messageAdapter);
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Pauses any playing video first, so the video does not keep playing behind the input popup or
     * the login screen.
     */
    private void startComment() {
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
        if (userId.equals("0")) {
            Intent intent = new Intent(PhotoDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            showMessagePopup(1);
        }
    }

    /**
     * The context must be an Activity, since the result comes back to the caller under request
     * code 400; the bean travels as a Serializable extra.
     */
    public static void start(Context context, int position, JlListBean jlBean, int type) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("data", jlBean);
        ((Activity) context).startActivityForResult(intent, 400);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so an open input popup does not take the back press first.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player set up under VIDEO_TYPE after the base teardown.
        PlayerManager.releasePlayer(VIDEO_TYPE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume follow the activity lifecycle; picture pages have no video view and
        // skip both calls.
        if (videoPlayView != null) {
            videoPlayView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayView != null) {
            videoPlayView.resume();
        }
    }

    @Override
    public void onMessageData(MessageData data) {
        // Refills the existing list instead of swapping it, so messageAdapter keeps showing the
        // same list object; a null result leaves the page unchanged.
        if (data != null) {
            commentCountText.setText(data.plsum);
            favoriteCountText.setText(String.valueOf(data.scsum));
            messageList.clear();
            messageList.addAll(data.result.messageList);
            messageAdapter.notifyDataSetChanged();
        }
    }

    //分享到微信
    private void shareToWeChat() {
        // With no image source no share is sent, because the message would lack a thumbnail.
        if (shareImageStream == null) {
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        // The shared page link carries only the entry id.
        webpageObject.webpageUrl = "https://musicsite.example/share/share.aspx?id=" + jlId;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = titleText.getText().toString();
        message.description = "WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description WebPage Description Very Long Very Long Very Long Very Long Very Long Very Long Very Long";
        // Decodes the full image, scales it to a 150×150 thumbnail, then recycles the full bitmap
        // and closes the stream, so the stream can serve one share only.
        Bitmap bitmap = BitmapFactory.decodeStream(shareImageStream);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        try {
            shareImageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The thumbnail is sent as PNG bytes in the message's thumbData.
        message.thumbData = ImageUtils.toPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Targets a single chat session rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
