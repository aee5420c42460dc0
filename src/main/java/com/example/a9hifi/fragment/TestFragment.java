/*
 * Bottom-sheet dialog fragment with the BottomSheetDialog style. It inflates test_layout, sizes it
 * to 80% of the screen height, and clears the background of the sheet container so that only the
 * inflated layout is drawn.
 */
package com.example.a9hifi.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.a9hifi.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TestFragment extends BottomSheetDialogFragment {
    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is set in onCreate, which runs before onCreateDialog builds the dialog that
        // uses it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.test_layout, null);
        dialog.setContentView(view);
        // The layout params are read after setContentView, because the view was inflated without a
        // parent and has none before it is added.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // For example, a screen 2000px tall gives 2000 × 0.80 = 1600px.
        layoutParams.height = (int) (dialog.getContext().getResources().getDisplayMetrics().heightPixels * 0.80);
        view.setLayoutParams(layoutParams);

        // design_bottom_sheet is the Material library's id for the sheet container that wraps the
        // content view.
        View bottomView = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = ((BottomSheetDialog) getDialog());
    }
}
