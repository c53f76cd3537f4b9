/*
 * Click handler for the students row that calls selectStudents, switching the filter to STUDENT
 * and clearing every selection.
 */
package com.veltetor.teacher.component;

import android.view.View;

class StudentSelectClickListener implements View.OnClickListener {

    final MemberSelectDialog memberDialog;

    StudentSelectClickListener(MemberSelectDialog memberDialog2) {
        memberDialog = memberDialog2;
    }

    @Override
    public void onClick(View v) {
        memberDialog.selectStudents();
    }

}
