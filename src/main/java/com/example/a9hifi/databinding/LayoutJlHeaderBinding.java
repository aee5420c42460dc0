/*
 * Declares the header binding type for a JlListBean. It exposes left, right and type images plus a
 * time text, and keeps the bound bean in mBean for a subclass to render. setBean is the only
 * abstract method. The inflate and bind overloads load R.layout.layout_jl_header through
 * ViewDataBinding. When the caller gives no component, they supply DataBindingUtil's default one.
 */
package com.example.a9hifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.R;
import com.example.a9hifi.model.JlListBean;
import com.example.a9hifi.view.CustomImageView;

public abstract class LayoutJlHeaderBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView leftImage;

  @NonNull
  public final CustomImageView typeImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CustomImageView rightImage;

  @Bindable
  public JlListBean mBean;

  /**
   * Each view argument goes to the final field of the same name, so a subclass must pass them in
   * the order left, type, time, right.
   */
  public LayoutJlHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView leftImage, CustomImageView typeImage, TextView timeText,
      CustomImageView rightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.typeImage = typeImage;
    this.timeText = timeText;
    this.rightImage = rightImage;
  }

  /**
   * A subclass stores the bean and arranges for the header views to be refreshed.
   */
  public abstract void setBean(@Nullable JlListBean bean);

  @Nullable
  public JlListBean getBean() {
    return mBean;
  }

  @NonNull
  public static LayoutJlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutJlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated header is added to root.
    return ViewDataBinding.<LayoutJlHeaderBinding>inflateInternal(inflater, R.layout.layout_jl_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutJlHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutJlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the header comes back detached for the caller to add.
    return ViewDataBinding.<LayoutJlHeaderBinding>inflateInternal(inflater, R.layout.layout_jl_header, null, false, component);
  }

  public static LayoutJlHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutJlHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated layout_jl_header layout for the cast to hold.
    return (LayoutJlHeaderBinding)bind(component, view, R.layout.layout_jl_header);
  }
}
