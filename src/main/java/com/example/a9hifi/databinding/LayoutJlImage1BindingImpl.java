/*
 * Binds a JlListBean to a single-picture list item: a title, the first picture of jpic and an
 * included layout_jl_header. The header's own binding receives the same bean. This outer binding
 * owns the header binding and forwards invalidation, pending checks, the lifecycle owner and each
 * binding pass to it. As a result the header refreshes in the same pass as the item. Dirty bits
 * 0x1 (bean set) and 0x2 (invalidate all) both lead to a full rebind of the title, the image and
 * the header.
 */
package com.example.a9hifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.a9hifi.view.CustomImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LayoutJlImage1BindingImpl extends LayoutJlImage1Binding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(5);
        // The header is included inside the view in slot 1, and its binding is stored in slot 4 of
        // the five-slot array.
        sIncludes.setIncludes(1, 
            new String[] {"layout_jl_header"},
            new int[] {4},
            new int[] {com.example.a9hifi.R.layout.layout_jl_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final CustomImageView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView2;
    @Nullable
    public final com.example.a9hifi.databinding.LayoutJlHeaderBinding mboundView1;

    public LayoutJlImage1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutJlImage1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Slot 0 is the root, handed to the base class as rootLayout. The field mboundView0 holds
        // slot 1, the view that contains the header.
        this.mboundView0 = (android.widget.LinearLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.example.a9hifi.databinding.LayoutJlHeaderBinding) bindings[4];
        // Registers the header binding as a child, so it follows this binding's rebind scheduling.
        setContainedBinding(this.mboundView1);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the header as well, so a full refresh reaches both layouts.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work for the whole item.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the bean, is accepted; other ids return false.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the header uses the same lifecycle owner as the outer binding.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen under the lock, so a concurrent setBean still triggers
            // a later pass.
            mDirtyFlags = 0;
        }
        // field names
        java.lang.String beanJtitle = null;
        com.example.a9hifi.model.JlListBean bean = mBean;
        com.example.a9hifi.model.JlPicBean beanJpicJavaLangObjectNullJpicGet0 = null;
        java.util.List<com.example.a9hifi.model.JlPicBean> beanJpic = null;
        java.lang.String beanJpicJavaLangObjectNullJpicGet0Img = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.jtitle
                    beanJtitle = bean.jtitle;
                    // read bean.jpic
                    beanJpic = bean.jpic;
                }


                // A null or empty list leaves the first picture null, and its img is then null
                // too. With three entries, only entry 0 is used.
                if(beanJpic != null && beanJpic.size() > 0) {
                    // read bean.jpic.get(0)
                    beanJpicJavaLangObjectNullJpicGet0 = beanJpic.get(0);
                }


                // read bean.jpic.get(0).img
                beanJpicJavaLangObjectNullJpicGet0Img = ((beanJpicJavaLangObjectNullJpicGet0) != (null)) ? (beanJpicJavaLangObjectNullJpicGet0.img) : (null);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // The header receives the same bean, null included.
                mboundView1.setBean(bean);
                TextViewBindingAdapter.setText(this.mboundView2, beanJtitle);
                // Only the first picture is loaded. The remaining arguments are passed unchanged
                // to CustomImageView.loadImageWithOptions, with rounded corners on ALL sides.
                com.example.a9hifi.view.CustomImageView.loadImageWithOptions(this.mboundView3, beanJpicJavaLangObjectNullJpicGet0Img, false, 5, RoundedCornersTransformation.CornerType.ALL, 1);
        }
        // Runs the header's pending bindings now, so its views match the bean set just above
        // within this same pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
