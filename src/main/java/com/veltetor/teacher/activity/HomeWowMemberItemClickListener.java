/*
 * Switches the HomeWow screen to the member tapped in the drawer, resetting loadedCount to zero
 * and reloading that member's thanks.
 */
package com.veltetor.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltetor.teacher.model.MemberInfo;

class HomeWowMemberItemClickListener implements AdapterView.OnItemClickListener {

    final HomeWowActivity activity;

    HomeWowMemberItemClickListener(HomeWowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.counter) {
            return;
        }
        activity.loadedCount = 0;
        activity.loadThanks(((MemberInfo) activity.members.get(position)).getUid());
        ((MemberInfo) activity.members.get(activity.counter)).setSelected(false);
        ((MemberInfo) activity.members.get(position)).setSelected(true);
        activity.drawerLayout.closeDrawers();
        // Set last so that the deselect above still used the old index: with counter 2 and a tap
        // on 5, member 2 is unmarked, member 5 is marked and counter becomes 5, after which a tap
        // on 5 returns early.
        activity.counter = position;
        activity.updateMemberSummary();
    }
}
