/*
 * Maps data-binding variable id 0 to the name "_all" so that variable ids can be turned back into
 * names.
 */
package com.veltetor.teacher;

import android.util.SparseArray;

class BindingBrIds {
  static final SparseArray<String> brNames = new SparseArray<String>(2);

  static {
    brNames.put(0, "_all");
  }
}
