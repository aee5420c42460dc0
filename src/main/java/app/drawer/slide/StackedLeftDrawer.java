/*
 * Drives a left-side drawer made of several stacked panels to the right of the main view. Each
 * panel's width is that of its first child, and the panels spread out in proportion to their
 * cumulative widths as the main view opens. The last panel is placed apart from the others: it
 * follows slideState and an interpolated SLIDE_TAG transition. Dragging beyond the drag range also
 * starts a SCROLL_TAG transition and, on release, passes lock state 4 to the listener. Panels must
 * be added before any drag, draw, show or hide.
 */
package app.drawer.slide;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.drawer.BaseDrawer;

import java.util.ArrayList;

public class StackedLeftDrawer extends BaseDrawer {

	public int slideState;

	public ArrayList<ViewGroup> panels;

	public StackedLeftDrawer() {
		super(DIRECTION_LEFT);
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
		// Kept aside and handed to the listener only after super.finishDrag has run.
		Integer newLockState = null;

		stopTransitions();

		float overOffset = 0;
		if (oldOffset != 0) {
			if (oldOffset > 0) {
				overOffset = 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else if (position <= -dragRange) {
				overOffset = 0;
				newLockState = 4;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else {
				// Opening uses half the combined panel width: panels 200+200+200 and position -350
				// give -350 < -300, so the drawer settles at -600.
				boolean open = (isFling(velocity) ? !(velocity > 0)
						: (position < -getStackedWidth() / 2));
				overOffset = open ? -getStackedWidth() : 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			}
		}

		super.finishDrag(velocity);

		if (newLockState != null) {
			listener.setLockMode(this, newLockState);
			listener.applyLockMode(this, newLockState);
		}
	}

	@Override
	public void updateDrag(float dx) {
		super.updateDrag(dx);

		float position = getPosition();
		float dragRange = getDragRange();
		// 0 once the drag has gone past the drag range, 1 otherwise
		int newSlideState = position > -dragRange ? 1 : 0;

		// Starts at most one scroll, and only while none is running and scrollOffset is 0. With a
		// main view 1000 wide and position -850, the scroll runs from 0 to 928 - 850 = 78; a stop
		// at or below the start adds nothing.
		if (position <= -dragRange && scrollOffset == 0
				&& findTransition(SCROLL_TAG) == null) {
			float startX = scrollOffset;
			float stopX = mainView.getWidth() * 0.928f - Math.abs(position);
			if (stopX > startX) {
				addTransition(new Transition(SCROLL_TAG, startX, stopX));
			}
		}

		if (slideState != newSlideState) {
			removeTransition(SLIDE_TAG);

			float offset = getOffset();
			float startSlideX = getSlideOffset(offset, slideState);
			float stopSlideX = getSlideOffset(offset, newSlideState);

			if (startSlideX != stopSlideX) {
				addTransition(new Transition(SLIDE_TAG, startSlideX, stopSlideX));
			}
		}

		slideState = newSlideState;
	}

	@Override
	public float getDragRange() {
		float baseRange = mainView.getWidth() * 0.80f;
		float stackedWidth = getStackedWidth();
		// A main view 1000 wide gives a base range of 800. That is used for panels totalling 600,
		// but panels totalling 900 give 1.2 * 900 = 1080.
		return baseRange < stackedWidth ? 1.2f * stackedWidth : baseRange;
	}

	@Override
	public void onShow() {
		super.onShow();
		slideState = 1;

		for (View view : panels) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHide() {
		super.onHide();

		slideState = 1;
		for (View view : panels) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public float getStackedWidth() {
		return getWidthUpTo(panels.size());
	}

	@Override
	public void addPanel(View v) {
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

		float totalWidth = getStackedWidth();
		// All but the last panel sit at offset + width + (-offset) * (width before them / total).
		// With a main view 1000 wide, offset -600 and three panels 200 wide, panel 0 lands at 400
		// and panel 1 at 600.
		for (int i = 0, size = panels.size() - 1; i < size; i++) {
			float factor = getWidthUpTo(i) / totalWidth;
			float sx = offset + mainView.getWidth() + (-offset) * factor;
			panels.get(i).setTranslationX(sx);
		}

		// the last panel moves between its stacked place and the edge of the main view
		float slideX = getSlideOffset(offset, slideState);
		Transition t = findTransition(SLIDE_TAG);
		if (t != null) {
			float factor = t.getProgress();

			// Progress moves the last panel from the main view's right edge toward its stacked
			// place in state 1, and back the other way in state 0.
			if (slideState == 1) {
				slideX = offset + mainView.getWidth();
				slideX += (getSlideOffset(offset, 1) - slideX)
						* factor;
			} else if (slideState == 0) {
				float stopSlideX = getSlideOffset(offset, 1);
				float startSlideX = offset + mainView.getWidth();
				slideX = stopSlideX - (stopSlideX - startSlideX) * factor;
			}
		}

		if (slideX < 0)
			slideX = 0;

		panels.get(panels.size() - 1).setTranslationX(slideX);
	}

	@Override
	public float getOffset() {
		// A RECOVER_TAG value returns at once, so scrollOffset is not refreshed from its
		// transition on that call.
		Transition t = findTransition(RECOVER_TAG);
		if (t != null) {
			offset = t.getValue();
			return offset;
		}

		// keep the scroll offset in step with its running transition
		t = findTransition(SCROLL_TAG);
		if (t != null) {
			scrollOffset = t.getValue();
		}

		return super.getOffset();
	}

	public float getSlideOffset(float offset, int contentState) {
		float result;
		if (contentState == 0) {
			result = offset + mainView.getWidth();
		} else {
			result = offset + mainView.getWidth();
			float totalWidth = getStackedWidth();
			float factor = getWidthUpTo(panels.size() - 1) / totalWidth;
			result += (-offset) * factor;
		}
		return result;
	}

	// total width of the first children of the first index panels
	public float getWidthUpTo(int index) {
		int totalWidth = 0;
		// An index beyond the list is clamped to its size, so getWidthUpTo(panels.size()) is the
		// full stacked width.
		int count = index > panels.size() ? panels.size() : index;
		for (int i = 0; i < count; i++) {
			ViewGroup g = panels.get(i);
			View child = g.getChildAt(0);
			totalWidth += child.getWidth();
		}
		return totalWidth;
	}
}
