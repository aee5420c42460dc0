/*
 * Turns an inflated binding layout into its generated binding class. TAGS is the one table of
 * supported layouts: getDataBinder checks the layout id and the root view's tag against it before
 * building a binding, getLayoutId reads it backwards from tag to id, and convertBrIdToString names
 * binding variables from BR_NAMES. Ids or tags not found give null or 0, so the caller can try
 * another mapper.
 */
package com.example.a9hifi;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.a9hifi.databinding.ActivityPreviewBindingImpl;
import com.example.a9hifi.databinding.LayoutJlFooterBindingImpl;
import com.example.a9hifi.databinding.LayoutJlHeaderBindingImpl;
import com.example.a9hifi.databinding.LayoutJlImage1BindingImpl;
import com.example.a9hifi.databinding.LayoutJlImage3BindingImpl;
import com.example.a9hifi.databinding.LayoutJlPingxiBindingImpl;
import com.example.a9hifi.databinding.LayoutJlVideoBindingImpl;
import com.example.a9hifi.databinding.LayoutJlWendaBindingImpl;

import java.util.HashMap;

/**
 * The app's data-binding mapper the data-binding compiler
 * generates. Maps the app's binding layouts (root tag "layout/<name>_0") to their *BindingImpl
 * classes, as com.example.videolibrary.DataBinderMapperImpl does for the library's layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /** Layout ids to their layout/<name>_0 root tags; a layout missing here is not ours. */
  private static final HashMap<Integer, String> TAGS = new HashMap<Integer, String>(8);

  static {
    TAGS.put(R.layout.activity_preview, "layout/activity_preview_0");
    TAGS.put(R.layout.layout_jl_footer, "layout/layout_jl_footer_0");
    TAGS.put(R.layout.layout_jl_header, "layout/layout_jl_header_0");
    TAGS.put(R.layout.layout_jl_image_1, "layout/layout_jl_image_1_0");
    TAGS.put(R.layout.layout_jl_image_3, "layout/layout_jl_image_3_0");
    TAGS.put(R.layout.layout_jl_pingxi, "layout/layout_jl_pingxi_0");
    TAGS.put(R.layout.layout_jl_video, "layout/layout_jl_video_0");
    TAGS.put(R.layout.layout_jl_wenda, "layout/layout_jl_wenda_0");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id returns null rather than throwing, which leaves that layout to another
    // mapper.
    String expected = TAGS.get(layoutId);
    if (expected == null) {
      return null;
    }
    // The root's tag is set when the binding layout is inflated; a missing tag or a different one
    // means the view did not come from the expected layout, so an exception is thrown instead of
    // building a wrong binding.
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!expected.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
    }
    // Only ids present in TAGS reach these tests, so the last line, which has no test, can only be
    // reached by layout_jl_wenda.
    if (layoutId == R.layout.activity_preview) return new ActivityPreviewBindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_footer) return new LayoutJlFooterBindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_header) return new LayoutJlHeaderBindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_image_1) return new LayoutJlImage1BindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_image_3) return new LayoutJlImage3BindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_pingxi) return new LayoutJlPingxiBindingImpl(component, view);
    if (layoutId == R.layout.layout_jl_video) return new LayoutJlVideoBindingImpl(component, view);
    return new LayoutJlWendaBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has several roots (merge).
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag != null) {
      // Linear scan over the eight entries: "layout/layout_jl_video_0" gives
      // R.layout.layout_jl_video, while a null tag or an unknown one gives 0.
      for (java.util.Map.Entry<Integer, String> e : TAGS.entrySet()) {
        if (e.getValue().equals(tag)) {
          return e.getKey();
        }
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, for example 3.
    return BR_NAMES.get(localId);
  }

  /** The binding variables' ids; the Impl classes accept the literal 1 for both bean and item. */
  private static final SparseArray<String> BR_NAMES = new SparseArray<String>(3);

  static {
    BR_NAMES.put(0, "_all");
    BR_NAMES.put(1, "bean");
    BR_NAMES.put(2, "item");
  }
}
