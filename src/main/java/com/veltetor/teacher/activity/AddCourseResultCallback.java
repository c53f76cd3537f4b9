/*
 * Forwards the two values from a ValuePairListener source to the add-course activity, which stores
 * them as credentials in argument order.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ValuePairListener;

class AddCourseResultCallback implements ValuePairListener {
    final AddCourseActivity activity;

    AddCourseResultCallback(AddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValuesChanged(String s1, String s2) {
        activity.setCredentials(s1, s2);
    }
}
