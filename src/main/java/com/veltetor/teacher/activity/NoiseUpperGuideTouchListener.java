/*
 * Lets the user drag the upper threshold line on the noise meter. A press arms the drag through
 * the ready flag and highlights the handle. Each move converts the finger position to a percent of
 * the layout height, keeps it above the lower line, and persists any change. Release, outside and
 * cancel events disarm the drag and restore the normal handle image.
 */
package com.veltetor.teacher.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class NoiseUpperGuideTouchListener implements View.OnTouchListener {
    final NoiseActivity activity;

    NoiseUpperGuideTouchListener(NoiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // ready is this handle's drag-armed state; moves are applied only while it is true.
            activity.ready = true;
            activity.divider1Button.setImageResource(R.drawable.decibel_move_active);
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.ready = false;
            activity.divider1Button.setImageResource(R.drawable.decibel_move_normal);
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if(activity.ready) {
                // Finger position relative to the layout top, less half the handle height (integer
                // division), as a whole percent. Example: rawY 400, layout y 100, handle 40 px and
                // layout height 1000 give (400-100-20)/1000*100 = 28.
                int guidePercent = (int) (((motionEvent.getRawY() - activity.constraintLayout.getY() - activity.divider1Button.getHeight() / 2) / activity.constraintLayout.getHeight()) * 100f);
                // Keeps the line at least 10 points below in percent terms than guide2Percent;
                // with guide2Percent 30 the 28 above becomes 40.
                if (guidePercent <= activity.guide2Percent + 10) guidePercent = activity.guide2Percent + 10;
                // This cap of 90 percent is applied after the lower clamp, so it wins on conflict;
                // for example, guide2Percent 85 would ask for 95 but gets 90.
                if (guidePercent > 90) guidePercent = 90;
                // An unchanged percent skips the preference write and layout update.
                if (guidePercent != activity.guide1Percent) {
                    activity.guide1Percent = guidePercent;
                    // commit writes synchronously, and this happens once for each changed percent
                    // while dragging.
                    activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putInt("noise_guide1", activity.guide1Percent).commit();

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.guideline1.getLayoutParams();
                    layoutParams.guidePercent = activity.guide1Percent / 100f; // 0.34, 0.67 ...
                    activity.guideline1.setLayoutParams(layoutParams);
                }
                return true;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.ready = false;
            activity.divider1Button.setImageResource(R.drawable.decibel_move_normal);
            activity.log("ACTION_OUTSIDE");
            return true;
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.ready = false;
            activity.divider1Button.setImageResource(R.drawable.decibel_move_normal);
            activity.log("ACTION_CANCEL");
            return true;
        }
        // Other actions, and moves made while the drag is not armed, return false so the event is
        // not consumed.
        return false;
    }
}
