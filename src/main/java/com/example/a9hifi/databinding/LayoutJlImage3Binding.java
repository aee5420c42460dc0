/*
 * Abstract base for the layout_jl_image_3 binding. It exposes the root LinearLayout and the
 * bindable bean, and the concrete subclass implements setBean. The inflate overloads inflate the
 * layout with the default DataBindingComponent unless a component is passed. bind wraps a view
 * that has already been inflated, and every factory returns the result typed as this abstract
 * class.
 */
package com.example.a9hifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.model.JlListBean;

public abstract class LayoutJlImage3Binding extends ViewDataBinding {

    public LayoutJlImage3Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    /**
     * Set only through setBean and read back by getBean; it may be null.
     */
    @Bindable
    public JlListBean mBean;
    public abstract void setBean(@Nullable JlListBean Bean);
    @Nullable
    public JlListBean getBean() {
        return mBean;
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public static LayoutJlImage3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlImage3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutJlImage3Binding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_image_3, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutJlImage3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlImage3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.<LayoutJlImage3Binding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_image_3, null, false, component);
    }
    public static LayoutJlImage3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutJlImage3Binding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for a view inflated from layout_jl_image_3, because the lookup is keyed on
        // that layout id.
        return (LayoutJlImage3Binding)bind(component, view, com.example.a9hifi.R.layout.layout_jl_image_3);
    }

}
