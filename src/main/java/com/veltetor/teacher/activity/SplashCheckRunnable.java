/*
 * Continues startup only when checkPlayServices succeeds: the instance id is fetched first, then
 * the app version is checked.
 */
package com.veltetor.teacher.activity;

/**
 *
 * Inner runnable for checking play services.
 */
class SplashCheckRunnable implements Runnable {
    final SplashActivity activity;

    SplashCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.checkPlayServices()) {
            activity.fetchInstanceId();
            activity.checkAppVersion();
        }
    }
}
