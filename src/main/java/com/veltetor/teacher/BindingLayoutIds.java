/*
 * Maps each binding layout tag string to its layout resource id, covering the popup layout and the
 * text viewer activity layout, so that a tag read from an inflated root view can be resolved.
 */
package com.veltetor.teacher;

import java.util.HashMap;

class BindingLayoutIds {
  static final HashMap<String, Integer> layoutNameToId = new HashMap<String, Integer>(2);

  static {
    layoutNameToId.put("layout/popup_layout_0", R.layout.popup_layout);
    layoutNameToId.put("layout/text_viewer_activity_0", R.layout.text_viewer_activity);
  }
}
