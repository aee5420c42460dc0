/*
 * Makes a single backspace remove a whole image span. When exactly one character is deleted and an
 * ImageSpan ends where the deletion happened, the rest of that span's range is deleted as well, so
 * the span's text never survives half-deleted.
 */
package com.example.a9hifi.view;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class EmoEditText extends AppCompatEditText {

    public EmoEditText(@NonNull Context context) {
        super(context);
    }

    public EmoEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a one-character deletion (lengthBefore 1, lengthAfter 0) counts as a backspace, so
        // typing, pasting and multi-character deletes skip the span scan.
        if(lengthBefore == 1 && lengthAfter == 0) {
            Editable editable = getText();
            int len = getText().length();
            ImageSpan[] spans = editable.getSpans(0, len, ImageSpan.class);
            for (ImageSpan span : spans) {
                int end = getText().getSpanEnd(span);
                // A span whose end equals start lost its last character to this backspace. The
                // removal is skipped when the new text ends with the literal "[FT001]".
                if(end == start && !text.toString().endsWith("[FT001]")) {
                    //只符合表情末尾的退格键和非表情的退格键
                    int spanStart = getText().getSpanStart(span);
                    getText().delete(spanStart, end);//每次删除一个表情
                    // Returns after the first match, so at most one span is removed per keypress,
                    // even though the delete above re-enters this callback.
                    return;
                }
            }
        }
    }
}
