/*
 * Vertical, centered widget showing an icon over a title, with an optional count label. The icon,
 * title, text size, title top margin and icon size come from ImageText styled attributes, and the
 * count stays hidden until setNum is called.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.a9hifi.R;

import app.util.DisplayUtils2;

/**
 * 包括图片、文字的自定控件
 */
public class ImageText extends LinearLayout {
    public ImageView icon;
    public TextView titleText;
    public TextView numText;

    public ImageText(Context context) {
        // This constructor skips inflation, so icon, titleText and numText stay null and the other
        // methods cannot be used.
        super(context);
    }

    public ImageText(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ImageText(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.image_text, this, true);
        icon = findViewById(R.id.img);
        numText = findViewById(R.id.text_num);
        numText.setVisibility(GONE);
        titleText = findViewById(R.id.img_title);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        // The size is read as a plain integer, default 14, and setTextSize applies it in scaled
        // pixels.
        int textSize = a.getInt(2, 14);
        titleText.setTextSize(textSize);
        String title = a.getString(1);
        titleText.setText(title);
        int icResId =  a.getResourceId(0, -1);
        icon.setImageResource(icResId);

        // getDimension returns pixels, and the default 10 is also taken as pixels.
        float margin = a.getDimension(5, 10);
        LinearLayout.LayoutParams lp = (LayoutParams) titleText.getLayoutParams();
        // Edits the title's params object in place before the first layout pass, adding only a top
        // margin.
        lp.setMargins(0, (int) margin, 0, 0);

        // Index 4 holds the width and index 3 the height. Both default to 40 and are passed
        // through DisplayUtils2.dpToPx.
        float width = a.getInt(4, 40);
        float height = a.getInt(3, 40);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = DisplayUtils2.dpToPx(width);
        layoutParams.height = DisplayUtils2.dpToPx(height);

        a.recycle();
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        this.setOrientation(LinearLayout.VERTICAL);
    }

    public String getNum() {
        return numText.getText().toString();
    }

    public void setNum(String num) {
        // The count label becomes visible on every call, even when the string is empty.
        numText.setText(num);
        numText.setVisibility(View.VISIBLE);
    }
}
