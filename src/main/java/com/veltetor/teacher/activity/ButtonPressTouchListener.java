/*
 * Gives a view a pressed look. Touch down sets 2 pixels of top padding and touch up restores zero
 * padding.
 */
package com.veltetor.teacher.activity;

import android.view.MotionEvent;
import android.view.View;

class ButtonPressTouchListener implements View.OnTouchListener {

    final CardSelectActivity activity;

    ButtonPressTouchListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setPadding(0, 2, 0, 0);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setPadding(0, 0, 0, 0);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
