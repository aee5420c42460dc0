/*
 * Binds a JlListBean to a three-picture list item: a title, the first three entries of jpic shown
 * in three image views, and an included layout_jl_header bound to the same bean. The header
 * binding is a child of this one. Invalidation, pending checks, the lifecycle owner and each
 * binding pass are passed on to it, so both layouts refresh together. Either dirty bit, 0x1 from
 * setBean or 0x2 from invalidateAll, triggers a full rebind of every view.
 */
package com.example.a9hifi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.a9hifi.view.CustomImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LayoutJlImage3BindingImpl extends LayoutJlImage3Binding  {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(6);
        // Here the header sits directly in the root view (slot 0), and its binding takes the last
        // of the six slots, slot 5.
        sIncludes.setIncludes(0, 
            new String[] {"layout_jl_header"},
            new int[] {5},
            new int[] {com.example.a9hifi.R.layout.layout_jl_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView mboundView1;
    @NonNull
    public final CustomImageView mboundView2;
    @NonNull
    public final CustomImageView mboundView3;
    @NonNull
    public final CustomImageView mboundView4;
    @Nullable
    public final com.example.a9hifi.databinding.LayoutJlHeaderBinding mboundView01;

    public LayoutJlImage3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LayoutJlImage3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        // Slot 0 is the root given to the base class as rootLayout, so the header binding comes
        // from slot 5.
        this.mboundView01 = (com.example.a9hifi.databinding.LayoutJlHeaderBinding) bindings[5];
        // Registering the header as a contained binding ties its rebinds to this one.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CustomImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CustomImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // A full invalidation here also invalidates the header.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The item reports pending work whenever its header still has some.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 maps to the bean; every other id yields false.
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
        // Keeps the header on the same lifecycle owner as this binding.
        mboundView01.setLifecycleOwner(lifecycleOwner);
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
            // Taking the bits and clearing them under one lock means a setBean made during the
            // pass is kept for the next pass.
            mDirtyFlags = 0;
        }
        // field names
        java.lang.String beanJtitle = null;
        com.example.a9hifi.model.JlListBean bean = mBean;
        com.example.a9hifi.model.JlPicBean beanJpicJavaLangObjectNullJpicGet0 = null;
        com.example.a9hifi.model.JlPicBean beanJpicJavaLangObjectNullJpicGet1 = null;
        com.example.a9hifi.model.JlPicBean beanJpicJavaLangObjectNullJpicGet2 = null;
        java.lang.String beanJpicJavaLangObjectNullJpicGet0Img = null;
        java.lang.String beanJpicJavaLangObjectNullJpicGet1Img = null;
        java.lang.String beanJpicJavaLangObjectNullJpicGet2Img = null;
        java.util.List<com.example.a9hifi.model.JlPicBean> beanJpic = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the title and jpic null, so all three image URLs are null.
                if (bean != null) {
                    // read bean.jtitle
                    beanJtitle = bean.jtitle;
                    // read bean.jpic
                    beanJpic = bean.jpic;
                }


                // Indices 0, 1 and 2 are read whenever jpic is non-null, so a non-null list must
                // hold at least three entries here. With five pictures, entries 3 and 4 are not
                // shown.
                if (beanJpic != null) {
                    // read bean.jpic.get(0), bean.jpic.get(2), bean.jpic.get(1)
                    beanJpicJavaLangObjectNullJpicGet0 = beanJpic.get(0);
                    beanJpicJavaLangObjectNullJpicGet2 = beanJpic.get(2);
                    beanJpicJavaLangObjectNullJpicGet1 = beanJpic.get(1);
                }


                // read bean.jpic.get(0).img
                beanJpicJavaLangObjectNullJpicGet0Img = ((beanJpicJavaLangObjectNullJpicGet0) != (null)) ? (beanJpicJavaLangObjectNullJpicGet0.img) : (null);


                // read bean.jpic.get(2).img
                beanJpicJavaLangObjectNullJpicGet2Img = ((beanJpicJavaLangObjectNullJpicGet2) != (null)) ? (beanJpicJavaLangObjectNullJpicGet2.img) : (null);


                // read bean.jpic.get(1).img
                if (beanJpicJavaLangObjectNullJpicGet1 != null) {
                    beanJpicJavaLangObjectNullJpicGet1Img = beanJpicJavaLangObjectNullJpicGet1.img;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // The header receives the same bean, null included.
                mboundView01.setBean(bean);
                TextViewBindingAdapter.setText(this.mboundView1, beanJtitle);
                // Pictures 0, 1 and 2 go to mboundView2, mboundView3 and mboundView4 in order.
                // Each call passes its own fixed arguments to
                // CustomImageView.loadImageWithOptions, with corner types LEFT, LEFT and RIGHT.
                com.example.a9hifi.view.CustomImageView.loadImageWithOptions(this.mboundView2, beanJpicJavaLangObjectNullJpicGet0Img, false, 5, RoundedCornersTransformation.CornerType.LEFT, 3);
                com.example.a9hifi.view.CustomImageView.loadImageWithOptions(this.mboundView3, beanJpicJavaLangObjectNullJpicGet1Img, false, 0, RoundedCornersTransformation.CornerType.LEFT, 3);
                com.example.a9hifi.view.CustomImageView.loadImageWithOptions(this.mboundView4, beanJpicJavaLangObjectNullJpicGet2Img, false, 5, RoundedCornersTransformation.CornerType.RIGHT, 3);
        }
        // Runs the header's bindings inside this pass, after it has received the bean.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
