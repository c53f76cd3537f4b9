/*
 * Receives attachment events for AddCourseActivity and turns a few of them into activity results
 * or keyboard changes, while the transfer, selection, open, cancel and removal callbacks do
 * nothing. onAdd hands the chosen cid, uid and title back to the caller in a result Intent. onHide
 * and onRefresh finish the activity through finishWithResult, each with its own flag constant.
 * onClear and onShow change the soft keyboard against the activity's webView.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.veltetor.teacher.component.AttachmentEventListener;
import com.veltetor.teacher.util.AppConstants;

class AddCourseListener implements AttachmentEventListener {

  /**
   * Held for the listener's lifetime; every non-empty callback reads its webView or finishes it.
   */
  final AddCourseActivity addCourseActivity;
    
  AddCourseListener(AddCourseActivity addCourseActivity) {
    this.addCourseActivity = addCourseActivity;
  }
  
  @Override
  public void onCancel() {}
  @Override
  public void onRemove(String sid) {}
  @Override
  public void onProgress(String sid, String name, long transfered, long size, long timeLeftInSeconds) {}
  @Override
  public void onDownloadComplete(String sid, String name, String md5, String localPath, long size, long timeTakenInMillis) {}
  @Override
  public void onOpen(String localPath) {}
  @Override
  public void onSelect() {}

  @Override
  public void onAdd(String cid, String uid, String title) {
    // setResult runs before finish so the Intent with the three extras is delivered as the closing
    // activity's result.
    Intent intent = new Intent();
    intent.putExtra("cid", cid);
    intent.putExtra("uid", uid);
    intent.putExtra("title", title);
    addCourseActivity.setResult(AppConstants.flagBit2048, intent);
    addCourseActivity.finish();
  }

  @Override
  public void onClear() {
    // SHOW_IMPLICIT requests the keyboard for the webView without forcing it.
    InputMethodManager imm = (InputMethodManager) addCourseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(addCourseActivity.webView, InputMethodManager.SHOW_IMPLICIT);
  }

  @Override
  public void onShow() {
    InputMethodManager imm = (InputMethodManager) addCourseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is hidden using the webView's window token, so the call needs the view to be
    // attached to a window.
    imm.hideSoftInputFromWindow(addCourseActivity.webView.getWindowToken(), 0);
  }

  @Override
  public void onHide() {
    addCourseActivity.finishWithResult(AppConstants.flagBit8192);
  }

  @Override
  public void onRefresh() {
    addCourseActivity.finishWithResult(AppConstants.flagBit8);
  }
}
