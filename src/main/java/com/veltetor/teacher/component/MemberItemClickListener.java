/*
 * List item click handler that forwards the tapped row position to
 * MemberSelectDialog.toggleMember, which checks the recipient filter before flipping that member's
 * selection.
 */
package com.veltetor.teacher.component;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final MemberSelectDialog memberDialog;

    MemberItemClickListener(MemberSelectDialog memberDialog2) {
        this.memberDialog = memberDialog2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        memberDialog.toggleMember(position);
    }

}
