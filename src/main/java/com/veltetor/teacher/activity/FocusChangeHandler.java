/*
 * Ties focus to the comment layout. When the view gains focus, the layout expands and the memo
 * tooltip shows. When it loses focus, the layout collapses and the tooltip hides.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class FocusChangeHandler implements android.view.View.OnFocusChangeListener {
    final CourseActivity activity;

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag)
        {
            activity.expandCommentLayout();
            activity.showMemoTooltip();
        } else
        {
            activity.collapseCommentLayout();
            activity.hideMemoTooltip();
        }
    }

    FocusChangeHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
