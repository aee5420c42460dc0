/*
 * Abstract data-binding type for layout_jl_video. It holds the root LinearLayout and a bindable
 * JlListBean item. Every static inflate and bind method routes into ViewDataBinding, and the
 * non-deprecated overloads fill in DataBindingUtil's default component. The concrete subclass in
 * this package implements setItem, which stores mItem and schedules a rebind.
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

public abstract class LayoutJlVideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @Bindable
  public JlListBean mItem;

  public LayoutJlVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root) {
    // _localFieldCount is the number of observable fields the subclass watches; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public abstract void setItem(@Nullable JlListBean item);

  @Nullable
  public JlListBean getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutJlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates under root and attaches to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutJlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutJlVideoBinding>inflateInternal(inflater, R.layout.layout_jl_video, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutJlVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  @NonNull
  public static LayoutJlVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutJlVideoBinding>inflateInternal(inflater, R.layout.layout_jl_video, null, false, component);
  }

  public static LayoutJlVideoBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated from layout_jl_video instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent typed as Object.
   */
  @Deprecated
  public static LayoutJlVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutJlVideoBinding)bind(component, view, R.layout.layout_jl_video);
  }
}
