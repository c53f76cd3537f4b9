/*
 * Runnable that clears the file progress dialog's title and sets its progress to zero before
 * dismissing it, so a later show starts clean.
 */
package com.veltetor.teacher.activity;

class DismissProgressTask implements Runnable {

    final BoardViewActivity activity;

    DismissProgressTask(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fileProgressDialog.setTitle("");
        activity.fileProgressDialog.setProgress(0);
        activity.fileProgressDialog.dismiss();
    }
}
