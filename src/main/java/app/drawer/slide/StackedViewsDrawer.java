/*
 * Lays out several panels to the right of the main view and spreads them as the main view slides
 * left, up to their combined width. Panels come from the constructor or addPanel. A panel's width
 * is taken from its first child, and the sum of these widths is the drag range. finishDrag settles
 * the offset at either 0 or minus that range, and drawContent places the main view and every panel
 * from getOffset.
 */
package app.drawer.slide;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.drawer.BaseDrawer;

import java.util.ArrayList;

public class StackedViewsDrawer extends BaseDrawer {

	public ArrayList<ViewGroup> panels;

	/**
	 * Each item goes through addPanel, so items that are GONE, are not view groups or have no
	 * children are dropped; with none left, panels stays null.
	 */
	public StackedViewsDrawer(View... items) {
		super(DIRECTION_LEFT);
		if (items != null) {
			for (View view : items) {
				addPanel(view);
			}
		}
	}

	@Override
	public BaseDrawer startDrag(float downX) {
		if (panels == null || panels.isEmpty()) {
			return null;
		}
		return super.startDrag(downX);
	}

	@Override
	public void finishDrag(float velocity) {
		float oldOffset = getOffset();
		float position = getPosition();
		float dragRange = getDragRange();

		stopTransitions();

		float overOffset = 0;
		if (oldOffset != 0) {
			if (oldOffset > 0) {
				overOffset = 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else {
				// Opens when dragged past half the range, or on a fling whose velocity is not
				// positive; panels 300+200 give a range of 500 and a threshold of -250.
				boolean open = (isFling(velocity) ? !(velocity > 0)
						: (position < -dragRange / 2));
				overOffset = open ? -dragRange : 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			}
		}

		super.finishDrag(velocity);
	}

	@Override
	public void updateDrag(float dx) {
		super.updateDrag(dx);
	}

	@Override
	public float getDragRange() {
		return getWidthUpTo(panels.size());
	}

	@Override
	public void onShow() {
		super.onShow();
		for (View view : panels) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHide() {
		super.onHide();

		for (View view : panels) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public float getOffset() {
		Transition t = findTransition(RECOVER_TAG);
		if (t != null) {
			offset = t.getValue();
			return offset;
		}

		return super.getOffset();
	}

	@Override
	public void addPanel(View v) {
		// GONE views, non-groups and empty groups are skipped without error.
		if (v.getVisibility() == View.GONE) {
			return;
		}
		if (!(v instanceof ViewGroup)) {
			return;
		}
		ViewGroup g = (ViewGroup) v;
		if (g.getChildCount() <= 0) {
			return;
		}

		if (panels == null) {
			panels = new ArrayList<ViewGroup>();
		}
		panels.add(g);
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		float offset = getOffset();

		mainView.setTranslationX(offset);

		float dragRange = getDragRange();
		int count = panels.size();
		for (int i = 0; i < count; i++) {
			// With a main view 1000 wide, offset -500 and panels 300 and 200, panel 0 lands at 500
			// and panel 1 at 500 + 500 * 0.6 = 800.
			float factor = getWidthUpTo(i) / dragRange;
			float dx = offset + mainView.getWidth() + (-offset) * factor;
			panels.get(i).setTranslationX(dx);
		}
	}

	// total width of the first children of the first index panels
	public float getWidthUpTo(int index) {
		int totalWidth = 0;
		int count = index > panels.size() ? panels.size() : index;
		for (int i = 0; i < count; i++) {
			ViewGroup g = panels.get(i);
			View child = g.getChildAt(0);
			totalWidth += child.getWidth();
		}
		return totalWidth;
	}
}
