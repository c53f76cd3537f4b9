/*
 * Receives events on a subscribed Pusher channel and routes each one by event name to the course
 * activity. Feedback assign, base date create and attendance update payloads are parsed and
 * handled inside the callback itself, then logged. Points reset, bulk assign, cancel and both
 * random events are posted to activity.handler with a 100 ms delay. Noise check events are only
 * logged, and any other name is ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.util.AppConstants;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;

import org.json.JSONException;
import org.json.JSONObject;

class PusherChannelListener implements ChannelEventListener {
    final CourseActivity activity;

    @Override
    public void onEvent(PusherEvent event) {
        // The PusherEvent overload unpacks the channel, name and data into the string overload, so
        // both entry points route events the same way.
        onEvent(event.getChannelName(), event.getEventName(), event.getData());
    }

    public void onEvent(String channelname, String eventname, String eventdata) {
        JSONObject jsonobject;
        // The constant is the receiver of equals, so a null event name matches no branch instead
        // of throwing.
        if (AppConstants.eventFeedbackAssign.equals(eventname)) {
            try {
                jsonobject = new JSONObject(eventdata);
                activity.handleFeedbackEvent(jsonobject);
                // The payload is logged only after the handler returns. If parsing or the handler
                // throws JSONException, the error message is logged instead.
                activity.logMessage(eventdata);
            } catch (JSONException jsonexception) {
                activity.logMessage("Pusher error - can't make json object from data");
                return;
            }
        } else if (AppConstants.eventCourseBasedateCreate.equals(eventname)) {
            try {
                jsonobject = new JSONObject(eventdata);
                activity.handleBoardEvent(jsonobject);
                activity.logMessage(eventdata);
            } catch (JSONException jsonexception1) {
                activity.logMessage("Pusher error - can't make json object from data");
                return;
            }
        } else if (AppConstants.eventPointsReset.equals(eventname)) {
            // The 100 ms post runs the reload on the handler's thread. For a points reset, that
            // means refreshCourseData(false) through HideLoadingRunnable.
            activity.handler.postDelayed(new HideLoadingRunnable(this), 100L);
        } else if (AppConstants.eventFeedbackBulkAssign.equals(eventname)) {
            // A bulk assign refreshes only while feedbackState.getState() is 0. In any other state
            // the event is dropped, not queued.
            if (activity.feedbackState.getState() == 0)
                activity.handler.postDelayed(new ChannelRefreshRunnable(this), 100L);
        } else if (AppConstants.eventFeedbackCancel.equals(eventname)) {
            activity.handler.postDelayed(new ReloadRunnable(this), 100L);
        } else if (AppConstants.eventAttendanceUpdate.equals(eventname)) {
            try {
                jsonobject = new JSONObject(eventdata);
                activity.handleViewThanksEvent(jsonobject);
                activity.logMessage(eventdata);
            } catch (JSONException jsonexception2) {
                activity.logMessage("Pusher error - can't make json object from data");
            }
        } else if (AppConstants.eventRandomReset.equals(eventname)) {
            // The raw string is passed on unparsed, and the runnable parses it later on the
            // handler's thread.
            activity.handler.postDelayed(new JsonEventRunnable(this, eventdata), 100L);
        } else if (AppConstants.eventRandomSelect.equals(eventname)) {
            activity.handler.postDelayed(new JsonRefreshRunnable(this, eventdata), 100L);
        } else if (AppConstants.eventNoiseCheckStart.equals(eventname)) {
            // Noise check start, stop and level events are logged as name:data and otherwise
            // ignored.
            activity.logMessage((new StringBuilder()).append(eventname).append(":").append(eventdata).toString());
        } else if (AppConstants.eventNoiseCheckStop.equals(eventname)) {
            activity.logMessage((new StringBuilder()).append(eventname).append(":").append(eventdata).toString());
        } else if (AppConstants.eventNoiseCheckLevel.equals(eventname)) {
            activity.logMessage((new StringBuilder()).append(eventname).append(":").append(eventdata).toString());
        }
    }

    /**
     * A successful subscription is not acted on.
     */
    @Override
    public void onSubscriptionSucceeded(String s) {

    }

    PusherChannelListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}
