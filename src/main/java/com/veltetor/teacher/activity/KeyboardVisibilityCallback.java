/*
 * Maps attachment component events on the register screen to actions on the activity and the input
 * method. The web view is the target for showing and hiding the keyboard.
 */
package com.veltetor.teacher.activity;

import android.view.inputmethod.InputMethodManager;

import com.veltetor.teacher.component.AttachmentEventListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * Only refresh, clear (shows the keyboard) and show (hides it) do anything. The other events are
 * ignored on this screen.
 */
class KeyboardVisibilityCallback implements AttachmentEventListener {
    final RegisterActivity activity;

    KeyboardVisibilityCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
        // A refresh closes the register screen and passes flagBit8 to finishWithCode as its
        // result.
        this.activity.finishWithCode(AppConstants.flagBit8);
    }

    /**
     * SHOW_IMPLICIT makes this a soft request, so the system may decline to show the keyboard, for
     * example when a hardware keyboard is attached.
     */
    @Override
    public void onClear() {
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.webView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onOpen(String str) {
    }

    @Override
    public void onProgress(String str, String str2, long j, long j2, long j3) {
    }

    @Override
    public void onAdd(String str, String str2, String str3) {
    }

    @Override
    public void onDownloadComplete(String str, String str2, String str3, String str4, long j, long j2) {
    }

    @Override
    public void onRemove(String str) {
    }

    /**
     * Hiding uses the web view's window token, so it works whichever view in that window has
     * focus. A flag of 0 adds no conditions to the hide.
     */
    @Override
    public void onShow() {
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.webView.getWindowToken(), 0);
    }
}
