/*
 * Spaces RecyclerView items evenly: each side of an item gets half the requested dp, so two
 * neighbours end up a full step apart, and the list's own padding is set to that same half so the
 * outer items get the same gap. An item at headerPosition gets no top gap, a small bottom gap and
 * negative side offsets; -1 means there is no header.
 */
package com.example.a9hifi;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DisplayUtils2;

/**
 * Item间 间距
 */


public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int headerPosition = -1;

    public SpaceItemDecoration(int spacing) {
        // Halving comes before conversion and uses integer division: 10 becomes dpToPx(5) and 7
        // becomes dpToPx(3).
        this.spacing = DisplayUtils2.dpToPx(spacing / 2);
    }

    public SpaceItemDecoration(int spacing, int headerPosition) {
        this.spacing = DisplayUtils2.dpToPx(spacing / 2);
        this.headerPosition = headerPosition;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (headerPosition != -1 && parent.getChildAdapterPosition(view) == headerPosition) {
            outRect.top = 0;
            outRect.bottom = spacing / 2;
            outRect.left = -10;
            outRect.right = -10;
        } else {
            if (parent.getPaddingLeft() != spacing) {
                parent.setPadding(spacing, spacing, spacing, spacing);
                parent.setClipToPadding(false);
            }
            outRect.top = spacing;
            outRect.bottom = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
