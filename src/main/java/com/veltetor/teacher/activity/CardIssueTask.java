package com.veltetor.teacher.activity;

import android.os.AsyncTask;

/**
 * Shows a card given from another device on one member: redraws the member's score and plays
 * the card animation on the grid cell and the seat. Parameters are the member's index in members
 * and the order among the members of the same event; after the first, each waits 100 ms so the
 * animations follow one another (tasks run one at a time).
 */
class CardIssueTask extends AsyncTask<String, Void, Integer> {
    final CourseActivity activity;

    CardIssueTask(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int index = Integer.parseInt(params[0]);
        int order = Integer.parseInt(params[1]);
        if (order > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return index;
            }
        }
        return index;
    }

    @Override
    protected void onPostExecute(Integer index) {
        if (activity.isFinishing()) return;
        // The members list may have been reloaded meanwhile.
        if (index >= activity.members.size()) return;
        activity.updateMemberScore(index);
        activity.animateMemberCard(index);
    }
}
