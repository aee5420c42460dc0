/*
 * Text input panel inflated from the same layout as MessageContent, with only its EditText wired.
 * Each press anywhere in the panel clears the input's focus before the touch goes on to the
 * children.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.a9hifi.R;

/**
 * 回复文本
 * */
public class ReplayView extends LinearLayout {
    private EditText inputEdit;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时清除输入框焦点
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect frame = new Rect();
            inputEdit.getGlobalVisibleRect(frame);
            // Widens the input's on-screen rect by 100 px left and right and 1 px top and bottom.
            // Raw screen coordinates are compared, which matches the global rect.
            frame.inset(-100, -1);

            if (!frame.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                inputEdit.clearFocus();
            }

            // Runs on every press, whether or not the press fell inside the widened rect.
            inputEdit.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the two-argument constructor inflates the layout and sets inputEdit, which
     * dispatchTouchEvent reads.
     */
    public ReplayView(Context context) {
        super(context);
    }

    public ReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View parent = LayoutInflater.from(context).inflate(R.layout.laytou_message_content, this, true);
        inputEdit = parent.findViewById(R.id.message_content2);
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


    }

    public ReplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
