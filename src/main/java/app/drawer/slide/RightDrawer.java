/*
 * Mirrors the narrow left drawer for the right edge: the panel sits left of the main view, and
 * offsets and positions are positive when open. slideState is 1 once the drag reaches the drag
 * range and 0 otherwise, so 0 is the resting state that onShow and onHide restore. finishDrag
 * settles the main view at the content width or at 0. drawContent places the main view, panel and
 * content from getOffset. A panel with a child is needed before dragging, since startDrag refuses
 * otherwise.
 */
package app.drawer.slide;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.drawer.BaseDrawer;

public class RightDrawer extends BaseDrawer {

	public View panel;

	public View content;

	public int slideState;

	public RightDrawer() {
		super(DIRECTION_RIGHT);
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

		stopTransitions();

		float overOffset = 0;
		if (oldOffset != 0) {
			// A negative offset means the view moved the wrong way, so it always recovers to 0.
			if (oldOffset < 0) {
				overOffset = 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else if (position >= dragRange) {
				overOffset = 0;
				lockState = 8;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			} else {
				// Without a fling the drawer opens past half the content width: content 400 wide
				// and position 250 gives 250 > 200, so it settles at 400. A fling opens it unless
				// the velocity is negative.
				boolean open = (isFling(velocity) ? !(velocity < 0)
						: (position > contentWidth / 2));
				overOffset = open ? contentWidth : 0;
				addTransition(new Transition(RECOVER_TAG, oldOffset, overOffset));
			}
		}

		super.finishDrag(velocity);
	}

	@Override
	public void updateDrag(float dx) {
		super.updateDrag(dx);

		float position = getPosition();
		float dragRange = getDragRange();
		// 1 once the drag has reached the drag range, 0 otherwise
		int newSlideState = position >= dragRange ? 1 : 0;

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
		return mainView.getWidth() * 0.618f;
	}

	@Override
	public void onShow() {
		super.onShow();
		slideState = 0;
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		super.onHide();
		slideState = 0;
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
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		float offset = getOffset();

		mainView.setTranslationX(offset);

		// Keeps the panel glued to the left edge of the main view.
		panel.setTranslationX(offset - mainView.getWidth());

		float slideX = getSlideOffset(offset, slideState);
		Transition t = findTransition(SLIDE_TAG);
		if (t != null) {
			float v = t.getValue();
			// while state 0, the transition may not push the content past its resting offset
			if (slideState != 0 || !(v < slideX)) {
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
		return super.getOffset();
	}

	/**
	 * For any state but 1, the result is -(offset - contentWidth) clamped to at most 0. With
	 * content 400 wide, offset 500 gives -100 and offset 300 gives 0. State 1 gives 0.
	 */
	public float getSlideOffset(float offset, int contentState) {
		float result = 0;
		if (contentState != 1) {
			float contentWidth = content.getWidth();
			result = -(offset - contentWidth);
			if (result > 0)
				result = 0;
		}
		return result;
	}
}
