/*
 * Declares the footer binding type for a JlListBean row. It exposes the hit-level and type images
 * and keeps the bound bean in mBean. setBean is left to the subclass, which also schedules the
 * view refresh, while getBean just returns the field. The static inflate and bind overloads load
 * R.layout.layout_jl_footer through ViewDataBinding. They use DataBindingUtil's default component
 * unless one is passed.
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

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.view.CustomImageView;

public abstract class LayoutJlFooterBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView hitsImage;

  @NonNull
  public final CustomImageView typeImage;

  @Bindable
  public JlListBean mBean;

  public LayoutJlFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView hitsImage, CustomImageView typeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hitsImage = hitsImage;
    this.typeImage = typeImage;
  }

  /**
   * The implementation stores the bean, marks the binding dirty and requests a rebind.
   */
  public abstract void setBean(@Nullable JlListBean bean);

  @Nullable
  public JlListBean getBean() {
    return mBean;
  }

  @NonNull
  public static LayoutJlFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutJlFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated footer is added to root.
    return ViewDataBinding.<LayoutJlFooterBinding>inflateInternal(inflater, R.layout.layout_jl_footer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutJlFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutJlFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutJlFooterBinding>inflateInternal(inflater, R.layout.layout_jl_footer, null, false, component);
  }

  public static LayoutJlFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutJlFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already inflated footer view, which is expected to be the
    // layout's root.
    return (LayoutJlFooterBinding)bind(component, view, R.layout.layout_jl_footer);
  }
}
