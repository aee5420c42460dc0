/*
 * Abstract data-binding type for layout_jl_wenda. It exposes the root LinearLayout and a bindable
 * JlListBean item. The static inflate and bind overloads all end in ViewDataBinding calls with
 * R.layout.layout_jl_wenda, and the non-deprecated ones supply DataBindingUtil's default
 * component. LayoutJlWendaBindingImpl in this package implements setItem.
 */
package com.example.a9hifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;

public abstract class LayoutJlWendaBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @Bindable
  public JlListBean mItem;

  public LayoutJlWendaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root) {
    // The subclass passes 0 for _localFieldCount because it watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public abstract void setItem(@Nullable JlListBean item);

  @Nullable
  public JlListBean getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutJlWendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root and attaches only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutJlWendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutJlWendaBinding>inflateInternal(inflater, R.layout.layout_jl_wenda, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutJlWendaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutJlWendaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutJlWendaBinding>inflateInternal(inflater, R.layout.layout_jl_wenda, null, false, component);
  }

  public static LayoutJlWendaBinding bind(@NonNull View view) {
    // Creates a binding for a view already inflated from layout_jl_wenda.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  public static LayoutJlWendaBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutJlWendaBinding)bind(component, view, R.layout.layout_jl_wenda);
  }
}
