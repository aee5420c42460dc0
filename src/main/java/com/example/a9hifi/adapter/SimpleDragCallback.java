package com.example.a9hifi.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDragCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Creates a Callback for the given drag and swipe allowed directions.
     *
     * @param dragDirs  Binary OR of direction flags in which the Views can be dragged. Must be
     *                  composed of {@link ItemTouchHelper#LEFT}, {@link ItemTouchHelper#RIGHT},
     *                  {@link ItemTouchHelper#START}, {@link ItemTouchHelper#END},
     *                  {@link ItemTouchHelper#UP}, {@link ItemTouchHelper#DOWN}. Set to ZERO to disallow
     *                  dragging in a direction.
     * @param swipeDirs Binary OR of direction flags in which the Views can be swiped. Must be
     *                  composed of {@link ItemTouchHelper#LEFT}, {@link ItemTouchHelper#RIGHT},
     *                  {@link ItemTouchHelper#START}, {@link ItemTouchHelper#END},
     *                  {@link ItemTouchHelper#UP}, {@link ItemTouchHelper#DOWN}. Set to ZERO to disallow
     *                  swiping in a direction.
     */
    public SimpleDragCallback(int dragDirs, int swipeDirs) {
        // The direction flags go straight to ItemTouchHelper. A value of zero turns off dragging
        // or swiping.
        super(dragDirs, swipeDirs);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false means no move is ever accepted, so items are not reordered in the
        // adapter even when dragging is allowed.
        return false;
    }

    /**
     * Swiped items are not removed from any data here.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
