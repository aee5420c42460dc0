/*
 * Shows one message thread with its replies and lets the user answer from a popup input bar at the
 * bottom. initViews reads the intent: with type 0 it fetches the thread as JSON by id, state and
 * token, and with type 1 it uses the MessageBean passed in. Either way, showMessage then fills the
 * title and the reply list. Tapping the content area aims the bar at the message's author, while
 * tapping a reply re-aims it at that reply's author. The first start() opens this screen for a
 * result, and a back press returns the launch position.
 */
package com.example.a9hifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.a9hifi.BaseActivity;
import com.example.a9hifi.R;
import com.example.a9hifi.adapter.ReplayContentAdapter2;
import com.example.a9hifi.model.MessageBean;
import com.example.a9hifi.model.ReplayBean;
import com.example.a9hifi.view.CloseView;
import com.example.a9hifi.view.MessageContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import app.media.UserSession;
import app.popup.ContentPopup;
import app.util.DisplayUtils2;
import app.util.ToastUtil;
import okhttp3.Call;

import java.util.List;

public class MessageDetailActivity extends BaseActivity {

    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TITLE = "title";
    public TextView titleView;
    public RecyclerView recyclerView;
    public String token;
    public int messageId;
    public int state;
    public int position;
    public MessageBean message;
    public CloseView closeView;
    public int type = 0;
    public List<ReplayBean> replies;
    public ReplayContentAdapter2 replyAdapter;
    public LinearLayout contentLayout;
    public ContentPopup inputPopup;
    public MessageContent messageContent;
    public int replyMode;
    /**
     * Index into replies of the reply being answered; it stays -1 until a reply row is tapped.
     */
    public int selectedIndex = -1;

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        token = intent.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            token = UserSession.getInstance().getToken();
        }
        messageId = intent.getIntExtra(EXTRA_MESSAGE_ID, 0);
        state = intent.getIntExtra(EXTRA_STATE, 0);
        // The launch state is flipped before it is sent to the server: 0 becomes 1 and any other
        // value becomes 0. So start(context, id, token, 0, pos) requests state=1.
        if (state == 0) {
            state = 1;
        } else {
            state = 0;
        }
        position = intent.getIntExtra(EXTRA_POSITION, -1);
        // closeView is found in initData, so this relies on initData having run before initViews.
        closeView.setPosition(position);
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        // Type 0 fetches the thread by id. Type 1 takes the MessageBean from EXTRA_DATA, and a
        // missing bean leaves showMessage with nothing to show.
        if (type == 0) {
            loadReplies();
        } else {
            message = (MessageBean) intent.getSerializableExtra(EXTRA_DATA);
            showMessage();
        }
    }

    private void loadReplies() {
        String url = "https://api.audio-club.example/apk/get_data.ashx?action=jlreplay&id="+messageId + "&state=" +state +"&token=" +token;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // A body that Gson cannot parse leaves message as it was, and nothing is
                        // shown. Network failures reach onError, which does nothing, so the list
                        // also stays empty.
                        try {
                            message = gson.fromJson(response, MessageBean.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        showMessage();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    private void showMessage() {
        if (message != null) {
            titleView.setText("主题：" + message.jl_title);
            replyAdapter = new ReplayContentAdapter2(message);
            replyAdapter.setListener(new ReplayContentAdapter2.ReplayItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    // showReplyInput first resets the bar to answer the message's author, so the
                    // reply's uid and hint must be set after that call, not before.
                    selectedIndex = postion;
                    showReplyInput();
                    messageContent.setReplyParams(token, message.message_id, replies.get(selectedIndex).repaly_uid, "replaymessage");
                    ReplayBean rb = replies.get(postion);
                    messageContent.setHint("回复 " + rb.repaly_name + "：" +rb.repaly_mark + " : " +rb.replay_content);
                }
            });
            recyclerView.setAdapter(replyAdapter);
            // Assigned after the adapter is set; the click handler above reads it only when a row
            // is tapped.
            replies = message.replay;
        }
    }

    private void showReplyInput() {
        showReplyPopup(1);
    }

    @Override
    public void initData() {
        super.initData();
        closeView = findViewById(R.id.close_view);
        titleView = findViewById(R.id.jl_title);
        recyclerView = findViewById(R.id.replay_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentLayout = findViewById(R.id.message_content);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyInput();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_jl_message_replay;
    }

    @Override
    public void onBackPressed() {
        // Sends the launch position back as RESULT_OK. Only the first start() uses
        // startActivityForResult (request code 100), so only that opener receives it.
        Intent intent = new Intent();
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    private void showReplyPopup(int mode) {
        replyMode = mode;
        // The popup and its MessageContent are built once, on the first mode 1 call, and later
        // calls reuse them. Calls with another mode before that find messageContent null and open
        // nothing.
        if (mode == 1 && inputPopup == null) {
            messageContent = new MessageContent(this);
            messageContent.setTag("message");
            inputPopup = new ContentPopup(this, messageContent);
            inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // messageContent is fetched back from the popup's content view by the tag set above,
            // so later calls act on the view the popup shows.
            messageContent = inputPopup.getContentView().findViewWithTag("message");
            MessageContent.MessageListener listener = new MessageContent.MessageListener() {
                @Override
                public void onError(String msg) {
                    ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtil.show(msg);
                }

                @Override
                public void onStatus(int type) {
                    showReplyPopup(type);
                }

                @Override
                public void onStatusText(int errorCode,String text) {
                    // errorCode 0 ends the loading indicator and then closes the bar. Any other
                    // code shows text as a loading message and leaves the bar open.
                    if (errorCode == 0) {
                        dismissLoading();
                        // 延迟500毫秒后关闭popup
                        titleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputPopup.dismiss();
                            }
                        }, 500);
                    } else {
                        showLoading(text);
                    }
                }

            };
            messageContent.setMessageListener(listener);
        }
        // Nothing opens until a message has loaded, so tapping the content area before the fetch
        // returns has no effect.
        if (messageContent != null && message != null) {
            // Set on every opening, so after a reply to a reply the bar aims at the comment's
            // author again, as its hint says
            messageContent.setReplyParams(token,message.message_id, message.member_id, "replaymessage");
            messageContent.requestFocus();
            messageContent.setText("");
            messageContent.setHint("回复 " + message.member_name + "："+ message.content);
            inputPopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden, but hides it if it is already
            // up.
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onKeyboardHeight(int height) {

    }

    /**
     * context must be an Activity because of the cast used for startActivityForResult.
     */
    public static void start(Context context, int id,String token,int state, int position) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        starter.putExtra(EXTRA_MESSAGE_ID, id);
        starter.putExtra(EXTRA_TOKEN,token);
        starter.putExtra(EXTRA_STATE,state);
        starter.putExtra(EXTRA_POSITION,position);
        ((Activity) context).startActivityForResult(starter,100);
    }

    /**
     * Used when the MessageBean is already at hand. It writes jl_title onto the passed object
     * itself, sets type 1 so no fetch happens, and sends state 1, which initViews flips to 0. It
     * uses plain startActivity, so no result comes back, and Integer.parseInt throws
     * NumberFormatException when message_id is not a decimal int.
     */
    public static void start(Context context, MessageBean message, int position,String token, String title) {
        Intent starter = new Intent(context, MessageDetailActivity.class);
        message.jl_title = title;
        // message_id is a String in MessageBean; the extra is read with getIntExtra
        starter.putExtra(EXTRA_MESSAGE_ID,Integer.parseInt(message.message_id));
        starter.putExtra(EXTRA_TOKEN,token);
        starter.putExtra(EXTRA_STATE,1);
        starter.putExtra(EXTRA_POSITION, position);
        starter.putExtra(EXTRA_TYPE, 1);
        starter.putExtra(EXTRA_DATA, message);
        context.startActivity(starter);
    }

    public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            //获取当前界面可视部分
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //获取屏幕的高度
            int screenHeight = DisplayUtils2.getScreenHeight();
            //此处用来获取键盘的高度
            int keyboardHeight = screenHeight - r.bottom + 1;
            // For example, a 2340 px screen whose visible frame ends at 1500 gives 2340 - 1500 + 1
            // = 841, which goes to onKeyboardHeight, whose body is empty.
            onKeyboardHeight(keyboardHeight);
        }
    }
}
