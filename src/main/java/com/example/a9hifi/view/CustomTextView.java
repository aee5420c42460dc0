/*
 * A TextView whose background is a GradientDrawable built from four myTextView attributes: corner
 * radius in dp, fill colour, stroke colour and stroke width in dp.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.a9hifi.R;

import app.util.DisplayUtils2;

public class CustomTextView extends AppCompatTextView {
    public int backgroundColor;
    public int strokeColor;
    public int cornerRadiusDp;
    public float strokeWidth;

    public CustomTextView(Context context) {
        // Calls super directly, so a view created in code skips reading the attributes and
        // building the background.
        super(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // indices into R.styleable.myTextView
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.myTextView);
        // The radius is an integer in dp. It is converted to pixels in applyBackground.
        cornerRadiusDp = styledAttributes.getInteger(0, 0);
        backgroundColor = styledAttributes.getColor(1, getResources().getColor(android.R.color.white));
        // Defaults to the fill colour, so a stroke with no colour of its own blends into the
        // background.
        strokeColor = styledAttributes.getColor(2, backgroundColor);
        strokeWidth = styledAttributes.getFloat(3, 0f);

        styledAttributes.recycle();
        applyBackground();
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayUtils2.dpToPx(cornerRadiusDp));

        // A stroke width of 0 means the stroke is never set at all.
        if (strokeWidth != 0f) {
            drawable.setStroke(DisplayUtils2.dpToPx(strokeWidth), strokeColor);
        }
        drawable.setColor(backgroundColor);
        // Replaces any background that the layout itself supplied.
        setBackgroundDrawable(drawable);
    }
}
