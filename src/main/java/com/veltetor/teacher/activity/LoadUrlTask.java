/*
 * Runnable that loads its stored URL into the activity's WebView when run, so the load can be
 * posted to a handler.
 */
package com.veltetor.teacher.activity;

class LoadUrlTask implements Runnable {

    final BoardViewActivity activity;
    final String finalUrlString;

    LoadUrlTask(BoardViewActivity activity, String finalUrlString) {
        this.activity = activity;
        this.finalUrlString = finalUrlString;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(finalUrlString);
    }
}
