/*
 * Only onTextChanged acts: each change shows the text's current length against a fixed 100 in the
 * activity's commentLengthText.
 */
package com.veltetor.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommentWatcher implements TextWatcher {
    final CourseActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The length is whatever length() reports, so seven characters give "7/100".
        activity.commentLengthText.setText((new StringBuilder()).append(Integer.toString(charsequence.length())).append("/100").toString());
    }

    CommentWatcher(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
