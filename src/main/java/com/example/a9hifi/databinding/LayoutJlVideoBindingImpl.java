/*
 * Binds a JlListBean to a video layout: a root LinearLayout with a title TextView, a
 * CustomImageView thumbnail and an included header layout. Construction maps the views, clears
 * their tags and marks all bindings dirty. setItem raises dirty bit 0x1 and schedules a rebind;
 * executeBindings then reads jtitle and the img of the first jvideo entry into the views and
 * passes the item to the header's setBean. Invalidation, pending checks and the lifecycle owner
 * are forwarded to the header binding, and mDirtyFlags is only touched under the instance lock.
 */
package com.example.a9hifi.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.example.a9hifi.R;
import com.example.a9hifi.view.CustomImageView;

public class LayoutJlVideoBindingImpl extends LayoutJlVideoBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 3 of the four binding slots is filled by inflating layout_jl_header inside the root
        // at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_jl_header"},
            new int[] {3},
            new int[] {R.layout.layout_jl_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final CustomImageView mboundView2;
    @Nullable
    public final LayoutJlHeaderBinding mboundView3;

    public LayoutJlVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the four views and bindings by slot for
        // the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LayoutJlVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the binding tags left on the views once they have been located.
        this.root.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.example.a9hifi.view.CustomImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.example.a9hifi.databinding.LayoutJlHeaderBinding) bindings[3];
        // Makes the header a child binding that rebinds along with this one.
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Must stay after the field assignments, since invalidateAll uses mboundView3.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone still satisfies the 0x3 mask, so the first pass binds whatever item
                // is set, including null.
                mDirtyFlags = 0x2L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 maps to the item. Any other id returns false so that the caller knows nothing
        // was set.
        if (1 == variableId) {
            setItem((com.example.a9hifi.model.JlListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.example.a9hifi.model.JlListBean Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: flags 0x2 from construction become 0x3 here; the next executeBindings
            // snapshots 0x3, resets the flags to 0 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under one lock, so a concurrent setItem adds new bits and
        // schedules a further pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.a9hifi.model.JlListBean item = mItem;
        java.lang.String itemJvideoImg = null;
        java.util.List<com.example.a9hifi.model.JlVideoBean> itemJvideo = null;
        com.example.a9hifi.model.JlVideoBean jvideo = null;
        java.lang.String itemJtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the title, the list and the URL null, which clears both
                // views.
                if (item != null) {
                    // read item.jvideo
                    itemJvideo = item.jvideo;
                    // read item.jtitle
                    itemJtitle = item.jtitle;
                }


                // Takes the first entry of jvideo; its img becomes the thumbnail URL.
                if (itemJvideo != null) {
                    // read item.jvideo.get(0)
                    jvideo = itemJvideo.get(0);
                }


                if (jvideo != null) {
                    // read item.jvideo.get(0).img
                    itemJvideoImg = jvideo.img;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The header shares the same item and is refreshed whenever this layout is.
            this.mboundView3.setBean(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemJtitle);
            CustomImageView.loadImageWithOptions(this.mboundView2, itemJvideoImg, false, 5, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL, 1);
        }
        // Runs the header's pending bindings in this same pass.
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
