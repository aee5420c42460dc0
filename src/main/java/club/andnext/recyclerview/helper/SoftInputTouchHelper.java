/*
 * Hides the soft keyboard during a RecyclerView gesture without consuming any touch. On each
 * ACTION_MOVE it tests the set flag bits: FLAG_ON_SCROLL (1) matches while the list is not idle,
 * and FLAG_BELOW_VIEW (4) matches when the finger is below the view's bottom edge. On a match it
 * closes the input of the Activity's focused view.
 */
package club.andnext.recyclerview.helper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView}에서 스크롤 전 SoftInput 현재 state에 따라 자동으로 dismiss 하기 위한 헬퍼
 */

public class SoftInputTouchHelper implements RecyclerView.OnItemTouchListener {

	public static final int FLAG_ON_SCROLL = 1;
	public static final int FLAG_BELOW_VIEW = 1 << 2;

	public RecyclerView recyclerView;
	public int flags = FLAG_BELOW_VIEW;
	public boolean enabled = true;

	public void attachTo(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.addOnItemTouchListener(this);
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
		if (!enabled) {
			return false;
		}

		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				boolean needHide = false;
				if ((flags & FLAG_ON_SCROLL) != 0 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
					needHide = true;
				}
				if ((flags & FLAG_BELOW_VIEW) != 0 && e.getY() > rv.getHeight()) {
					needHide = true;
				}

				if (needHide) {
					Context ctx = rv.getContext();
					hideKeyboard(ctx);
				}
				break;
			}
		}

		// Always false, so the RecyclerView's own scrolling and item touches carry on unaffected.
		return false;
	}

	@Override
	public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
		if (!enabled) {
			return;
		}
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		if (!enabled) {
			return;
		}
	}

	/**
	 * Requires attachTo to have run first, since recyclerView is null until then.
	 */
	public void detach() {
		recyclerView.removeOnItemTouchListener(this);
	}

	public SoftInputTouchHelper setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public SoftInputTouchHelper setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	/**
	 * Returns without effect unless ctx itself is an Activity with a focused view, whose window
	 * token tells the input method which window to hide.
	 */
	public static final void hideKeyboard(final Context ctx) {

		if (!(ctx instanceof Activity)) {
			return;
		}

		Activity activity = (Activity) ctx;
		View view = activity.getCurrentFocus();
		if (view == null) {
			return;
		}

		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
