/*
 * Reads the ProfileData tagged on the clicked card container and passes it to openCardSelect,
 * which decides whether anything happens.
 */
package com.veltetor.teacher.adapter;

import android.view.View;

import com.veltetor.teacher.model.ProfileData;

class UnitClickListener implements View.OnClickListener {
  UnitClickListener(ThanksExpandableAdapter inner) {
    this.inner = inner;
  }

  final ThanksExpandableAdapter inner;

  @Override
  public void onClick(View v) {
    ProfileData unitInfo = (ProfileData)v.getTag();
    inner.openCardSelect(unitInfo);
  }
}
