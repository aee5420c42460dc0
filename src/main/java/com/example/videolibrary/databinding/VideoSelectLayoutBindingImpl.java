/*
 * Concrete binding for the video selection layout: it locates the layout's views by id, passes
 * seven of them to the base class and keeps the root LinearLayout itself. It declares no
 * variables, so its binding state is a single dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.example.videolibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.videolibrary.R;

public class VideoSelectLayoutBindingImpl extends VideoSelectLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 holds the root and slots 1 to 7 hold these ids, so mapBindings is asked for 8
        // slots; for example R.id.mBtnBack goes to slot 2 and is later passed as backButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.mBtnBack, 2);
        sViewsWithIds.put(R.id.cameraPreviewLy, 3);
        sViewsWithIds.put(R.id.capturePreview, 4);
        sViewsWithIds.put(R.id.openCameraPermissionLy, 5);
        sViewsWithIds.put(R.id.mOpenCameraPermission, 6);
        sViewsWithIds.put(R.id.video_gridview, 7);
    }
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public VideoSelectLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public VideoSelectLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: slot 3
        // (cameraPreviewLy) becomes cameraPreviewContainer and slot 1 (title_layout) becomes
        // titleLayout. Changing either table means changing this list too.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (com.example.videolibrary.features.camera.view.CameraPreviewLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.GridView) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The layout tag has already selected this class, so it is cleared; setRootTag then marks
        // the root for this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs only after every view field is assigned, so the first rebind sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id without storing anything, because no variables are declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Taken under the same lock as invalidateAll, so a concurrent invalidate cannot be
            // lost halfway through the clear.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never triggers a rebind.
        return false;
    }
}
