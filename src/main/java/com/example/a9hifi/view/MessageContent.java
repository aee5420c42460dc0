/*
 * Input bar that lets the user type a message or a reply and posts it as a form to a server
 * endpoint picked by the stored action. A caller first sets a MessageListener and then calls
 * either setJidParams or setReplyParams, because the publish button's click handler reads the
 * listener, action, token and ids at click time. The handler escapes newlines and posts with
 * OkHttpUtils. It reports progress, errors and success back through the listener, and on success
 * it also clears the input and shows the review toast.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.google.android.material.button.MaterialButton;

import app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MessageContent extends LinearLayout {

    private EditText inputEdit;
    private TextView tipsView;
    private MaterialButton publishButton;

    private MessageListener listener;

    /**
     * Appended to the request URL. An action containing "add" sends a new message keyed by jid;
     * any other action sends a reply keyed by the two message ids.
     */
    private String action;
    private String token;
    private String jid;

    private String messageUserId;
    private String messageId;

    /**
     * Toast text loaded once in the constructor and shown after each successful post.
     */
    private String reviewTip;

    /**
     * Reset to -1 after each successful post.
     */
    private int replyState = -1;

    public MessageContent(Context context) {
        this(context, null);
    }

    /**
     * A non-null hint is shown in the label above the input, and null hides that label. The
     * input's own hint is always reset to the message_hint resource, whatever is passed.
     */
    public void setHint(String hint) {
        if (hint != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(hint);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        inputEdit.setHint(getContext().getResources().getString(R.string.message_hint));
    }

    public void setMessageListener(MessageListener l) {
        this.listener = l;
    }

    public void setText(String txt) {
        this.inputEdit.setText(txt);
    }

    public MessageContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors chain here, so the layout is inflated and the button wired however the
        // view is created.
        View parent = LayoutInflater.from(context).inflate(R.layout.laytou_message_content, this);
        reviewTip = context.getString(R.string.shenhe);

        inputEdit = parent.findViewById(R.id.message_content2);

        tipsView = parent.findViewById(R.id.replay_tips);
        publishButton = parent.findViewById(R.id.pub_ok_btn);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //换行符转义后提交
                String txt = inputEdit.getText().toString().replace("\n", "\\n");
                // With no listener set, the click does nothing, not even the request.
                if (listener != null) {
                    if (TextUtils.isEmpty(txt)) {
                        listener.onError("内容不能为空");
                        return;
                    }
                    // Status 1 marks the request as in flight; both callbacks report 0 with null
                    // text when it ends.
                    listener.onStatusText(1, "正在发布");
                    String url = "https://api.audio-board.example/apk/user.ashx?action=" + action;
                    PostFormBuilder builder = OkHttpUtils.post().url(url);
                    // Requires action to have been set by one of the two setters before the first
                    // click.
                    if (action.indexOf("add") != -1) {
                        builder.addParams("jid", jid)
                                .addParams("token", token)
                                .addParams("content", txt);
                    } else {
                        builder.addParams("message_id", messageId)
                                .addParams("token", token)
                                .addParams("message_user_id", messageUserId)
                                .addParams("replay_content", txt);
                    }
                    builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            listener.onStatusText(0, null);
                            listener.onError("保存出错");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            listener.onStatusText(0, null);
                            // Success is detected only by the body containing 成功; any other body
                            // goes to onError unchanged.
                            if (response.indexOf("成功") != -1) {
                                replyState = -1;
                                ToastUtil.show(reviewTip);
                                listener.onStatus(0);
                                inputEdit.setText("");
                            } else {
                                listener.onError(response);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Parameter order is token, messageId, messageUserId, action, unlike setJidParams, which takes
     * action before jid.
     */
    public void setReplyParams(String token,String messageId,String messageUserId,String action) {
        this.token = token;
        this.messageUserId = messageUserId;
        this.messageId = messageId;
        this.action = action;
    }

    public void setJidParams(String token, String action,String jid) {
        this.token = token;
        this.action = action;
        this.jid = jid;
    }


    public interface MessageListener {
        void onStatus(int status);

        void onStatusText(int status, String text);

        void onError(String msg);
    }
}
