/*
 * Declares the typed binding for the video selection layout, holding direct references to seven of
 * its views: title bar, camera preview area, camera permission prompt and a video grid. The
 * overloads without a component argument supply DataBindingUtil's default component. The overloads
 * that take one resolve the binding for R.layout.video_select_layout, either by inflating through
 * inflateInternal or, for an existing view, through the static bind, and then cast the result to
 * this type.
 */
package com.example.videolibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.videolibrary.R;
import com.example.videolibrary.features.camera.view.CameraPreviewLayout;

public abstract class VideoSelectLayoutBinding extends ViewDataBinding {
  /**
   * Filled from the view with id cameraPreviewLy.
   */
  @NonNull
  public final RelativeLayout cameraPreviewContainer;

  @NonNull
  public final CameraPreviewLayout capturePreview;

  /**
   * Filled from the view with id mBtnBack.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Filled from the view with id mOpenCameraPermission.
   */
  @NonNull
  public final TextView openCameraPermissionButton;

  /**
   * Filled from the view with id openCameraPermissionLy.
   */
  @NonNull
  public final LinearLayout openCameraPermissionLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final GridView videoGridView;

  /**
   * The parameter order differs from the order of the slots in the bindings array; the
   * implementation picks the right slot for each parameter.
   */
  public VideoSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cameraPreviewContainer, CameraPreviewLayout capturePreview,
      ImageView backButton, TextView openCameraPermissionButton,
      LinearLayout openCameraPermissionLayout, RelativeLayout titleLayout,
      GridView videoGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreviewContainer = cameraPreviewContainer;
    this.capturePreview = capturePreview;
    this.backButton = backButton;
    this.openCameraPermissionButton = openCameraPermissionButton;
    this.openCameraPermissionLayout = openCameraPermissionLayout;
    this.titleLayout = titleLayout;
    this.videoGridView = videoGridView;
  }

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (VideoSelectLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_select_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes.
    return (VideoSelectLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.video_select_layout, null, false, component);
  }

  public static VideoSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoSelectLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever the mapper returns for this layout; the mapper throws if the view's tag is
    // not layout/video_select_layout_0.
    return (VideoSelectLayoutBinding)bind(component, view, R.layout.video_select_layout);
  }
}
