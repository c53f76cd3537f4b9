/*
 * Opens the HomeWow menu through showMenu on click; it starts no reload itself.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class HomeWowRefreshClickListener implements View.OnClickListener {

    final HomeWowActivity activity;

    HomeWowRefreshClickListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMenu();
    }
}
