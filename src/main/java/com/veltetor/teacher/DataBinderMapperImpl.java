/*
 * Resolves data-binding lookups for three layouts, popup, text viewer and time picker dialog, to
 * their generated binding classes. Static initializers fill layoutIdMap with resource id to
 * internal constant 1–3, layoutIdsByTag with root tag string to resource id, and brIdNames with
 * the single entry 0 → "_all". getDataBinder turns a resource id into its constant, checks that
 * the root view's tag equals the expected string and then builds the binding. collectDependencies
 * lists the base-adapters mapper as this mapper's only dependency.
 */
package com.veltetor.teacher;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltetor.teacher.databinding.PopupLayoutBinding;
import com.veltetor.teacher.databinding.TextViewerActivityBinding;
import com.veltetor.teacher.databinding.TimePickerExDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as "not one of these layouts".
     */
    public static final int layoutPopup = 1;

    public static final int layoutTextViewerActivity = 2;

    public static final int layoutTimePickerExDialog = 3;

    public static final android.util.SparseIntArray layoutIdMap = new android.util.SparseIntArray(3);

    public static class BrIdNames {
        public static final android.util.SparseArray<java.lang.String> brIdNames = new android.util.SparseArray<java.lang.String>(1);

        static {
            brIdNames.put(0, "_all");
        }
    }

    public static class LayoutIdMap {

        public static final java.util.HashMap<java.lang.String, java.lang.Integer> layoutIdsByTag = new java.util.HashMap<java.lang.String, java.lang.Integer>(3);

        static {
            layoutIdsByTag.put("layout/popup_layout_0", com.veltetor.teacher.R.layout.popup_layout);
            layoutIdsByTag.put("layout/text_viewer_activity_0", com.veltetor.teacher.R.layout.text_viewer_activity);
            layoutIdsByTag.put("layout/time_picker_ex_dialog_0", com.veltetor.teacher.R.layout.time_picker_ex_dialog);
        }
    }

    static {
        layoutIdMap.put(com.veltetor.teacher.R.layout.popup_layout, layoutPopup);
        layoutIdMap.put(com.veltetor.teacher.R.layout.text_viewer_activity, layoutTextViewerActivity);
        layoutIdMap.put(com.veltetor.teacher.R.layout.time_picker_ex_dialog, layoutTimePickerExDialog);
    }

    @Override
    public java.util.List<DataBinderMapper> collectDependencies() {
        java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // A resource id that is not in the map yields 0, so the method falls through and returns
        // null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            java.lang.Object tag = view.getTag();
            // Every layout handled here needs a root tag; a missing tag is a RuntimeException, not
            // a null result.
            if(tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  layoutPopup: {
                    // The tag must match exactly. For popup_layout with tag
                    // "layout/popup_layout_0" a PopupLayoutBinding is built, and any other tag
                    // throws IllegalArgumentException with the tag it received.
                    if ("layout/popup_layout_0".equals(tag)) {
                        return new PopupLayoutBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for popup_layout is invalid. Received: " + tag);
                }
                case  layoutTextViewerActivity: {
                    if ("layout/text_viewer_activity_0".equals(tag)) {
                        return new TextViewerActivityBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for text_viewer_activity is invalid. Received: " + tag);
                }
                case  layoutTimePickerExDialog: {
                    if ("layout/time_picker_ex_dialog_0".equals(tag)) {
                        return new TimePickerExDialogBinding(bindingComponent, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for time_picker_ex_dialog is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(java.lang.String tag) {
        // A null or unknown tag returns 0, the same "not found" value that layoutIdMap uses.
        if (tag == null) {
            return 0;
        }
        java.lang.Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public java.lang.String convertBrIdToString(int localId) {
        // Only id 0 has a name, so every other id returns null.
        java.lang.String tmpVal = BrIdNames.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // The multi-view variant builds no binding. For a known layout it only requires that the
        // first view has a tag, then returns null like it does for unknown layouts.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            java.lang.Object tag = views[0].getTag();
            if(tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
