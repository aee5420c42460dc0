/*
 * Hosts a settings screen that swaps between MemberSettingFragment and two sub-pages in one
 * container. createFragment installs MemberSettingFragment first. onSelected is called with a
 * position and replaces the container's fragment, and onBackPressed brings MemberSettingFragment
 * back before the activity may close. currentFragment tracks what is shown, and the sub-page
 * fragments are made on first use and kept for reuse.
 */
package com.example.a9hifi.activity.member;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.SingleFragmentInputActivity;
import com.example.a9hifi.fragment.MemberSettingFragment;
import com.example.a9hifi.fragment.UserSafe;
import com.example.a9hifi.fragment.UserSetting;

import app.media.SelectionListener;

public class MemberSettingActivity extends SingleFragmentInputActivity implements SelectionListener {
    public Fragment settingFragment,currentFragment;
    public Fragment userSafeFragment,userSettingFragment;

    public static Intent createIntent(Context context){
        return new Intent(context,MemberSettingActivity.class);
    }

    @Override
    public Fragment createFragment() {
        settingFragment = new MemberSettingFragment();
        currentFragment = settingFragment;
        return currentFragment;
    }

    @Override
    public void onSelected(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Positions are read only while MemberSettingFragment is shown, and from a sub-page any
        // selection returns to it. A position other than 0 to 2 keeps MemberSettingFragment and
        // replaces it with itself.
        if(currentFragment==settingFragment){
            if(position==0){
                if(settingFragment==null){
                    settingFragment = new MemberSettingFragment();
                }
                currentFragment = settingFragment;
            }else if(position==1){
                if(userSettingFragment==null){
                    userSettingFragment = new UserSetting();
                }
                currentFragment = userSettingFragment;
            }else if(position == 2){
                if(userSafeFragment==null){
                    userSafeFragment = new UserSafe();
                }
                currentFragment = userSafeFragment;
            }
        }else{
            currentFragment = settingFragment;
        }
        // No back stack entry is added, so onBackPressed handles the return to
        // MemberSettingFragment itself.
        ft.replace(R.id.fragment_container,currentFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if(currentFragment!=settingFragment){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            currentFragment = settingFragment;
            ft.replace(R.id.fragment_container,currentFragment);
            ft.commit();
        }else{
            super.onBackPressed();
        }
    }
}
