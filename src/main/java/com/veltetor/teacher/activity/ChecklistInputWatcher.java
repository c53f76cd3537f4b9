/*
 * After each edit of the memo field, restyles the field and its save button to their edited look.
 * It sets the white rounded field background, white button text on a gray rounded box, and a
 * button layout of smallMargin on the right with wrapped width and height.
 */
package com.veltetor.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.veltetor.teacher.R;

class ChecklistInputWatcher implements TextWatcher {
    final ChecklistActivity activity;

    ChecklistInputWatcher(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String memo = editable.toString();
        if (memo == null) {
            memo = "";
        }
        memo = memo.trim();

        // The styling runs on every change, whatever the text is, including when it is empty.
        activity.memoEditText.setBackgroundResource(R.drawable.white_round_box);
        activity.memoSaveButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.memoSaveButton.setBackgroundResource(R.drawable.main_gray_round_box);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.memoSaveButton.
                getLayoutParams();
        // The margin and size are changed on the button's existing params object, which must be a
        // MarginLayoutParams for the cast above.
        params.rightMargin = activity.smallMargin;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Changing the params object alone does not redo layout. Passing it back through
        // setLayoutParams applies the new size and margin.
        activity.memoSaveButton.setLayoutParams(params);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
