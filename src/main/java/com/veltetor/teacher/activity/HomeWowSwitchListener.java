/*
 * Sets the activity's allowed flag from a switch action: only data equal to "Y" gives true, and
 * any other value, null included, gives false.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;

class HomeWowSwitchListener implements ActionListener {

    final HomeWowActivity activity;

    HomeWowSwitchListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String message, int resultCode, String data) {
        activity.setAllowed("Y".equals(data));
    }
}
