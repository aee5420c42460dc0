/*
 * Binds one JlListBean to a list-item header: a hit-count level image and text, a type image, a
 * head image and a member-name line. setBean and invalidateAll set bits in mDirtyFlags and
 * schedule a rebind. executeBindings later takes a snapshot of those bits, clears them, works out
 * every display value from the bean and pushes the values into the views. The member-name text is
 * chosen in stages. Each stage adds a branch bit (0x4 to 0x20) to the local copy of the flags, so
 * later stages compute only the branch that was picked.
 */
package com.example.a9hifi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.example.a9hifi.R;
import com.example.a9hifi.view.CustomImageView;

import app.util.HitCountFormatter;

/**
 * Only one variable, bean, is bound. leftImage, typeImage, timeText and rightImage are inherited
 * fields that this class fills during executeBindings.
 */
public class LayoutJlHeaderBindingImpl extends LayoutJlHeaderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView5;

    public LayoutJlHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns six slots, one per tagged view, for the
        // other constructor to cast and store.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public LayoutJlHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Slots 4, 3, 2 and 1 are
        // passed to the base constructor in that order.
        super(bindingComponent, root, 0
            , (com.example.a9hifi.view.CustomImageView) bindings[4]
            , (com.example.a9hifi.view.CustomImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (com.example.a9hifi.view.CustomImageView) bindings[1]
            );
        // Clears the tag each view carried so that mapBindings could find it.
        this.leftImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.typeImage.setTag(null);
        this.timeText.setTag(null);
        this.rightImage.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first pass fills every view even
        // before a bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask tested in executeBindings, so it forces a full
                // rebind without any bean change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while a bit set by setBean or invalidateAll has not yet been consumed
            // by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the bean. Any other id returns false so the caller knows the variable
        // does not belong here, and a value of another type fails the cast with
        // ClassCastException.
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
            // Bit 0x1 marks the bean as changed. notifyPropertyChanged(1) then informs listeners
            // of the bindable bean before a rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and reset under the lock, so a setBean that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field names
        com.example.a9hifi.model.JlListBean bean = mBean;
        int beanHit = 0;
        int beanJtype = 0;
        java.lang.String beanHeadImg = null;
        java.lang.String hitCountFormatterFormatBeanHit = null;
        boolean beanJtypeInt1 = false;
        java.util.List<com.example.a9hifi.model.JlPicBean> beanJpic = null;
        boolean beanJpicJavaLangObjectNullInt1Int1 = false;
        java.lang.String beanMemberName = null;
        java.lang.String beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName = null;
        java.lang.String memberNameText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves hit and jtype at 0 and headImg null, and the views are still
                // updated with these defaults.
                if (bean != null) {
                    // read bean.hit
                    beanHit = bean.hit;
                    // read bean.headImg
                    beanHeadImg = bean.headImg;
                    // read bean.jtype
                    beanJtype = bean.jtype;
                }

                // read HitCountFormatter.format(bean.hit)
                hitCountFormatterFormatBeanHit = HitCountFormatter.format(beanHit);

                // read bean.jtype > 1
                beanJtypeInt1 = (beanJtype) > (1);
            // A jtype above 1 picks the prefixed-name branch (0x20); anything else picks the
            // picture-count branch (0x10). For example, jtype 2 gives 0x20, while jtype 0 or 1
            // gives 0x10.
            if((dirtyFlags & 0x3L) != 0) {
                if(beanJtypeInt1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            if ((dirtyFlags & 0x20L) != 0) {
                    if (bean != null) {
                        // read bean.member_name
                        beanMemberName = bean.member_name;
                    }

                    // read @string/nicheng + bean.member_name
                    beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName = timeText.getResources().getString(R.string.nicheng) + beanMemberName;
            }

            if ((dirtyFlags & 0x10L) != 0) {
                    if (bean != null) {
                        // read bean.jpic
                        beanJpic = bean.jpic;
                    }

                    // read bean.jpic != null ? bean.jpic.size() : 0
                    int beanJpicJavaLangObjectNullInt1 = ((beanJpic) != (null)) ? (beanJpic.size()) : (0);

                    // read (bean.jpic != null ? bean.jpic.size() : 0) > 1
                    beanJpicJavaLangObjectNullInt1Int1 = (beanJpicJavaLangObjectNullInt1) > (1);
                if((dirtyFlags & 0x10L) != 0) {
                    if(beanJpicJavaLangObjectNullInt1Int1) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
                // This block runs for either picture branch, so member_name is read once here for
                // both.
                if (bean != null) {
                    // read bean.member_name
                    beanMemberName = bean.member_name;
                }
            if ((dirtyFlags & 0x8L) != 0) {
                    // read @string/nicheng

                    beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName = timeText.getResources().getString(R.string.nicheng);


                    // read @string/nicheng + bean.member_name
                    beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName = beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName + beanMemberName;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

                // read (bean.jpic size > 1) ? @string/nicheng + bean.member_name : bean.member_name
                memberNameText = ((beanJpicJavaLangObjectNullInt1Int1) ? (beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName) : (beanMemberName));
        }
        // With jtype > 1 the text comes from the 0x20 branch. Otherwise it keeps the value chosen
        // from the picture count above.
        if ((dirtyFlags & 0x3L) != 0) {
                if (beanJtypeInt1) {
                    memberNameText = beanMemberNameJavaLangStringAndroidStringFormatBeanMemberName;
                }
        }
        else {
                memberNameText = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // Views change only when the bean changed or everything was invalidated. The same
                // hit value drives both the level image and the formatted count text.
                CustomImageView.setHotLevel(this.leftImage, beanHit);
                TextViewBindingAdapter.setText(this.mboundView5, hitCountFormatterFormatBeanHit);
                CustomImageView.setImageType(this.typeImage, beanJtype);
                TextViewBindingAdapter.setText(this.timeText, memberNameText);
                CustomImageView.loadImageWithOptions(this.rightImage, beanHeadImg, true, 0, null, 0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
        flag 2 (0x4L): (bean.jpic != null ? bean.jpic.size() : 0) > 1 is false
        flag 3 (0x8L): (bean.jpic != null ? bean.jpic.size() : 0) > 1 is true
        flag 4 (0x10L): bean.jtype > 1 is false
        flag 5 (0x20L): bean.jtype > 1 is true
    flag mapping end*/
}
