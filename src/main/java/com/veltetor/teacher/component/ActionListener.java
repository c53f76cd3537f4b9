package com.veltetor.teacher.component;

/**
 * 레이어 액션 이벤트 발생 리스너.
 */
public interface ActionListener {
  /**
   * In this dialog, type is the sender's class name and argument is a lesson id or a comment seq.
   */
  public void onAction(String type, int resultCode, String argument);
}
