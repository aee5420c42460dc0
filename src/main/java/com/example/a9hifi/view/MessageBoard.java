/*
 * Inline message and reply box. The attribute constructor inflates the layout, hides the box when
 * its editor loses focus, and makes the button post the typed text as a form to the message
 * endpoint. The form fields depend on the MessageAction set through setData: "add" sends jid, uid
 * and the content, while "replay" sends the message id, the uid and the reply content. A loading
 * dialog covers the request, and a response containing the success text clears the editor and
 * notifies the OnPublishListener.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.example.a9hifi.dialog.LoadingDialog;
import com.example.a9hifi.model.MessageAction;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MessageBoard extends LinearLayout {
    public EditText contentEdit;
    public Button okButton;
    public MessageAction  messageData;
    public OnPublishListener okListener;
    public LoadingDialog loadingDialog = null;

    /**
     * Only the two-argument constructor inflates and wires the views. The other two leave
     * contentEdit and okButton null.
     */
    public MessageBoard(Context context) {
        super(context);
    }

    public MessageBoard(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.laytou_message_content, this, true);
        contentEdit = this.findViewById(R.id.message_content2);
        // Losing focus collapses the board through setEditorVisible(0). The
        // setOnFocusChangeListener override below replaces this listener on the same editor.
        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus) {
                    setEditorVisible(0);
                }
            }
        });

        okButton = this.findViewById(R.id.pub_ok_btn);

        // One dialog is created per board and reused for every publish.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                // Empty text only shows a toast. With no MessageAction set, the click does nothing
                // at all.
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_LONG).show();
                } else if (messageData != null) {
                    showLoading("正在发布");

                    PostFormBuilder builder = OkHttpUtils.post().url("https://api.service.example/message.ashx");
                    // action must be non-null here, and only "add" and "replay" add form fields.
                    if(messageData.action.equals("add")) {
                        builder.addParams("action", "add")
                               .addParams("jid", messageData.jid)
                               .addParams("uid", messageData.uid)
                               .addParams("content", content);
                    } else if(messageData.action.equals("replay")) {
                        // In this branch the uid is sent as replay_user_id.
                        builder.addParams("action", "replay")
                                .addParams("message_id", messageData.message_id)
                                .addParams("replay_user_id", messageData.uid)
                                .addParams("message_user_id", messageData.message_user_id)
                               .addParams("replay_content", content);
                    }
                    builder.build()
                        .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Failures only close the dialog, and the typed text is kept.
                                    dismissLoading();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    dismissLoading();
                                    // Success is judged by the response text containing 成功. Any
                                    // other response keeps the text and skips the listener.
                                    if(response.indexOf("成功") != -1) {
                                        contentEdit.setText("");
                                        if (okListener != null) {
                                            okListener.onPublished();
                                        }
                                    }
                                }
                            });

                }
            }

        });
    }

    public MessageBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(MessageAction md) {
        this.messageData = md;
    }

    public void setOk(OnPublishListener listener){
        this.okListener = listener;
    }

    public void setmContent(String content) {
        contentEdit.setText(content);
    }


    /**
     * 1 shows the board and focuses the editor. Any other value hides it and clears focus, which
     * fires the focus listener and calls this again with 0, and that second call changes nothing
     * further.
     */
    public void setEditorVisible(int v) {
        if(v == 1) {
            setVisibility(View.VISIBLE);
            contentEdit.requestFocus();
            contentEdit.setFocusable(true);
            contentEdit.setFocusableInTouchMode(true);
        } else {
            setVisibility(View.GONE);
            contentEdit.clearFocus();
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        contentEdit.setOnFocusChangeListener(onFocusChangeListener);
    }


    private void showLoading(final String text) {
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    private void dismissLoading() {
        // Guards the dismiss even though the constructor always creates the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public interface OnPublishListener{
        void onPublished();
    }
}
