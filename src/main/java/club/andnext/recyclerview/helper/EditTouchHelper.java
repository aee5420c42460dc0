/*
 * Forwards touches that land in a RecyclerView row but off its text editor, or in the empty space
 * above the first row or below the last row, to that editor. It also hides the soft keyboard when
 * a drag scrolls the list or leaves its bottom edge. On ACTION_DOWN the helper picks the editor
 * and stores its rectangle in bounds. Each later event is copied, shifted into the editor's own
 * coordinates by translateEvent, and dispatched to it. findEditorAt and getChildBounds also use
 * bounds as scratch space.
 */
package club.andnext.recyclerview.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link RecyclerView}에서 {@link EditText} 등 편집 가능한 컴포넌트로 터치 이벤트를 전달하고,
 * 스크롤 시 소프트 키보드를 숨기기 위한 헬퍼
 */

public class EditTouchHelper implements RecyclerView.OnItemTouchListener {

	/**
	 * Bit flags combined in flags: FLAG_ON_SCROLL (1) hides the keyboard while the list is not
	 * idle, and FLAG_BELOW_VIEW (4) hides it when the finger moves below the RecyclerView's bottom
	 * edge.
	 */
	public static final int FLAG_ON_SCROLL = 1;
	public static final int FLAG_BELOW_VIEW = 1 << 2;

	public RecyclerView recyclerView;
	public TextView activeView;
	/**
	 * Shared scratch rectangle; once a gesture's DOWN has been handled, it holds activeView's
	 * rectangle in RecyclerView coordinates for translateEvent.
	 */
	public Rect bounds;
	public int flags = FLAG_BELOW_VIEW;
	public boolean enabled = true;

	public EditTouchHelper() {
		bounds = new Rect();
	}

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

		int actionMasked = e.getActionMasked();

		boolean needHide = false;
		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN: {
				// Every gesture chooses a new target, and bounds is then set to that editor's
				// rectangle in RecyclerView coordinates.
				activeView = findEditorAt(rv, e);
				if (activeView != null) {
					bounds = getChildBounds(rv, activeView);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int scrollState = rv.getScrollState();
				if ((flags & FLAG_ON_SCROLL) != 0 && scrollState != RecyclerView.SCROLL_STATE_IDLE) {
					needHide = true;
				}
				if ((flags & FLAG_BELOW_VIEW) != 0 && e.getY() > rv.getHeight()) {
					needHide = true;
				}

				// When the list leaves the idle state or the keyboard is to be hidden, the editor
				// gets a CANCEL so it drops its press or selection. Clearing activeView then stops
				// forwarding for the rest of the gesture.
				if (activeView != null && (needHide || scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
					MotionEvent cancelEvent = translateEvent(e);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					activeView.dispatchTouchEvent(cancelEvent);
					cancelEvent.recycle();
					activeView = null;
				}

				if (needHide) {
					Context ctx = rv.getContext();
					hideKeyboard(ctx);
				}
				break;
			}
		}

		// Runs after the switch, so the DOWN that chose the editor is forwarded too, while a MOVE
		// that just sent CANCEL forwards nothing. UP and CANCEL are delivered here before
		// activeView is cleared below.
		if (activeView != null) {
			MotionEvent delegateEvent = translateEvent(e);
			activeView.dispatchTouchEvent(delegateEvent);
			delegateEvent.recycle();
		}

		if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
			activeView = null;
		}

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

	public void detach() {
		recyclerView.removeOnItemTouchListener(this);
	}

	public EditTouchHelper setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!this.enabled) {
			activeView = null;
		}
		return this;
	}

	public EditTouchHelper setFlags(int flags) {
		this.flags = flags;
		return this;
	}

	/**
	 * Finds the row at the touch's height by probing the horizontal centre. With no row there, a
	 * touch below the last row uses the last row, a touch above the first row uses the first, and
	 * a gap between rows yields null. Returns that row's first editor unless the touch is on the
	 * editor itself.
	 */
	@Nullable
	public TextView findEditorAt(RecyclerView recyclerView, MotionEvent event) {

		int recyclerWidth = recyclerView.getWidth();
		float event_y = event.getY();

		View found = null;
		found = recyclerView.findChildViewUnder(recyclerWidth / 2, event_y);
		if (found == null) {
			if (recyclerView.getChildCount() == 0) {
				return null;
			}

			found = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
			bounds = getChildBounds(recyclerView, found);
			if (event_y > bounds.bottom) {
				// 마지막 아이템보다 아래를 터치한 경우
			} else {
				found = recyclerView.getChildAt(0);
				bounds = getChildBounds(recyclerView, found);
				if (event_y < bounds.top) {
					// 첫 아이템보다 위를 터치한 경우
				} else {
					return null;
				}
			}
		}

		if (found == null) {
			return null;
		}

		TextView childEditor = findEditorIn(found);
		if (childEditor != null) {
			bounds.set(0, 0, childEditor.getWidth(), childEditor.getHeight());
			recyclerView.offsetDescendantRectToMyCoords(childEditor, bounds);
			if (bounds.contains((int) event.getX(), (int) event.getY())) {
				// 편집 뷰 자체를 터치한 경우에는 이벤트를 전달하지 않음
				return null;
			}
		}

		return childEditor;
	}

	/**
	 * Depth-first search for the first visible, enabled view that edits text or has selectable
	 * text. An invisible or disabled group hides its whole subtree.
	 */
	@Nullable
	public TextView findEditorIn(View view) {

		int visibility = view.getVisibility();
		if (visibility != View.VISIBLE) {
			// 보이지 않는 뷰에 대해서는 무시
			return null;
		}

		boolean isEnabled = view.isEnabled();
		if (!isEnabled) {
			// disabled 되었다면 글자 입력하지 못함
			return null;
		}

		if (view instanceof EditText) {
			return (EditText) view;
		}

		if (view instanceof TextView) {
			TextView child = (TextView) view;
			if (child.onCheckIsTextEditor()) {
				return child;
			} else if (child.isTextSelectable()) {
				return child;
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) view;
			int count = groupView.getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = groupView.getChildAt(i);
				TextView result = findEditorIn(childView);
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}

	/**
	 * Copies e and clamps its position into activeView's local coordinates. Example: bounds left
	 * 40 and right 240 turn x 10 into 0, x 100 into 60, and x 300 into the editor width 200. The
	 * caller recycles the copy.
	 */
	public MotionEvent translateEvent(MotionEvent e) {
		MotionEvent newEvent = MotionEvent.obtain(e);

		float event_x = e.getX();
		float event_y = e.getY();

		float edited_x;
		if (event_x < bounds.left) {
			edited_x = 0;
		} else if (event_x > bounds.right) {
			edited_x = activeView.getWidth();
		} else {
			edited_x = event_x - bounds.left;
		}

		float edited_y;
		if (event_y < bounds.top) {
			edited_y = 0;
		} else if (event_y > bounds.bottom) {
			edited_y = activeView.getHeight();
		} else {
			edited_y = event_y - bounds.top;
		}

		newEvent.setLocation(edited_x, edited_y);
		return newEvent;
	}

	/**
	 * Fills and returns the shared bounds Rect rather than a new one, so a kept result changes
	 * with later calls.
	 */
	public Rect getChildBounds(RecyclerView recyclerView, View child) {
		bounds.set(0, 0, child.getWidth(), child.getHeight());
		recyclerView.offsetDescendantRectToMyCoords(child, bounds);
		return bounds;
	}

	/**
	 * Does nothing unless ctx itself is an Activity with a focused view, whose window token tells
	 * the input method which window to close.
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
