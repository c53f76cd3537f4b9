/*
 * Opens the HomeWow drawer from the start edge when member_select_btn is clicked; clicks from any
 * other view id fall through the switch and do nothing.
 */
package com.veltetor.teacher.activity;

import android.view.Gravity;
import android.view.View;

import com.veltetor.teacher.R;

class HomeWowMemberSelectClickListener implements View.OnClickListener {

    final HomeWowActivity activity;

    HomeWowMemberSelectClickListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_select_btn:
                activity.drawerLayout.openDrawer(Gravity.START);
                break;

        }
    }
}
