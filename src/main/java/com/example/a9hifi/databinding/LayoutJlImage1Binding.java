/*
 * Abstract base for the layout_jl_image_1 binding. It holds the root LinearLayout and the bindable
 * bean, and leaves setBean to the concrete subclass. The static inflate overloads inflate the
 * layout, supplying the default DataBindingComponent where none is given. bind attaches to a view
 * that is already inflated, and both kinds return the binding typed as this class.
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

public abstract class LayoutJlImage1Binding extends ViewDataBinding {

    public LayoutJlImage1Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    /**
     * Written only through setBean; getBean returns whatever was last set, which may be null.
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
    public static LayoutJlImage1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app-wide default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlImage1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutJlImage1Binding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_image_1, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutJlImage1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlImage1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Parent null and attachToRoot false: the view is inflated with no parent layout params
        // and is not attached anywhere.
        return ViewDataBinding.<LayoutJlImage1Binding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_image_1, null, false, component);
    }
    public static LayoutJlImage1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutJlImage1Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from layout_jl_image_1, since the binding is
        // looked up or created for that layout id.
        return (LayoutJlImage1Binding)bind(component, view, com.example.a9hifi.R.layout.layout_jl_image_1);
    }

}
