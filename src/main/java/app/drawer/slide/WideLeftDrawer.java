/*
 * Drives a wide left-side drawer: one panel sits right of the main view, and its first child, the
 * content, slides on its own according to slideState. Dragging past 80% of the main view width
 * starts a SCROLL_TAG transition. On release that same condition returns the offset to 0 and
 * passes lock state 4 to the listener. Otherwise the drawer settles open at minus the content
 * width or closed at 0, and the listener is notified when it settles open. getOffset prefers a
 * running RECOVER_TAG transition and, failing that, refreshes scrollOffset from a running scroll
 * transition.
 */
package app.drawer.slide;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.drawer.BaseDrawer;

public class WideLeftDrawer extends BaseDrawer {

	public View panel;

	public View content;

	public int slideState;

	public WideLeftDrawer() {
		super(DIRECTION_LEFT);
	}

	@Override
	public BaseDrawer startDrag(float downX) {
		if (panel == null || content == null) {
			return null;
		}

		return super.startDrag(downX);
	}

	@Override
	public void finishDrag(float velocity) {
		float oldOffset = getOffset();
		float position = getPosition();
		float dragRange = getDragRange();
		int contentWidth = content.getWidth();
		Integer newLockState = null;

		stopTransitions();

		float overOffset = 0;
		// overOffset is still 0 here, so this tests for any nonzero offset.
		if (oldOffset != overOffset) {
			if (oldOffset > 0) {
				overOffset = 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else if (position <= -dragRange) {
				overOffset = 0;
				newLockState = 4;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else {
				boolean open;
				if (isFling(velocity)) {
					open = !(velocity > 0);
				} else if (scrollOffset > 0 || findTransition(SCROLL_TAG) != null) {
					open = position < -contentWidth;
				} else {
					open = position < -contentWidth / 2;
				}
				overOffset = open ? -contentWidth : 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			}
		}

		super.finishDrag(velocity);

		if (newLockState != null) {
			listener.setLockMode(this, newLockState);
			listener.applyLockMode(this, newLockState);
		}

		// Reached only when the drawer settles open at minus the content width.
		if (overOffset != 0) {
			listener.notifyStateChanged(this);
		}
	}

	@Override
	public void updateDrag(float dx) {
		super.updateDrag(dx);

		float position = getPosition();
		float dragRange = getDragRange();
		// 0 once the drag has gone past the drag range, 1 otherwise
		int newSlideState = position > -dragRange ? 1 : 0;

		if (position <= -dragRange && scrollOffset == 0
				&& findTransition(SCROLL_TAG) == null) {
			float startX = scrollOffset;
			// With a main view 1000 wide and position -850, the scroll runs from 0 to 78. A
			// position beyond -928 gives a negative stop, and it is still added.
			float stopX = mainView.getWidth() * 0.928f - Math.abs(position);
			addTransition(new Transition(SCROLL_TAG, startX, stopX));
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
		return mainView.getWidth() * 0.80f;
	}

	@Override
	public void onShow() {
		super.onShow();
		slideState = 1;
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		super.onHide();
		slideState = 1;
		panel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void addPanel(View v) {
		panel = v;
		content = null;

		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			if (g.getChildCount() > 0) {
				content = g.getChildAt(0);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void close(boolean anim) {
		panel.setVisibility(View.VISIBLE);
		stopTransitions();

		float startX = getOffset();
		float stopX = -getViewWidth(content);
		Transition t = new Transition(RECOVER_TAG, startX, stopX);
		if (!anim) {
			t.setDuration(0L);
		}

		addTransition(t);
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		float offset = getOffset();

		mainView.setTranslationX(offset);

		panel.setTranslationX(offset + mainView.getWidth());

		float slideX = getSlideOffset(offset, slideState);
		Transition t = findTransition(SLIDE_TAG);
		if (t != null) {
			float v = t.getValue();
			// while state 1, the transition may not push the content past its resting offset
			if (slideState != 1 || !(v > slideX)) {
				slideX = v;
			}
		}
		content.setTranslationX(slideX);
	}

	@Override
	public float getOffset() {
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
		float result = 0;
		if (contentState != 0) {
			float contentWidth = content.getWidth();
			result = -(offset + contentWidth);
			if (result < 0)
				result = 0;
		}
		return result;
	}
}
