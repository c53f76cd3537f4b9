/*
 * Data Binding calls this mapper to create the generated binding object for a layout this module
 * owns. It checks the root view's tag before it builds anything. The static tables in
 * BindingLayoutIds and BindingBrIds resolve tags to layout ids and variable ids to names. A layout
 * is handled only when its resource id appears in layoutIndices. Otherwise the method returns
 * null, and the mappers from collectDependencies can handle it.
 */
package com.veltetor.teacher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.veltetor.teacher.databinding.PopupLayoutBinding;
import com.veltetor.teacher.databinding.TextViewerActivityBinding;

import java.util.ArrayList;
import java.util.List;

public class TeacherDataBinderMapper extends DataBinderMapper {
  /**
   * Maps layout resource ids to the small case numbers used in the switches. A number above 0
   * means the layout belongs to this module.
   */
  private static final SparseIntArray layoutIndices = new SparseIntArray(2);

  static {
    layoutIndices.put(com.veltetor.teacher.R.layout.popup_layout, 1);
    layoutIndices.put(com.veltetor.teacher.R.layout.text_viewer_activity, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout not listed here falls through to
    // return null.
    int localizedLayoutId = layoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must match the exact "_0" tag string for the layout. A wrong non-null tag throws,
      // so a view from another layout is never bound with the wrong class.
      switch(localizedLayoutId) {
        case  1: {
          if("layout/popup_layout_0".equals(tag)) {
            return new PopupLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_layout is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/text_viewer_activity_0".equals(tag)) {
            return new TextViewerActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_viewer_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before views[0] is read.
    if(views == null || views.length == 0) {
            return null;
    }
    int localizedLayoutId = layoutIndices.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a listed layout this overload only checks that the first view has a tag. It still
      // returns null.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag and a null tag both give 0.
    Integer tmpVal = BindingLayoutIds.layoutNameToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 give null, because SparseArray.get returns null for a missing key.
    String tmpVal = BindingBrIds.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so that bindings from that library are also found.
    result.add(new DataBinderMapperImpl());
    return result;
  }
}
