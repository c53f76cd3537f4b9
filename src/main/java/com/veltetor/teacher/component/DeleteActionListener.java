/*
 * Adapter callback where only resultCode123 triggers a delete, passing argument as the comment
 * sequence; all other codes are ignored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.util.AppConstants;

class DeleteActionListener implements ActionListener {
  final CommentDialog owner;

  DeleteActionListener(CommentDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onAction(String type, int resultCode, String argument) {
    if (resultCode == AppConstants.resultCode123) {
      owner.requestDelete(argument);
    }
  }
}
