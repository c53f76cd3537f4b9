package com.veltetor.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-evaluates the header summary and the apply button after every memo edit, so an edited memo
 * counts as a change.
 */
class AttendanceMemoWatcher implements TextWatcher {
    final AttendanceActivity activity;

    AttendanceMemoWatcher(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.updateSummary();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
