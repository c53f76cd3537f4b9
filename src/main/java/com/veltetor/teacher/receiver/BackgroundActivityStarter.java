/*
 * A Runnable that, when run, starts AvoidSmartManagerActivity in a new task from the stored
 * context and then writes an error-level log line.
 */
package com.veltetor.teacher.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltetor.teacher.activity.AvoidSmartManagerActivity;

class BackgroundActivityStarter implements Runnable {
    final AvoidSmartManagerReceiver receiver;
    final Context context;

    BackgroundActivityStarter(AvoidSmartManagerReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Intent startBringToTop = new Intent(context, AvoidSmartManagerActivity.class);
        // Android requires this flag when startActivity is called from a context that is not an
        // Activity, such as a receiver's context.
        startBringToTop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startBringToTop);

        Log.e("class123", "background activity");
    }
}
