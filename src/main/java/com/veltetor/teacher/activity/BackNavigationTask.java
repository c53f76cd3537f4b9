/*
 * Steps the activity's WebView back through its history. When there is no earlier page, it opens
 * boardUrl through openInBrowser instead.
 */
package com.veltetor.teacher.activity;

class BackNavigationTask implements Runnable {

    final BackNavigationCallback owner;

    BackNavigationTask(BackNavigationCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.webView.canGoBack()) {
            owner.activity.webView.goBack();
        } else {
            owner.activity.openInBrowser(owner.activity.boardUrl);
        }
    }
}
