/*
 * Watches layout passes of the message-writing screen to guess whether the soft keyboard is open,
 * hiding the header when it is and the editor has shrunk, and showing it otherwise.
 */
package com.veltetor.teacher.activity;

import android.view.ViewTreeObserver;

class MessageWriteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MessageWriteActivity activity;
    /**
     * Editor height supplied by the creator, used as the baseline for shrink detection.
     */
    final int initialHeight;

    MessageWriteLayoutListener(MessageWriteActivity activity, int initialHeight) {
        this.activity = activity;
        this.initialHeight = initialHeight;
    }

    @Override
    public void onGlobalLayout() {
        // The gap between the window's root view and the activity's root grows when a keyboard
        // takes screen space.
        int heightDiff = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();
        int contentViewTop =
                activity.contentEdit.getHeight();

        activity.logDebug(Integer.toString(contentViewTop) + " / " + Integer.toString(initialHeight));
        if(heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            // When the keyboard is up but the editor is not below its baseline, the header is left
            // unchanged.
            if(contentViewTop < initialHeight) {
                activity.hideHeader();
            }
        }
        else {
            activity.showHeader();
        }
    }
}
