/*
 * Builds a consent dialog whose policy text has two character ranges coloured and made clickable,
 * each opening an in-app web page. Agreeing stores the int "argee" = 1 in the private "data"
 * preferences and dismisses. Declining kills the app's own process. The AlertDialog is created,
 * shown and returned from onCreateDialog.
 */
package com.example.a9hifi.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.a9hifi.R;
import com.example.a9hifi.activity.TestWebViewActivity;

public class ArgeeDialogFragment extends DialogFragment {
    public TextView policyText;
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.lay_dialog, null);

        policyText = v.findViewById(R.id.dialog_text);
        // Without LinkMovementMethod a TextView does not deliver taps to ClickableSpan, so neither
        // link would react.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder("欢迎您使用tuneo音响APP！我们非常重视用户的隐私和个人信息保护。您在使用我们的产品与/或服务时，我们可能会收集和使用您的相关信息。我们希望通过《TUNEO APP隐私政策》和《TUNEO用户协议》向您说明在您使用我们的产品与/或服务时我们如何收集、使用、保存、共享和转移这些信息，以及我们为您提供的访问、更新、删除和保护这些信息的方式。");

        // The offsets index into the text above, and each colour span uses the same range as one
        // click span (74 to 89 and 90 to 101, end exclusive in the text). Changing the text means
        // moving all four spans together.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 74, 89, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 90, 101, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                TestWebViewActivity.start(getActivity(), "TUNEO APP隐私政策", "https://tuneo.example/policy/policy.html");
            }
        }, 74, 89, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                TestWebViewActivity.start(getActivity(), "TUNEO APP用户协议", "https://tuneo.example/policy/protocol.html");
            }
        }, 90, 101, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        policyText.setText(builder);

        // show() displays the dialog here, and the same instance is handed back to DialogFragment.
        return new AlertDialog.Builder(getActivity())
                .setTitle("TUNEO APP隐私政策")
                .setView(v)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt("argee", 1);
                        // commit writes synchronously, so the flag is on disk before the dialog is
                        // dismissed.
                        edit.commit();
                        dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process at once, without finishing activities or running
                        // their lifecycle callbacks.
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                })
                .show();
    }


}
