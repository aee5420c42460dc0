/*
 * An account security panel with a password entry and a close icon, both handled by one click
 * method. Close hands index 0 to the host activity through SelectionListener, which is captured in
 * onAttach only when the activity implements it and dropped in onDetach. The password entry opens
 * an OpenDialog of the password kind with its own layout and title.
 */
package com.example.a9hifi.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.example.a9hifi.R;
import com.example.a9hifi.dialog.OpenDialog;

import app.media.SelectionListener;

public class UserSafe extends BaseFragment implements View.OnClickListener{
    TextView pwdView;
    ImageView closeButton;
    SelectionListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.lay_user_safe;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        pwdView = view.findViewById(R.id.user_pwd);
        pwdView.setOnClickListener(this);
        closeButton = view.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof SelectionListener) {
            listener = (SelectionListener) context;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                // Relies on listener having been set in onAttach; 0 is the selection index passed
                // back to the host.
                listener.onSelected(0);
                break;
            case R.id.user_pwd:
                DialogFragment dlg = OpenDialog.newInstance(OpenDialog.KIND_PASSWORD, R.layout.lay_user_pwd, "密码修改");
                // The dialog is not cancelable, so pressing back or tapping outside does not
                // dismiss it; it has to close itself.
                dlg.setCancelable(false);
                // Shown through this fragment's own fragment manager under the tag pwd.
                dlg.show(getFragmentManager(), "pwd");
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the detached fragment from holding on to the activity.
        if (listener != null) {
            listener = null;
        }
    }
}
