/*
 * Confirms the typed text on the picture screen: it stores the text as summaryText, redraws the
 * current page with it, and then hides the input.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.EditText;

import com.veltetor.teacher.R;

class HandlingPictureTextConfirmListener implements View.OnClickListener {
    final HandlingPictureActivity activity;

    HandlingPictureTextConfirmListener(HandlingPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText editText = (EditText) activity.findViewById(R.id.inputText);
        // The text is stored before refreshPage, so the redraw of the current page already shows
        // the new text.
        activity.summaryText = editText.getText().toString();
        activity.refreshPage(activity.currentPage);
        activity.hideTextInput();
    }
}
