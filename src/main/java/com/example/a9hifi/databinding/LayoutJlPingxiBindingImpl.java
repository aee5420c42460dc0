/*
 * Binds a JlListBean to a layout whose root LinearLayout holds a title TextView, a CustomImageView
 * and an included footer layout. The constructor maps the inflated views, clears their binding
 * tags and marks everything dirty. setBean stores the bean, raises a dirty bit and schedules a
 * rebind; executeBindings then copies the title and the first picture's img into the views and
 * hands the same bean to the footer binding. mDirtyFlags is guarded by the instance lock, and
 * invalidation, pending checks and the lifecycle owner are all passed on to the footer binding as
 * well.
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

public class LayoutJlPingxiBindingImpl extends LayoutJlPingxiBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: the root, the title, the image and the footer. Slot 3 is filled by
        // inflating layout_jl_footer inside the root view at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_jl_footer"},
            new int[] {3},
            new int[] {R.layout.layout_jl_footer});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final TextView mboundView1;
    @NonNull
    public final CustomImageView mboundView2;
    @Nullable
    public final LayoutJlFooterBinding mboundView3;

    public LayoutJlPingxiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-element array indexed by binding
        // slot, which the other constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LayoutJlPingxiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate the views, so those tag slots are free
        // again.
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.example.a9hifi.view.CustomImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.example.a9hifi.databinding.LayoutJlFooterBinding) bindings[3];
        // Registers the footer as a child binding so that it rebinds together with this one.
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Runs only after every field is assigned, because invalidateAll reaches into mboundView3
        // and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, so the first executeBindings still passes the 0x3 mask and
                // pushes the current bean, even a null one, into the views.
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
        // Id 1 is the only variable this binding accepts. Any other id returns false and leaves
        // the state unchanged.
        if (1 == variableId) {
            setBean((com.example.a9hifi.model.JlListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable com.example.a9hifi.model.JlListBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Example: after construction the flags are 0x2; this OR makes them 0x3, so the next
            // executeBindings sees a nonzero mask and rebinds.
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
        // Reads and clears the flags under one lock, so a setBean that arrives mid-bind sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.example.a9hifi.model.JlPicBean> beanJpic = null;
        java.lang.String beanJtitle = null;
        com.example.a9hifi.model.JlListBean bean = mBean;
        java.lang.String beanJpicGet0Img = null;
        com.example.a9hifi.model.JlPicBean beanJpicGet0 = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves both the title and the image URL null, so the views are
                // cleared rather than left showing stale data.
                if (bean != null) {
                    // read bean.jtitle
                    beanJtitle = bean.jtitle;
                    // read bean.jpic
                    beanJpic = bean.jpic;
                }


                // A null or empty jpic list leaves the first picture null.
                if (beanJpic != null && beanJpic.size() > 0) {
                    // read bean.jpic.get(0)
                    beanJpicGet0 = beanJpic.get(0);
                }


                // img is read only when a first picture was found; a null entry in the list also
                // leaves the URL null.
                if (beanJpicGet0 != null) {
                    // read bean.jpic.get(0).img
                    beanJpicGet0Img = beanJpicGet0.img;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView3.setBean(bean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanJtitle);
            // Loads the first picture's URL with fixed options, including the
            // glide-transformations corner type ALL.
            CustomImageView.loadImageWithOptions(this.mboundView2, beanJpicGet0Img, false, 5, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL, 1);
        }
        // Runs the footer's pending bindings now, so it updates in the same pass as this layout.
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
