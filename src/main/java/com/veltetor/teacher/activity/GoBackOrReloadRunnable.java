/*
 * Moves the register web view back one page when it has history; otherwise it loads the activity's
 * url again. It reaches the activity through its owning callback.
 */
package com.veltetor.teacher.activity;

class GoBackOrReloadRunnable implements Runnable {
    final GoBackCallback owner;

    GoBackOrReloadRunnable(GoBackCallback goBackCallback) {
        this.owner = goBackCallback;
    }

    @Override
    public void run() {
        if (this.owner.activity.webView.canGoBack()) {
            this.owner.activity.webView.goBack();
        } else {
            this.owner.activity.webView.loadUrl(this.owner.activity.url);
        }
    }
}
