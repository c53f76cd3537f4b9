/*
 * Keeps the comment length counter in step with the comment text on every change.
 */
package com.veltetor.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CardSelectTextWatcher implements TextWatcher {
    final CardSelectActivity activity;

    CardSelectTextWatcher(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int ignoredStart,
                              int ignoredBefore, int ignoredCount) {
        // Shows the full current length against a fixed 100, for example 37 characters gives
        // "37/100". Nothing here stops input beyond 100.
        activity.commentLengthText.setText(Integer.toString(charSequence.length()) + "/100");
    }
}
