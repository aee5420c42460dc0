/*
 * Abstract base for the layout_jl_pingxi binding. It carries the root LinearLayout and the
 * bindable bean, and declares setBean for the concrete subclass to implement. The static inflate
 * overloads create the layout, using the default DataBindingComponent when none is supplied. The
 * bind overloads attach to an existing view, and each returns the binding as this abstract type.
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

public abstract class LayoutJlPingxiBinding extends ViewDataBinding {

    public LayoutJlPingxiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    /**
     * Assigned only by setBean; getBean simply returns the last value, possibly null.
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
    public static LayoutJlPingxiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlPingxiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutJlPingxiBinding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_pingxi, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutJlPingxiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutJlPingxiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the root view is returned unattached.
        return ViewDataBinding.<LayoutJlPingxiBinding>inflateInternal(inflater, com.example.a9hifi.R.layout.layout_jl_pingxi, null, false, component);
    }
    public static LayoutJlPingxiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutJlPingxiBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from layout_jl_pingxi, because the binding is resolved by that layout
        // id before the cast.
        return (LayoutJlPingxiBinding)bind(component, view, com.example.a9hifi.R.layout.layout_jl_pingxi);
    }

}
