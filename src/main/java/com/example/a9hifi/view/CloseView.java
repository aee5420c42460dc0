/*
 * An image view that finishes its hosting Activity when tapped. If a position has been set, it
 * first returns RESULT_OK with "position" and "num" extras.
 */
package com.example.a9hifi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CloseView extends AppCompatImageView {
    /**
     * -1 means no position has been set. In that case the Activity finishes without setting a
     * result.
     */
    public int position = -1;
    public int num = 0;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CloseView(Context context) {
        super(context);
    }

    public CloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor installs the click handler, and it is the one used
        // when the view is inflated from XML.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // Does nothing unless the view's context is an Activity.
                if (context != null && context instanceof Activity) {
                    if (getPosition(CloseView.this) != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("position", getPosition(CloseView.this));
                        intent.putExtra("num", getNum(CloseView.this));
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    }
                    ((Activity) context).finish();
                }
            }
        });
    }

    public CloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getPosition(CloseView closeView) {
        return closeView.position;
    }
    public static int getNum(CloseView closeView) {
        return closeView.num;
    }
}
