/*
 * A message centre screen with two entries, user messages and system messages, each of which opens
 * MessageActivity with the session token and a type string. The layout comes from getLayoutRes,
 * and the views are wired in initView. afterLoad copies uid and token from the UserSession user,
 * or sends the host activity a back press when no one is logged in. An unread badge mirrors the
 * session user's messageCount and is refreshed on resume and whenever the fragment is shown again
 * after being hidden.
 */
package com.example.a9hifi.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.MessageActivity;
import com.example.a9hifi.model.User;

import app.media.UserSession;

public class ThirdFragment extends BaseFragment
        implements View.OnClickListener {
    private LinearLayout messageJlLayout, systemMessageLayout;
    /**
     * Copied from the session user in afterLoad; while token is null or empty, taps on both
     * entries are ignored.
     */
    private String token, uid;
    private String type;
    private TextView messageCountView;


    @Override
    public int getLayoutRes() {
        return R.layout.lay_message;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        messageJlLayout = view.findViewById(R.id.jl_message);
        systemMessageLayout = view.findViewById(R.id.system_message);
        systemMessageLayout.setOnClickListener(this);
        messageJlLayout.setOnClickListener(this);
        messageCountView = view.findViewById(R.id.message_count);
    }


    @Override
    public void afterLoad() {
        super.afterLoad();
        User user = UserSession.getInstance().getUser();
        if(user != null) {
            uid = String.valueOf(user.uid);
            token = user.token;
        } else {
            // With no session user the host activity receives a back press, so this screen is
            // left.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(token)) {
            // jl_message maps to type "user" and system_message to "system"; any other view id
            // does nothing.
            switch (view.getId()) {
                case R.id.jl_message:
                    type = "user";
                    openMessageActivity();
                    break;
                case R.id.system_message:
                    type = "system";
                    openMessageActivity();
                    break;
            }
        }
    }

    private void openMessageActivity() {
        Intent intent = new Intent(getContext(), MessageActivity.class);
        // MessageActivity receives the token under the key "token" and the type under the key
        // "type".
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires for show and hide transactions, when onResume does not run, so
        // both hooks refresh the badge.
        if(!hidden) {
            refreshMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessageCount();
    }

    private void refreshMessageCount() {

        User user = UserSession.getInstance().getUser();

        if(user != null) {
            // For example, a messageCount of 3 shows "3"; zero or a negative count hides the
            // badge, and so does having no session user.
            if(user.messageCount > 0) {
                messageCountView.setText(String.valueOf(user.messageCount));
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        } else {
            messageCountView.setVisibility(View.GONE);
        }
    }
}
