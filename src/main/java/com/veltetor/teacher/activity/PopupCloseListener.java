/*
 * Attachment event listener for PopupActivity in which every callback is empty except onRefresh,
 * which finishes the popup. Add, open, show, hide, select and transfer events are therefore
 * ignored while this listener is set.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentEventListener;

class PopupCloseListener implements AttachmentEventListener {
  
  final PopupActivity popupActivity;
  
  PopupCloseListener(PopupActivity popupActivity) {
    this.popupActivity = popupActivity;
  }
  
  @Override
  public void onAdd(String cid, String uid, String title) {}
  @Override
  public void onOpen(String localPath) {}
  @Override
  public void onClear() {}
  @Override
  public void onShow() {}
  @Override
  public void onHide() {}
  @Override
  public void onSelect() {}

  @Override
  public void onCancel() {}
  @Override
  public void onProgress(String sid, String name, long transfered, long size, long timeLeftInSeconds) {}
  @Override
  public void onDownloadComplete(String sid, String name, String md5, String localPath, long size, long timeTakenInMillis) {}
  @Override
  public void onRemove(String sid) {}

  @Override
  public void onRefresh() {
    // finish closes the popup without setting any result here.
    popupActivity.finish();
  }
}
