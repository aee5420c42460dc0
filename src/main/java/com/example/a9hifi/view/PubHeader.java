/*
 * Title bar with a title, a tinted close icon and one action button. XML attributes set the title,
 * the tint colour and an optional button icon when the view is built. Callers then attach a button
 * click listener and a CloseListener, and change the button's text and enabled state as an upload
 * proceeds.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.a9hifi.R;
import com.google.android.material.button.MaterialButton;

public class PubHeader extends LinearLayout {
    private TextView titleView;

    private ImageView closeView;

    private CloseListener closeListener;

    private MaterialButton actionButton;

    /**
     * Inflates nothing; only the two-argument constructor builds the child views that all other
     * methods use.
     */
    public PubHeader(Context context) {
        super(context);
    }

    public PubHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_public_head, this, true);
        setBackgroundResource(R.drawable.logo_img_separate_top0);
        titleView = parent.findViewById(R.id.layout_pub_title);
        actionButton = parent.findViewById(R.id.pub_btn);

        closeView = parent.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.close();
                }
            }
        });

        // Styleable index 3 is read as the title and 1 as the tint colour (blue when absent).
        // Index 4 is the icon resource; when absent it is 0 and no icon is set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PubHeader);
        if (a != null) {
            String title = a.getString(3);
            titleView.setText(title);

            int drawableColor = a.getColor(1, Color.BLUE);
            closeView.setColorFilter(drawableColor);
            // The same colour tints the close icon and fills the action button.
            actionButton.setBackgroundColor(drawableColor);
            int id = a.getResourceId(4, 0);
            if (id != 0) {
                Drawable drawable = getResources().getDrawable(id, null);
                actionButton.setIcon(drawable);
                // The icon size is in pixels, and the icon sits at the start of the text.
                actionButton.setIconSize(50);
                actionButton.setIconGravity(MaterialButton.ICON_GRAVITY_TEXT_START);
            }
            a.recycle();
        }
    }

    public PubHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPubButton(OnClickListener listener) {
        this.actionButton.setOnClickListener(listener);
    }

    /**
     * Text and enabled state are set together; showUploading is the fixed disabled case.
     */
    public void setButtonState(String text,boolean enable) {
        this.actionButton.setText(text);
        this.actionButton.setEnabled(enable);
    }

    public void showUploading() {
        actionButton.setEnabled(false);
        actionButton.setText("正在上传");
    }


    public void setmClose(CloseListener mClose) {
        this.closeListener = mClose;
    }

    public interface CloseListener {
        void close();
    }
}
