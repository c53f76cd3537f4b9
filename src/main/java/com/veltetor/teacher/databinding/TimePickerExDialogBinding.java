package com.veltetor.teacher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout time_picker_ex_dialog (root tag "layout/time_picker_ex_dialog_0"), as the
 * data-binding build step generates it. The layout has no views with ids, so only the root is
 * held.
 */
public class TimePickerExDialogBinding extends ViewDataBinding {

    public TimePickerExDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(root);
    }
}
