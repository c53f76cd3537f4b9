/*
 * Runnable that hides RegisterActivity's loadingLayout with INVISIBLE when it runs, so the layout
 * keeps its space.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class RegisterHideViewTask implements Runnable {
  final RegisterActivity registerActivity;
  
  RegisterHideViewTask(RegisterActivity registerActivity) {
    this.registerActivity = registerActivity;
  }
  
  @Override
  public void run() {
    registerActivity.loadingLayout.setVisibility(View.INVISIBLE);
  }
}
