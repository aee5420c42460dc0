// A dialog showing one layout. Kind 1 (FourthFragment's
// "置顶" tips, lay_zhiding): text and a close button. Kind 2 (UserSafe, lay_user_pwd): the password
// change form, posted to user.ashx?action=updatepwd.
package com.example.a9hifi.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.a9hifi.R;
import com.example.a9hifi.common.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import app.media.UserSession;
import app.util.ApiUrls;
import okhttp3.Call;

public class OpenDialog extends DialogFragment {
    public static final int KIND_TIP = 1;
    public static final int KIND_PASSWORD = 2;

    public static DialogFragment newInstance(int kind, @LayoutRes int layout, String title) {
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        args.putInt("layout", layout);
        args.putString("title", title);
        OpenDialog dialog = new OpenDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt("layout"), container, false);
        String title = getArguments().getString("title");
        TextView titleView = view.findViewById(R.id.dialog_title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        if (getArguments().getInt("kind") == KIND_PASSWORD) {
            EditText oldPwd = view.findViewById(R.id.old_pwd);
            EditText newPwd = view.findViewById(R.id.new_pwd);
            EditText confirmPwd = view.findViewById(R.id.new_pwd2);
            view.findViewById(R.id.btn_submit).setOnClickListener(v ->
                    changePassword(oldPwd.getText().toString(), newPwd.getText().toString(), confirmPwd.getText().toString()));
        }
        return view;
    }

    private void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            toast("请输入密码");
            return;
        }
        if (newPwd.length() < 6) {
            toast("密码不能少于6位");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            toast("两次输入的新密码不一致");
            return;
        }
        OkHttpUtils.post().url(ApiUrls.userUrl + "updatepwd&token=" + UserSession.getInstance().getToken())
                .addParams("oldpwd", MD5.md5(oldPwd))
                .addParams("pwd", MD5.md5(newPwd))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("操作失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        toast(response);
                        if (response.contains("成功")) {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    private void toast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
