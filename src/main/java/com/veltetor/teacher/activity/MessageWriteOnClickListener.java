/*
 * One click handler is shared by the message-writing screen's buttons, and it dispatches on the
 * clicked view's id to the matching activity method; ids that are not listed are ignored.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class MessageWriteOnClickListener implements View.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteOnClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.common_header_back_btn:
                // The header back button and the form cancel button share this path, so both go
                // through the activity's back handling.
                activity.onBackPressed();
                break;
            case R.id.write_message_form_submit:
                activity.onRegisterClicked(); // 작성완료
                break;
            case R.id.write_message_form_save:
                // The save button calls onSendClicked while the submit button calls
                // onRegisterClicked, so swapping these ids swaps which flow each button starts.
                activity.onSendClicked();
                break;
            case R.id.write_message_change_to:
                activity.showMemberDialog(false); // 대상자 수정
                break;
            case R.id.write_message_form_cancel:
                activity.onBackPressed();
                break;
            case R.id.write_message_form_attach:
                activity.showAttachDialog(); // 첨부파일
                break;
            case R.id.write_message_form_schedule_cancel:
                // The cancel-schedule dialog opens only when scheduleDatetime is non-empty; with
                // an empty value the click does nothing.
                if (!activity.scheduleDatetime.isEmpty()) {
                    activity.cancelScheduleDialog.show();
                }
                break;
        }
    }
}
