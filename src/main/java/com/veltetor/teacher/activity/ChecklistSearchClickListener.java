/*
 * Saves the memo text through the activity, telling it whether the text differs from the stored
 * memo.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class ChecklistSearchClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistSearchClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String memo = activity.memoEditText.getText().toString();
        if (memo == null) {
            memo = "";
        }

        // Trimming before the compare means edits that only add leading or trailing spaces count
        // as unchanged. For example, "note " against "note" goes to saveMemo with false.
        memo = memo.trim();
        boolean isEqual = memo.equals(activity.memoText);

        // When unchanged, saveMemo runs with false (toast only). When changed, the note is sent.
        if (isEqual) {
            activity.saveMemo(memo, false);
        } else {
            activity.saveMemo(memo, true);
        }
    }
}
