/*
 * Declares the typed binding for the trimmer layout, which exposes that layout's single
 * VideoTrimmerView. The inflate overloads without a component argument supply DataBindingUtil's
 * default component and delegate to the deprecated overloads, which inflate
 * R.layout.activity_trimmer_layout through ViewDataBinding.inflateInternal. bind works the same
 * way for a view that is already inflated. Each cast relies on the mapper returning the concrete
 * implementation registered for this layout's resource id.
 */
package com.example.videolibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.videolibrary.R;
import com.example.videolibrary.widget.VideoTrimmerView;

public abstract class ActivityTrimmerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final VideoTrimmerView trimmerView;

  /**
   * _localFieldCount is the number of observed fields; the implementation passes 0.
   */
  public ActivityTrimmerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoTrimmerView trimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trimmerView = trimmerView;
  }

  @NonNull
  public static ActivityTrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityTrimmerLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_trimmer_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root is returned without being
    // attached.
    return (ActivityTrimmerLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_trimmer_layout, null, false, component);
  }

  public static ActivityTrimmerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrimmerLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolution goes through the mapper, which checks the view's tag, so a view whose tag does
    // not belong to this layout throws instead of being bound.
    return (ActivityTrimmerLayoutBinding)bind(component, view, R.layout.activity_trimmer_layout);
  }
}
