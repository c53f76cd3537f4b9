/*
 * Click handler for Done that hands the MemberSelectDialog's current selection to sendSelection,
 * which reports it and closes the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final MemberSelectDialog memberDialog;

    DoneClickListener(MemberSelectDialog memberDialog3) {
        memberDialog = memberDialog3;
    }

    @Override
    public void onClick(View v) {
        memberDialog.sendSelection();
    }

}
