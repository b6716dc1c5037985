/*
 * Resolves data-binding layouts for this module by taking a layout resource id and its inflated
 * root view and picking the matching binding class. A static table turns resource ids into local
 * codes 1 to 11, and the root view's tag confirms which layout variant was inflated. Unknown ids
 * yield null, so the mappers returned by collectDependencies can answer instead. Two more lookups
 * map tag strings back to layout ids and BR ids back to property names.
 */
package com.velsalin.kamino;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.databinding.ActivityCaptureRightSectionBindingImpl;
import com.velsalin.kamino.databinding.ActivityCaptureTopbarBindingImpl;
import com.velsalin.kamino.databinding.ActivityWebviewBindingImpl;
import com.velsalin.kamino.databinding.LandscapeCaptureFeaturesBindingImpl;
import com.velsalin.kamino.databinding.LandscapeSpeedBindingImpl;
import com.velsalin.kamino.databinding.NvActivityCaptureReactBindingImpl;
import com.velsalin.kamino.databinding.NvActivityCaptureSplitBindingImpl;
import com.velsalin.kamino.databinding.NvActivityFramelessCaptureBindingImpl;
import com.velsalin.kamino.databinding.PortraitBottomBindingImpl;
import com.velsalin.kamino.databinding.PortraitCaptureFeaturesBindingImpl;
import com.velsalin.kamino.databinding.PortraitSpeedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout that does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYCAPTURERIGHTSECTION = 1;

  private static final int LAYOUT_ACTIVITYCAPTURETOPBAR = 2;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 3;

  private static final int LAYOUT_LANDSCAPECAPTUREFEATURES = 4;

  private static final int LAYOUT_LANDSCAPESPEED = 5;

  private static final int LAYOUT_NVACTIVITYCAPTUREREACT = 6;

  private static final int LAYOUT_NVACTIVITYCAPTURESPLIT = 7;

  private static final int LAYOUT_NVACTIVITYFRAMELESSCAPTURE = 8;

  private static final int LAYOUT_PORTRAITBOTTOM = 9;

  private static final int LAYOUT_PORTRAITCAPTUREFEATURES = 10;

  private static final int LAYOUT_PORTRAITSPEED = 11;

  /**
   * Keyed by R.layout id with the local code as the value, and filled once when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_capture_right_section, LAYOUT_ACTIVITYCAPTURERIGHTSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_capture_topbar, LAYOUT_ACTIVITYCAPTURETOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.landscape_capture_features, LAYOUT_LANDSCAPECAPTUREFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.landscape_speed, LAYOUT_LANDSCAPESPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nv_activity_capture_react, LAYOUT_NVACTIVITYCAPTUREREACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nv_activity_capture_split, LAYOUT_NVACTIVITYCAPTURESPLIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nv_activity_frameless_capture, LAYOUT_NVACTIVITYFRAMELESSCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.portrait_bottom, LAYOUT_PORTRAITBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.portrait_capture_features, LAYOUT_PORTRAITCAPTUREFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.portrait_speed, LAYOUT_PORTRAITSPEED);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.portrait_speed yields 11 and reaches the LAYOUT_PORTRAITSPEED case,
    // while an id from another module yields 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view carries its layout tag, and without one the variant cannot be confirmed, so
      // this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAPTURERIGHTSECTION: {
          // Each case accepts only the tag ending in _0. Any other tag means the view came from a
          // different layout file, and the method throws IllegalArgumentException naming the tag
          // it received.
          if("layout/activity_capture_right_section_0".equals(tag)) {
            return new ActivityCaptureRightSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture_right_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAPTURETOPBAR: {
          if("layout/activity_capture_topbar_0".equals(tag)) {
            return new ActivityCaptureTopbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture_topbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_LANDSCAPECAPTUREFEATURES: {
          if("layout/landscape_capture_features_0".equals(tag)) {
            return new LandscapeCaptureFeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for landscape_capture_features is invalid. Received: " + tag);
        }
        case  LAYOUT_LANDSCAPESPEED: {
          if("layout/landscape_speed_0".equals(tag)) {
            return new LandscapeSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for landscape_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_NVACTIVITYCAPTUREREACT: {
          if("layout/nv_activity_capture_react_0".equals(tag)) {
            return new NvActivityCaptureReactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nv_activity_capture_react is invalid. Received: " + tag);
        }
        case  LAYOUT_NVACTIVITYCAPTURESPLIT: {
          if("layout/nv_activity_capture_split_0".equals(tag)) {
            return new NvActivityCaptureSplitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nv_activity_capture_split is invalid. Received: " + tag);
        }
        case  LAYOUT_NVACTIVITYFRAMELESSCAPTURE: {
          if("layout/nv_activity_frameless_capture_0".equals(tag)) {
            return new NvActivityFramelessCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nv_activity_frameless_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTRAITBOTTOM: {
          if("layout/portrait_bottom_0".equals(tag)) {
            return new PortraitBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for portrait_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTRAITCAPTUREFEATURES: {
          if("layout/portrait_capture_features_0".equals(tag)) {
            return new PortraitCaptureFeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for portrait_capture_features is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTRAITSPEED: {
          if("layout/portrait_speed_0".equals(tag)) {
            return new PortraitSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for portrait_speed is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for layouts known here. Every path through
    // this method ends in null.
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
    // Reverses the tags checked in getDataBinder, so "layout/portrait_speed_0" gives
    // R.layout.portrait_speed, while a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, 1 or 2, and these names match the constants in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters mapper so that layouts and BR ids from that library resolve through
    // the same chain.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a holder class, so the map is built only when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "speed");
    }
  }

  /**
   * Likewise built on the first call to getLayoutId, and its keys are exactly the tags that
   * getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_capture_right_section_0", com.velsalin.kamino.R.layout.activity_capture_right_section);
      sKeys.put("layout/activity_capture_topbar_0", com.velsalin.kamino.R.layout.activity_capture_topbar);
      sKeys.put("layout/activity_webview_0", com.velsalin.kamino.R.layout.activity_webview);
      sKeys.put("layout/landscape_capture_features_0", com.velsalin.kamino.R.layout.landscape_capture_features);
      sKeys.put("layout/landscape_speed_0", com.velsalin.kamino.R.layout.landscape_speed);
      sKeys.put("layout/nv_activity_capture_react_0", com.velsalin.kamino.R.layout.nv_activity_capture_react);
      sKeys.put("layout/nv_activity_capture_split_0", com.velsalin.kamino.R.layout.nv_activity_capture_split);
      sKeys.put("layout/nv_activity_frameless_capture_0", com.velsalin.kamino.R.layout.nv_activity_frameless_capture);
      sKeys.put("layout/portrait_bottom_0", com.velsalin.kamino.R.layout.portrait_bottom);
      sKeys.put("layout/portrait_capture_features_0", com.velsalin.kamino.R.layout.portrait_capture_features);
      sKeys.put("layout/portrait_speed_0", com.velsalin.kamino.R.layout.portrait_speed);
    }
  }
}
