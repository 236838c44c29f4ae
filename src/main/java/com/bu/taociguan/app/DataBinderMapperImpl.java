/*
 * Turns inflated layout roots into binding objects for five layouts. getDataBinder first maps an
 * Android layout resource id to a small private constant through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks the root view's tag string against the expected "layout/<name>_0" value before it
 * builds the matching Impl class. getLayoutId runs the other way, from tag string to resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns BR variable ids into names through
 * InnerBrLookup. collectDependencies returns the mappers of the libraries this module binds
 * against, so their layouts are resolved too.
 */
package com.bu.taociguan.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.databinding.BindLayoutBindingImpl;
import com.bu.taociguan.app.databinding.RvHistoryBindBindingImpl;
import com.bu.taociguan.app.databinding.RvHotwordsBindBindingImpl;
import com.bu.taociguan.app.databinding.RvMoreImgBindBindingImpl;
import com.bu.taociguan.app.databinding.RvTypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private layout constants start at 1, so 0 can mean an unknown layout; 0 is what
   * SparseIntArray.get returns for a missing key.
   */
  private static final int LAYOUT_BINDLAYOUT = 1;

  private static final int LAYOUT_RVHISTORYBIND = 2;

  private static final int LAYOUT_RVHOTWORDSBIND = 3;

  private static final int LAYOUT_RVMOREIMGBIND = 4;

  private static final int LAYOUT_RVTYPE = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_layout, LAYOUT_BINDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_history_bind, LAYOUT_RVHISTORYBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_hotwords_bind, LAYOUT_RVHOTWORDSBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_more_img_bind, LAYOUT_RVMOREIMGBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_type, LAYOUT_RVTYPE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.rv_type yields 5 and picks the RvTypeBindingImpl case, while a layout
    // that is not in the table yields 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root with no tag cannot be matched to a layout variant, so this throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BINDLAYOUT: {
          // The tag must equal the variant string exactly; a different tag on a known layout
          // throws IllegalArgumentException instead of building a binding.
          if ("layout/bind_layout_0".equals(tag)) {
            return new BindLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RVHISTORYBIND: {
          if ("layout/rv_history_bind_0".equals(tag)) {
            return new RvHistoryBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_history_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_RVHOTWORDSBIND: {
          if ("layout/rv_hotwords_bind_0".equals(tag)) {
            return new RvHotwordsBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_hotwords_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_RVMOREIMGBIND: {
          if ("layout/rv_more_img_bind_0".equals(tag)) {
            return new RvMoreImgBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_more_img_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_RVTYPE: {
          if ("layout/rv_type_0".equals(tag)) {
            return new RvTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_type is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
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
    // Null tags and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new instances of both dependency mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.telnotec.baseadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * The reverse of BR: variable id to name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against, so the two tables must
   * change together when a layout is added.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/bind_layout_0", R.layout.bind_layout);
      sKeys.put("layout/rv_history_bind_0", R.layout.rv_history_bind);
      sKeys.put("layout/rv_hotwords_bind_0", R.layout.rv_hotwords_bind);
      sKeys.put("layout/rv_more_img_bind_0", R.layout.rv_more_img_bind);
      sKeys.put("layout/rv_type_0", R.layout.rv_type);
    }
  }
}
