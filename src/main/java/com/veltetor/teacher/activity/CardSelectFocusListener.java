/*
 * Expands the comment area and shows the memo tooltip while the watched view has focus, and
 * collapses and hides both when it loses focus.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class CardSelectFocusListener implements View.OnFocusChangeListener {
    final CardSelectActivity activity;

    CardSelectFocusListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each gain or loss of focus runs its matching pair, so layout and tooltip stay in step
        // with focus.
        if (hasFocus) {
            activity.expandCommentLayout();
            activity.showMemoTooltip();
        } else {
            activity.collapseCommentLayout();
            activity.hideMemoTooltip();
        }
    }
}
