/*
 * Last step of a purchase: it shows an optional message passed through newInstance. On OK it sets
 * RESULT_OK with the extra "pay" = true on the host activity and finishes that activity.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.a9hifi.R;

public class BuyFinishFragment extends BaseFragment {
    public TextView messageView;
    public Button okButton;

    @Override
    public int getLayoutRes() {
        return R.layout.buy_finish;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        messageView = view.findViewById(R.id.text_view);
        okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pay", true);
                // The result reaches a caller only if the host activity was started for a result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

        // getArguments is non-null only for instances made by newInstance, and since afterLoad
        // runs on every view creation the text is reapplied each time.
        String text = getArguments().getString("text");
        // A missing or empty text leaves the message that the layout defines.
        if (!TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }

    }

    public static BuyFinishFragment newInstance(String text) {
        Bundle args = new Bundle();
        args.putString("text", text);
        BuyFinishFragment fragment = new BuyFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
