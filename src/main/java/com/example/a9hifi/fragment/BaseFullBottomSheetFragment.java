/*
 * Bottom sheet dialog fragment that opens fully expanded with a height of the display height minus
 * topOffset. onCreateDialog builds a dialog that hides the soft keyboard on any touch while a view
 * has focus. onStart runs once the sheet view exists: it sets the sheet's background, height and
 * expanded state and keeps its BottomSheetBehavior for collapse and getBehavior.
 */
package com.example.a9hifi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.example.a9hifi.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Pixels left uncovered above the sheet; set it before onStart, which reads it through
     * computeHeight.
     */
    public int topOffset = 0;
    /**
     * Null until onStart finds the sheet view, hence the null check in collapse.
     */
    public BottomSheetBehavior<FrameLayout> behavior;

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void collapse() {
        if (null != behavior) {
            // Uses the hidden state, not the collapsed one, so the sheet leaves the screen instead
            // of shrinking to its peek height.
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the stock dialog is returned, and it lacks the keyboard handling
        // below.
        if (null == getContext()) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext()) {
            @Override
            public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
                // 隐藏键盘
                if (getCurrentFocus() != null) {
                    // Runs on every touch event before normal dispatch, so even a tap inside the
                    // focused field first hides the keyboard.
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetStyle);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the Material library's container view for the sheet content.
        getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The cast holds whenever onCreateDialog had a context and built the BottomSheetDialog
        // above.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog())
                .getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The params are changed in place and take effect on the next layout pass; for
            // example, a display 2000 px tall with topOffset 200 gives a sheet 1800 px tall.
            layoutParams.height = computeHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            //初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    private int computeHeight() {
        if (null != getContext()) {
            WindowManager wm    = (WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE);
            Point         point = new Point();
            if (null != wm) {
                wm.getDefaultDisplay().getSize(point);
                // The result is not clamped, so a topOffset larger than the display height gives a
                // negative height.
                return point.y - getTopOffset();

            }
        }
        // Fixed fallback height used when there is no context or window manager.
        return 1920;
    }

    public int getTopOffset() {
        return topOffset;
    }
}
