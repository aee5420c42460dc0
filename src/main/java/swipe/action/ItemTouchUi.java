package swipe.action;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hooks for drawing a touched item view, plus callbacks when it is selected and when it is
 * cleared.
 */
public interface ItemTouchUi {

    void onDraw(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY,
                int actionState, boolean isCurrentlyActive);

    void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY,
                    int actionState, boolean isCurrentlyActive);

    void onSelected(View myView);

    void clearView(View myView);
}
