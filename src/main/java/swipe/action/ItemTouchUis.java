/*
 * Supplies ItemTouchUIUtil implementations that ItemTouchHelper can use to draw a swiped or
 * dragged row. The default one only shifts the view by dX and dY and puts it back in clearView.
 * The elevation variant also lifts the active view just above every other child while it is being
 * moved. It keeps the view's earlier elevation in a view tag and restores it when the view is
 * cleared.
 */
package swipe.action;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchUis {

    public static class DefaultItemTouchUi implements ItemTouchUIUtil {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                           int actionState, boolean isCurrentlyActive) {
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onSelected(View view) {
            // Do nothing
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                               int actionState, boolean isCurrentlyActive) {
            // Do nothing
        }

        @Override
        public void clearView(View view) {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }
    }

    public static class ElevationItemTouchUi extends DefaultItemTouchUi {

        /**
         * Skips the moving view itself and returns 0 when the RecyclerView has no other children.
         */
        private float getMaxElevation(RecyclerView recyclerView, View myView) {
            float result = 0;
            for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == myView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > result) {
                    result = elevation;
                }
            }
            return result;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View myView, float dX, float dY,
                           int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                // The tag is the marker: only the first active frame saves the elevation and
                // raises the view, and later frames find the tag and leave it alone. For example,
                // siblings at most at 4 put the view at 5.
                Object originalElevation = myView.getTag(R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(myView);
                    final float newElevation = 1f + getMaxElevation(recyclerView, myView);
                    ViewCompat.setElevation(myView, newElevation);
                    myView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            super.onDraw(c, recyclerView, myView, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(View view) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // The saved value comes from a boxed float, so only a Float is restored. The tag is
            // cleared either way, so the next drag records the elevation afresh.
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (float)tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);

            // Translation is reset after the elevation, through the default implementation.
            super.clearView(view);
        }
    }
}
