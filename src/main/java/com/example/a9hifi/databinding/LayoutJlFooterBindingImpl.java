/*
 * Fills the footer from the bound JlListBean. The hit count becomes a formatted text and a
 * hot-level image, the type becomes an image, and the update time becomes text after a prefix
 * string. setBean and invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears the flags under the lock and rewrites all four views if either bit was
 * set. A null bean still renders: zero hits, type zero, and a time text of the prefix followed by
 * "null".
 */
package com.example.a9hifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;

import app.util.HitCountFormatter;

public class LayoutJlFooterBindingImpl extends LayoutJlFooterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView hitsText;

    public LayoutJlFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root, time text, type image, hits image, hits text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public LayoutJlFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the hits image and slot 2 the type image, in the order the parent constructor
        // takes them.
        super(bindingComponent, root, 0
            , (com.example.a9hifi.view.CustomImageView) bindings[3]
            , (com.example.a9hifi.view.CustomImageView) bindings[2]
            );
        this.hitsImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (android.widget.TextView) bindings[1];
        this.timeText.setTag(null);
        this.hitsText = (android.widget.TextView) bindings[4];
        this.hitsText.setTag(null);
        this.typeImage.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views show the null-bean defaults before any setBean.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for invalidateAll and is tied to no variable.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the bean; any other id returns false to say nothing was set, and a
        // non-JlListBean value makes the cast throw.
        if (1 == variableId) {
            setBean((JlListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable JlListBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0 marks a bean change; it is ORed in so a pending invalidateAll bit is kept.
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
        synchronized(this) {
            // Copying and clearing under one lock means a setBean that lands during the view
            // updates sets a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JlListBean bean = mBean;
        java.lang.String timeTextAndroidStringTime = null;
        java.lang.String hitsTextString = null;
        java.lang.String timeTextTime = null;
        int beanJtype = 0;
        int beanHit = 0;

        // Mask 0x3 covers the bean bit and the invalidate bit, so either cause recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {



                if (bean != null) {
                    // read bean.hit
                    beanHit = bean.hit;
                    // read bean.jtype
                    beanJtype = bean.jtype;
                    // read bean.jupdatetime
                    timeTextTime = bean.jupdatetime;
                }


                // read HitCountFormatter.format(bean.hit)
                hitsTextString = HitCountFormatter.format(beanHit);
                // read timeText.getResources().getString(R.string.time)
                timeTextAndroidStringTime = timeText.getResources().getString(R.string.time);


                // read timeText.getResources().getString(R.string.time) + bean.jupdatetime
                timeTextTime = timeTextAndroidStringTime + timeTextTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The raw hit count and type are passed to the CustomImageView adapters as they are;
            // unlike JLWenda, nothing here caps the count at 500.
            com.example.a9hifi.view.CustomImageView.setHotLevel(this.hitsImage, beanHit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, timeTextTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hitsText, hitsTextString);
            com.example.a9hifi.view.CustomImageView.setImageType(this.typeImage, beanJtype);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
