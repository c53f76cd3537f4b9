package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

/**
 * One handler for the buttons of the class screen: bottom tool buttons, the selection bar, the
 * default-card bar, the card panel, the camera choice and the header.
 */
class CourseActionClickListener implements View.OnClickListener {
    final CourseActivity activity;

    CourseActionClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Student photo: camera or gallery, or close the choice.
            case R.id.close_camera_layout_btn:
                activity.hideCameraLayout();
                return;
            case R.id.gallery_btn:
                activity.pickFromGallery();
                return;
            case R.id.camera_btn:
                activity.takePhoto();
                return;
            // Bottom tool buttons.
            case R.id.task_btn:
                activity.openChecklist();
                return;
            case R.id.random_select_btn:
                if (!activity.isFinishing()) activity.randomDialog.show();
                return;
            case R.id.timer_btn:
                // The timer panel takes height from the seating chart, which is laid out again.
                activity.seatPopup.showSettings();
                activity.renderSeatingChart(true);
                return;
            case R.id.select_all_btn:
                activity.selectAllMembers();
                return;
            // Undo of the last card given: whichever transaction id is set.
            case R.id.course_undo_btn:
                if (!activity.feedbackState.getBulkTransactionId().isEmpty())
                    activity.submitBulkAction();
                else
                    activity.submitCardAction();
                return;
            // Selection bar: good or bad card panel, photo, menu, back.
            case R.id.course_top_menu_good_btn:
                openCardPanel(true);
                return;
            case R.id.course_top_menu_bad_btn:
                openCardPanel(false);
                return;
            case R.id.course_top_menu_photo_btn:
                if ("ADD_PHOTO".equals(activity.topMenuPhotoText.getTag()))
                    activity.requestStoragePermission();
                else if ("DELETE_PHOTO".equals(activity.topMenuPhotoText.getTag()))
                    activity.confirmDeleteFeedback(activity.pendingPhotoMemberId);
                return;
            case R.id.course_top_menu_menu_btn:
                activity.showMenuDialog();
                return;
            case R.id.course_top_back_icon:
            case R.id.course_header_back_icon:
            case R.id.good_bad_back_btn:
                activity.onBackPressed();
                return;
            // Default-card bar.
            case R.id.course_bottom_menu_apply_btn:
                activity.issueFeedback();
                return;
            // Card panel.
            case R.id.good_bad_select_one:
                activity.switchMemberMode(true);
                return;
            case R.id.good_bad_select_multiple:
                activity.switchMemberMode(false);
                return;
            case R.id.good_bad_apply_btn:
                activity.submitGoodBadFeedback();
                return;
            case R.id.good_bad_comment_checkbox:
                activity.toggleCommentCheck();
                return;
            case R.id.good_bad_memo_icon:
                activity.openMemoList();
                return;
            default:
                return;
        }
    }

    /**
     * Fills the panel with the good or bad cards and slides it in over the members.
     */
    private void openCardPanel(boolean isGood) {
        activity.isGood = isGood;
        activity.setGoodBadMode(isGood);
        activity.animateGoodBadPanel(true);
        activity.viewMode = AppConstants.viewModeGoodBad;
    }
}
