/*
 * Shows the activity_release_finish layout with a single button, btn_ok, which just closes the
 * screen, returning to whatever screen lies beneath it.
 */
package com.example.a9hifi;

import android.view.View;
import android.widget.Button;

public class ReleaseFinishActivity extends BaseActivity {

    public Button okButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_release_finish;
    }

    @Override
    public void initViews() {
        super.initViews();
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
