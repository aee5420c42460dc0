/*
 * Hosts the UserSafe fragment on a single-fragment screen; start launches it from any Context with
 * no extras.
 */
package com.example.a9hifi.activity.member;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.example.a9hifi.activity.SingleFragmentInputActivity;
import com.example.a9hifi.fragment.UserSafe;

public class MemberPwdActivity extends SingleFragmentInputActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,MemberPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        // A new fragment instance is made on each call.
        return new UserSafe();
    }
}
