/*
 * Runs on a posted callback to hide the board screen's loading layout, using INVISIBLE so the
 * layout keeps its space.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class BoardViewHideRunnable implements Runnable {

    BoardViewHideRunnable(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingLayout.setVisibility(View.INVISIBLE);
    }

    final BoardViewActivity activity;
}
