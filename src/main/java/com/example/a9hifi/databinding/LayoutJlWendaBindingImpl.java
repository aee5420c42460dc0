/*
 * Binds a JlListBean to a question layout: a root LinearLayout with a title TextView and an
 * included header layout, and no image. setItem stores the item, raises dirty bit 0x1 and
 * schedules a rebind; executeBindings sets jtitle on the TextView and gives the item to the
 * header's setBean. The header binding also receives every invalidation, pending check and
 * lifecycle owner, and mDirtyFlags is changed only under the instance lock.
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

public class LayoutJlWendaBindingImpl extends LayoutJlWendaBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: root, title and header. The header is layout_jl_header, inflated at slot 2
        // inside the root at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"layout_jl_header"},
            new int[] {2},
            new int[] {R.layout.layout_jl_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView mboundView1;
    @Nullable
    public final LayoutJlHeaderBinding mboundView2;

    public LayoutJlWendaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the three slots from the inflated tree for the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public LayoutJlWendaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Drops the tags that mapBindings used to find the views.
        this.root.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.example.a9hifi.databinding.LayoutJlHeaderBinding) bindings[2];
        // Makes the header a child binding so that it rebinds together with this one.
        setContainedBinding(this.mboundView2);
        setRootTag(root);
        // Must come last, because it uses mboundView2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone passes the 0x3 mask, so the initial bind runs even when no item is
                // ever set.
                mDirtyFlags = 0x2L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false.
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
            // Example: flags 0x2 after construction become 0x3; executeBindings then resets them
            // to 0 and rebinds.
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
        // Reading and clearing under one lock keeps an item set during binding from being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.a9hifi.model.JlListBean item = mItem;
        java.lang.String itemJtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the title stays null and the TextView is cleared.
                if (item != null) {
                    // read item.jtitle
                    itemJtitle = item.jtitle;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The header is handed the same item each time this layout rebinds.
            this.mboundView2.setBean(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemJtitle);
        }
        // Applies the header's pending bindings in the same pass.
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
