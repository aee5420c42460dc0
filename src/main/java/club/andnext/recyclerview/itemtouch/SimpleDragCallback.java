/*
 * Drag-only ItemTouchHelper callback that lifts the dragged row above its neighbours and puts it
 * back afterwards. Long-press dragging and swiping are switched off, so a drag starts only through
 * ItemTouchHelper.startDrag, and subclasses still supply onMove. onChildDraw raises the elevation
 * once per drag and records the old value in a view tag. clearView restores the value from that
 * tag.
 */
package club.andnext.recyclerview.itemtouch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import club.andnext.recyclerview.R;

/**
 * Item 드래깅 동작 Callback 구현
 *
 * 간단한 드래깅 gesture 만 지원하며 더 정밀한 동작이 필요할 때에는 {@link ItemTouchHelper.Callback} 사용
 */
public abstract class SimpleDragCallback extends ItemTouchHelper.SimpleCallback {

	/**
	 * Added, in pixels, on top of the highest elevation among the other attached rows while a row
	 * is dragged.
	 */
	public float dragElevation = 12f;

	public SimpleDragCallback(int dragDirs, int swipeDirs) {
		super(dragDirs, swipeDirs);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	/**
	 * Left empty because swiping is disabled.
	 */
	@Override
	public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		return super.canDropOver(recyclerView, current, target);
	}

	@Override
	public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	/**
	 * Restores the saved elevation and clears the tag so the next drag of a recycled view records
	 * a fresh value. Subclasses must call super.
	 */
	@Override
	@CallSuper
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

		View itemView = viewHolder.itemView;
		Object oldElevation = itemView.getTag(R.id.anc_item_drag_previous_elevation);
		if (oldElevation != null && oldElevation instanceof Float) {
			ViewCompat.setElevation(itemView, (float) oldElevation);
		}
		itemView.setTag(R.id.anc_item_drag_previous_elevation, null);

		super.clearView(recyclerView, viewHolder);
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return super.getMovementFlags(recyclerView, viewHolder);
	}

	@Override
	public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
		return super.getMoveThreshold(viewHolder);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

		if (isCurrentlyActive) {
			View itemView = viewHolder.itemView;
			// The tag marks that this drag already lifted the view, so later frames don't add
			// elevation again. Example: other rows peak at 4 and dragElevation is 12, so the row
			// is set to 16 and its previous elevation is stored.
			if (itemView.getTag(R.id.anc_item_drag_previous_elevation) == null) {
				Float previousElevation = ViewCompat.getElevation(itemView);
				float maxElevation = findMaxElevation(recyclerView, itemView);
				ViewCompat.setElevation(itemView, dragElevation + maxElevation);
				itemView.setTag(R.id.anc_item_drag_previous_elevation, previousElevation);
			}
		}
	}

	/**
	 * Skips the dragged view so its own raised elevation does not feed back into the result.
	 * Returns 0 when no other children exist.
	 */
	private float findMaxElevation(RecyclerView recyclerView, View dragging) {
		float max = 0f;
		int childCount = recyclerView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = recyclerView.getChildAt(i);
			if (child == dragging) {
				continue;
			}
			float elevation = ViewCompat.getElevation(child);
			if (elevation > max) {
				max = elevation;
			}
		}
		return max;
	}
}
