package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * optionOneAlt (timer panel closed) lays the seating chart out again. resultCode151 opens noise. Other codes are ignored.
 */
class MenuEventHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String s, int i, String s1) {
        if (i == AppConstants.optionOneAlt)
            activity.renderSeatingChart(true);
        else
            if (i == AppConstants.resultCode151)
                activity.openNoise();
    }

    MenuEventHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
