/*
 * Click handler for the parents row that calls selectParents, switching the filter to PARENTS and
 * clearing selections.
 */
package com.veltetor.teacher.component;

import android.view.View;

class ParentSelectClickListener implements View.OnClickListener {

    final MemberSelectDialog memberDialog;

    ParentSelectClickListener(MemberSelectDialog memberDialog2) {
        memberDialog = memberDialog2;
    }

    @Override
    public void onClick(View v) {
        memberDialog.selectParents();
    }

}
