/*
 * An EditText that shows a clear icon at its end only while it holds text, and empties itself when
 * a tap is released over that area. The start drawable is kept throughout.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.example.a9hifi.R;

public class ClearEditText extends AppCompatEditText{
    /**
     * Holds the empty state from the last pre-draw check, so the drawables are reset only when
     * that state changes. It starts as true, which matches the constructor hiding the icon.
     */
    public boolean hasNoText;
    public Drawable startDrawable;
    public Drawable clearDrawable;

    public ClearEditText(@NonNull Context context) {
        this(context, null);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hasNoText = true;
        // Index 0 of the compound drawables is the left drawable and index 2 is the right one.
        this.startDrawable = getCompoundDrawables()[0];
        this.clearDrawable = getCompoundDrawables()[2];
        if (this.clearDrawable == null) {
            Drawable drawable = getResources().getDrawable(R.drawable.anc_ic_clear, null);
            // setCompoundDrawables uses a drawable's bounds as they stand, so bounds are needed.
            // Here they are the intrinsic size plus 10 pixels in each dimension.
            drawable.setBounds(0, 0, 10 + drawable.getIntrinsicWidth(), 10 + drawable.getIntrinsicHeight());
            this.clearDrawable = drawable;
        }
        if (this.clearDrawable != null) {
            // The field starts out empty, so the clear icon is removed until there is text.
            setCompoundDrawables(this.startDrawable, null, null, null);
        }
    }

    @Override
    public boolean onPreDraw() {
        boolean hasNoText = TextUtils.isEmpty(getText());
        // For example, typing the first character turns hasNoText from true to false, and this
        // puts the clear icon back. Further characters change nothing.
        if (hasNoText != this.hasNoText) {
            this.hasNoText = hasNoText;
            if (hasNoText) {
                setCompoundDrawables(this.startDrawable, null, null, null);
            } else {
                setCompoundDrawables(this.startDrawable, null, this.clearDrawable, null);
            }
        }
        return super.onPreDraw();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
           int padding = getCompoundPaddingRight();
            // The hit zone is the right compound padding. With a width of 600 and a padding of 80,
            // a release where x is more than 520 clears the text. The event is still passed to
            // super afterwards.
            if (event.getX() > ((float) (getWidth() - padding))) {
                setText(null);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
