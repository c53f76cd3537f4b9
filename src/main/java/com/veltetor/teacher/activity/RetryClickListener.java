/*
 * Dialog button listener that retries the pending download. It starts a new RetryThread, so
 * enqueueDownload runs off the click thread.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final BoardViewActivity owner;

    RetryClickListener(BoardViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final Thread t = new RetryThread(this);
        t.start();
    }
}
