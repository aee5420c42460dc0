/*
 * Maps layout resource ids and view tags to the binding classes for two layouts, the trimmer
 * layout and the video select layout. getDataBinder turns a resource id into a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching binding;
 * an id it does not know gives null. getLayoutId goes the other way, from tag string to resource
 * id. collectDependencies lists the base adapters mapper alongside this one.
 */
package com.example.videolibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.videolibrary.databinding.ActivityTrimmerLayoutBindingImpl;
import com.example.videolibrary.databinding.VideoSelectLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int ACTIVITY_TRIMMER_LAYOUT = 1;

  public static final int VIDEO_SELECT_LAYOUT = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, and the local constants start at 1, so a
   * lookup result of 0 means the layout is not handled here.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trimmer_layout, ACTIVITY_TRIMMER_LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_select_layout, VIDEO_SELECT_LAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  ACTIVITY_TRIMMER_LAYOUT: {
          // The tag must match exactly, for example layout/activity_trimmer_layout_0; a root with
          // any other tag throws here instead of getting a binding built for the wrong view tree.
          if ("layout/activity_trimmer_layout_0".equals(tag)) {
            return new ActivityTrimmerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trimmer_layout is invalid. Received: " + tag);
        }
        case  VIDEO_SELECT_LAYOUT: {
          if ("layout/video_select_layout_0".equals(tag)) {
            return new VideoSelectLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_select_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Used for layouts with several root views. For the two layouts here it only checks that the
   * first view has a tag, then returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as a tag with no entry.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to names; the only entry is id 0, named _all.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: each tag string maps to its layout resource id.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_trimmer_layout_0", R.layout.activity_trimmer_layout);
      sKeys.put("layout/video_select_layout_0", R.layout.video_select_layout);
    }
  }
}
