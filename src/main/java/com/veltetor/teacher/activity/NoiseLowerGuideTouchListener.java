/*
 * Lets the user drag the lower threshold line on the noise meter. A press arms the drag and
 * highlights the handle. Each move converts the finger position to a percent of the layout height,
 * clamps it below the upper line and persists it. Release, outside and cancel events disarm the
 * drag.
 */
package com.veltetor.teacher.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class NoiseLowerGuideTouchListener implements View.OnTouchListener {
    final NoiseActivity activity;

    NoiseLowerGuideTouchListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The paused flag serves as this handle's drag-armed state; moves are applied only
            // while it is true.
            activity.paused = true;
            activity.divider2Button.setImageResource(R.drawable.decibel_move_active);
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.paused = false;
            activity.divider2Button.setImageResource(R.drawable.decibel_move_normal);
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if(activity.paused) {
                // Finger position relative to the layout top, less half the handle height (integer
                // division), as a whole percent. Example: rawY 700, layout y 100, handle 40 px and
                // layout height 1000 give (700-100-20)/1000*100 = 58.
                int guidePercent = (int) (((motionEvent.getRawY() - activity.constraintLayout.getY() - activity.divider2Button.getHeight() / 2) / activity.constraintLayout.getHeight()) * 100f);
                // Keeps the line at least 10 points below guide1Percent; with guide1Percent 65 the
                // 58 above becomes 55.
                if (guidePercent >= activity.guide1Percent - 10) guidePercent = activity.guide1Percent - 10;
                // This floor of 10 percent is applied after the upper clamp, so it wins when the
                // two bounds conflict, for example when guide1Percent is 15.
                if (guidePercent < 10) guidePercent = 10;
                // Only a changed value is saved and applied, which avoids a preference write and
                // layout pass for every move within the same percent.
                if (guidePercent != activity.guide2Percent) {
                    activity.guide2Percent = guidePercent;
                    // commit writes synchronously, and this happens once for each changed percent
                    // during a drag.
                    activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putInt("noise_guide2", activity.guide2Percent).commit();

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.guideline2.getLayoutParams();
                    layoutParams.guidePercent = activity.guide2Percent / 100f; // 0.34, 0.67 ...
                    activity.guideline2.setLayoutParams(layoutParams);
                }
                return true;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.paused = false;
            activity.divider2Button.setImageResource(R.drawable.decibel_move_normal);
            activity.log("ACTION_OUTSIDE");
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.paused = false;
            activity.divider2Button.setImageResource(R.drawable.decibel_move_normal);
            activity.log("ACTION_CANCEL");
            return true;
        }
        // Other actions, and moves made while the drag is not armed, return false so the event is
        // not consumed.
        return false;
    }
}
