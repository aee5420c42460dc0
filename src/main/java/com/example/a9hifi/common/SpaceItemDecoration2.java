/*
 * Spaces grid items evenly. Each column's left and right insets are chosen so that every column
 * gets the same total horizontal gap. The first row also gets a top gap, every item gets a bottom
 * gap, and a view without an adapter position gets no inset.
 */
package com.example.a9hifi.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;
    public SpaceItemDecoration2(int spacing, int spanCount){

        this.spacing = spacing;
        this.spanCount = spanCount;

    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed reports a negative position, so it gets zero insets instead
        // of going through the column math.
        if(position >= 0) {
            int column = position % spanCount;
            // With spacing 30 and spanCount 2, column 0 gets left 30 and right 15, and column 1
            // gets left 15 and right 30, so both outer edges are 30 and the middle gap is 15 + 15.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            //判断是否是第一排的item
            if(position < spanCount) {
                outRect.top = spacing;
            }
            //每个item的下边距
            outRect.bottom = spacing;

        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

        }

    }
}
