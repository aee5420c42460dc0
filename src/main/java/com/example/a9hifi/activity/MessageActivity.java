/*
 * Hosts the user or system message list and gives the chosen fragment a login token, taken from
 * the intent or, failing that, from the current session.
 */
package com.example.a9hifi.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.InitApplication;
import com.example.a9hifi.fragment.MessageFragment;
import com.example.a9hifi.fragment.SystemMessageFragment;

import app.media.UserSession;

public class MessageActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Intent intent = getIntent();
        String token = intent.getStringExtra("token");
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(token)) {
            token = UserSession.getInstance().getToken();
            // With no token from either source, exitApp(true) is called, but the method still goes
            // on to return a fragment.
            if (TextUtils.isEmpty(token)) {
                InitApplication.getInstance().exitApp(true);
            }
        }
        if (type.equals("user")) {
            return MessageFragment.newInstance(token);
        } else {
            return SystemMessageFragment.newInstance(token);
        }
    }

}
