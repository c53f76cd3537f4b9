/*
 * Receives menu choices for the course screen as result codes. Sound choices are stored under
 * useSound in the app preferences. View, sort and history choices go straight to the activity. The
 * date and profile type choices start server requests through sessionApi and courseRefreshApi
 * behind the loading dialog. Any unmatched code does nothing.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.adapter.MemberGridAdapter2;
import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;
import com.pusher.client.connection.ConnectionState;

/**
 * Routes menu result codes to actions on the course screen. The first and third arguments are
 * unused except by resultCode113, which reads the third as a date, and resultCode143, which reads
 * it as a profile type.
 */
class MenuActionHandler implements ActionListener {
    final CourseActivity activity;

    @Override
    public void onAction(String s, int i, String s1) {
        if (i == AppConstants.resultCode100Alt)
        {
            activity.sendLog("menu_sound_on");
            // Mode 0 is Context.MODE_PRIVATE. commit writes the preference synchronously before
            // the next step.
            activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean("useSound", true).commit();
            // Stream 3 is STREAM_MUSIC and direction 0 is ADJUST_SAME, so the level doesn't
            // change. Flags 5 are FLAG_SHOW_UI plus FLAG_PLAY_SOUND, which show the volume panel
            // and play a sound.
            activity.audioManager.adjustStreamVolume(3, 0, 5);
        } else
        if (i == AppConstants.resultCode101Alt)
        {
            activity.sendLog("menu_sound_off");
            activity.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean("useSound", false).commit();
        } else
        if (i == AppConstants.resultCode102Alt)
        {
            activity.sendLog("menu_view_simple");
            activity.setSimpleViewMode(true);
        } else
        if (i == AppConstants.resultCode104)
        {
            activity.setMemberListOrder(AppConstants.sortKeyName);
        } else
        if (i == AppConstants.resultCode105)
        {
            activity.setMemberListOrder(AppConstants.sortKeySeq);
        } else
        if (i == AppConstants.resultCode113)
        {
            // The isFinishing check avoids showing a dialog on a closing activity. s1 must hold at
            // least 10 characters, or the substring below throws after this dialog is already
            // shown.
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing())
                activity.loadingDialog.show();
            activity.sessionApi.reset();
            // Only the leading date part (yyyy-MM-dd) is sent
            activity.sessionApi.setDate(s1.substring(0, 10));
            // The socket id is sent only while the Pusher connection is CONNECTED. Otherwise an
            // empty id is sent.
            if (activity.pusherClient != null && activity.pusherClient.getConnection().getState().equals(ConnectionState.CONNECTED))
                activity.sessionApi.setSessionId(activity.pusherClient.getConnection().getSocketId());
            else
                activity.sessionApi.setSessionId("");
            activity.sessionApi.send();
        } else
        if (i == AppConstants.resultCode108)
        {
            activity.openFeedbackHistory();
            // The history opens first, and the profile dialog is closed afterwards only if it is
            // showing.
            if (activity.profileDialog.isShowing())
                activity.profileDialog.dismiss();
        } else
        if (i == AppConstants.resultCode136)
            ((MemberGridAdapter2)activity.memberGridView.getAdapter()).notifyDataSetChanged();
        else
        if (i == AppConstants.resultCode143)
        {
            // Photo and avatar leave simple view; the profile type is then saved on the server.
            activity.setSimpleViewMode(false);
            // Same guard as in the date branch. The profile type in s1 is passed on unchanged.
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing())
                activity.loadingDialog.show();
            activity.courseRefreshApi.reset();
            activity.courseRefreshApi.setProfileType(s1);
            activity.courseRefreshApi.send();
        }
    }

    MenuActionHandler(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
