/*
 * Counts each show() call in private preferences and records the time of the first one. It then
 * combines these with the done flag and the last reminder time to decide whether the dialog is
 * due. When it is not due and debug is off, the listener is told at once; otherwise showDialog
 * runs on the main thread after the delay. The buttons write back to the same preferences. The
 * listener hears through notifyDismissed on each exit: nothing shown, activity gone, or dialog
 * dismissed.
 */
package com.veltetor.teacher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.veltetor.teacher.R;

/**
 * Asks the user to rate the app in the store. Each show() counts as one use; the dialog comes up
 * once there have been launchTimes uses, installDays days have passed since the first one, and the
 * user has neither rated nor declined nor asked to be reminded within the last remindInterval
 * days (debug shows it every time). The listener is told when the dialog closes, or at once when
 * it is not shown.
 */
public class AppRatePrompt {
    private static final String PREFS_NAME = "app_rate_prompt";
    private static final String KEY_LAUNCH_COUNT = "launchCount";
    private static final String KEY_FIRST_LAUNCH = "firstLaunch";
    private static final String KEY_REMIND_FROM = "remindFrom";
    private static final String KEY_DONE = "done";
    /**
     * 86,400,000 ms; installDays and remindInterval are given in days and multiplied by this.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private boolean debug;
    private int delay;
    private int launchTimes;
    private long installDays;
    /**
     * With no reminder stored, remindFrom reads as 0, so this check passes for any interval
     * shorter than the time since the epoch.
     */
    private long remindInterval;
    private PromptDismissListener listener;

    public AppRatePrompt setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Milliseconds to wait before the dialog appears. */
    public AppRatePrompt setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public AppRatePrompt setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRatePrompt setInstallDays(long installDays) {
        this.installDays = installDays;
        return this;
    }

    public AppRatePrompt setRemindInterval(long remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRatePrompt setListener(PromptDismissListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(final Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // The count includes the current call; with launchTimes 3, the third show() is the first
        // that can be due.
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        // The first call stores now, which fixes the start of the installDays window for later
        // calls.
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        prefs.edit().putInt(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        // Example: installDays 2, first use at t, now t plus 36 hours; 36 hours is under 48, so
        // the dialog is not due.
        boolean due = !prefs.getBoolean(KEY_DONE, false)
                && launchCount >= launchTimes
                && now - firstLaunch >= installDays * DAY_MILLIS
                && now - prefs.getLong(KEY_REMIND_FROM, 0L) >= remindInterval * DAY_MILLIS;
        // Debug bypasses only the decision; the use is still counted above.
        if (!debug && !due) {
            notifyDismissed();
            return;
        }
        // Posting to the main looper builds the dialog on the UI thread, and the delay lets the
        // screen settle first.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showDialog(activity), delay);
    }

    private void showDialog(final Activity activity) {
        // The activity can finish during the delay; the listener is still told so the caller never
        // waits forever.
        if (activity.isFinishing() || activity.isDestroyed()) {
            notifyDismissed();
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.RATE_APP_TITLE)
                .setMessage(R.string.RATE_APP_MESSAGE)
                .setPositiveButton(R.string.RATE_APP_NOW, (d, which) -> {
                    // Set before opening the store, so the prompt stays off even when no store or
                    // browser opens.
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    openStore(activity);
                })
                .setNeutralButton(R.string.RATE_APP_LATER, (d, which) ->
                        prefs.edit().putLong(KEY_REMIND_FROM, System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.RATE_APP_NEVER, (d, which) ->
                        prefs.edit().putBoolean(KEY_DONE, true).apply())
                .create();
        // Button clicks dismiss the dialog, so this fires after any button handler and also on
        // cancel.
        dialog.setOnDismissListener((DialogInterface d) -> notifyDismissed());
        dialog.show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens a store app; without one, the web page is tried next.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }

    /**
     * A null listener is allowed; closing then has no effect beyond the preferences.
     */
    private void notifyDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
