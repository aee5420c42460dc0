/*
 * Declares the binding type for the preview layout and exposes its close button, OK button, photo
 * view and player view as non-null fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_preview. When the caller gives no
 * component, the overloads fill in DataBindingUtil's default one. The object they return is an
 * ActivityPreviewBindingImpl, which supplies the views in the constructor's order.
 */
package com.example.a9hifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionCloseButton;

  @NonNull
  public final MaterialButton actionOkButton;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final PlayerView playView;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the four views are
   * stored exactly as passed.
   */
  public ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView actionCloseButton, MaterialButton actionOkButton, PhotoView photoView,
      PlayerView playView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionCloseButton = actionCloseButton;
    this.actionOkButton = actionOkButton;
    this.photoView = photoView;
    this.playView = playView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the preview root comes back detached for the caller to place.
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, null, false, component);
  }

  public static ActivityPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated activity_preview layout for the cast to hold.
    return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
  }
}
