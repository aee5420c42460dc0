/*
 * A plain View that draws a rounded rectangle and one line of text, both styled from the
 * ColorTextView attributes. The constructor reads the attributes and measures the text. onMeasure
 * wraps the view to the text bounds plus padding when the size is not exact, and onDraw fills the
 * whole measured area and centres the text vertically, starting at the left padding. textPaint and
 * textBounds are shared by all three.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.a9hifi.R;

public class ColorTextView extends View {
    public String text;
    public int textColor;
    public int backgroundColor;
    /**
     * Read as a plain integer and used as the x and y radius in pixels. It stays 0, giving square
     * corners, unless the attribute is set.
     */
    public int cornerRadius;
    public int textSize;

    public Paint textPaint;
    public Rect textBounds;

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorTextView, defStyleAttr, 0);
        // The defaults below hold for every attribute the layout leaves out.
        backgroundColor = Color.WHITE;
        textColor = Color.BLACK;
        // 16sp converted with the display metrics. At a scaled density of 3 this comes to 48
        // pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        // getIndexCount covers only the attributes the layout actually sets, which is why the
        // defaults above are assigned first.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);

            // indices into R.styleable.ColorTextView
            switch (index) {
                case 0:
                    backgroundColor = typedArray.getColor(index, Color.WHITE);
                    break;

                case 1:
                    cornerRadius = typedArray.getInteger(index, 0);
                    break;

                case 2:
                    text = typedArray.getString(index);
                    break;

                case 3:
                    textColor = typedArray.getColor(index, Color.BLACK);
                    break;

                case 4:
                    textSize = typedArray.getDimensionPixelSize(index,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16 , getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textBounds = new Rect();
        // textBounds now holds the text's pixel extent at textSize, which onMeasure measures again
        // before using it.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // For AT_MOST or UNSPECIFIED, the text width plus padding is used only when it fits the
        // spec size. With padding of 10 and 10 and text 100 wide, the desired width is 120. An
        // AT_MOST of 300 gives 120, and an AT_MOST of 100 stays at 100.
        if (widthMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int desiredWidth = getPaddingLeft() + textBounds.width() + getPaddingRight();
            if (desiredWidth <= width) {
                width = desiredWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            int desiredHeight = getPaddingTop() + textBounds.height() + getPaddingBottom();
            if (desiredHeight <= height) {
                height = desiredHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint rectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(backgroundColor);
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, rectPaint);

        textPaint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centres the box between the font's top and bottom. With a height of 100, top -40 and
        // bottom 10, (100 - 10 - 40) / 2 = 25, and subtracting -40 gives a baseline of 65. The
        // glyph box then runs from 25 to 75.
        int baseLine = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2
                - fontMetricsInt.top;
        canvas.drawText(text, getPaddingLeft(), baseLine, textPaint);
    }

    /**
     * Only stores the colour, which the next onDraw then uses.
     */
    public void setCtvBackgroundColor(int bgColor) {
        this.backgroundColor = bgColor;
    }
}
