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

import e.o.a.a.b_2;
import e.o.a.a.d.g_2;
import e.o.a.a.e.d_2;

import p.e_2;

public class MessageBoard extends LinearLayout {
    public EditText contentEdit;
    public Button okButton;
    public MessageAction  messageData;
    public OnPublishListener okListener;
    public LoadingDialog loadingDialog = null;

    public MessageBoard(Context context) {
        super(context);
    }

    public MessageBoard(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.laytou_message_content, this, true);
        contentEdit = this.findViewById(R.id.message_content2);
        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean changed) {
                if(!changed) {
                    setEditorVisible(0);
                }
            }
        });

        okButton = this.findViewById(R.id.pub_ok_btn);

        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_LONG).show();
                } else if (messageData != null) {
                    showLoading("正在发布");

                    g_2 builder = b_2.h().a("http://api.service.example/message.ashx");
                    if(messageData.action.equals("add")) {
                        builder.a("action", "add")
                               .a("jid", messageData.jid)
                               .a("uid", messageData.uid)
                               .a("content", content);
                    } else if(messageData.action.equals("replay")) {
                        builder.a("action", "replay")
                                .a("message_id", messageData.message_id)
                                .a("replay_user_id", messageData.uid)
                                .a("message_user_id", messageData.message_user_id)
                               .a("replay_content", content);
                    }
                    builder.a()
                        .b(new d_2() {
                                @Override
                                public void a(e_2 call, Exception e, int id) {
                                    dismissLoading();
                                    e.toString();
                                }

                                @Override
                                public void a(String response, int id) {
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
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public interface OnPublishListener{
        void onPublished();
    }
}
