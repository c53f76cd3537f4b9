/*
 * Applies one grading value to every entry at once from a row of header buttons: a check toggle,
 * two O/X buttons, five five-level buttons and four four-level buttons. Each case reads the tapped
 * view's tag. Boolean.TRUE means that button is already active, so the tap clears the whole set by
 * passing 0, or false for the check. Any other tag applies the button's own value. The tag is only
 * read here, so the code that sets it decides which tap clears.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class ChecklistGradeClickListener implements View.OnClickListener {
    final ChecklistActivity activity;

    ChecklistGradeClickListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // Ids not listed fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.checkbutton: // 체크 표시
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllVChecks(false);
                } else {
                    activity.setAllVChecks(true);
                }
                break;
            // O passes 2 and X passes 1 to setAllOxMark, and both use 0 as the shared cleared
            // state.
            case R.id.o_ox: // O형
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllOxMark(0);
                } else {
                    activity.setAllOxMark(2);
                }
                break;
            case R.id.x_ox: // X형
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllOxMark(0);
                } else {
                    activity.setAllOxMark(1);
                }
                break;
            // For the five-level buttons the value equals the button's position. For example, a
            // tap on three_5grade with no TRUE tag calls setAllFiveLevel(3), and a tap once its
            // tag is TRUE calls setAllFiveLevel(0).
            case R.id.one_5grade: // 5지 1
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFiveLevel(0);
                } else {
                    activity.setAllFiveLevel(1);
                }
                break;
            case R.id.two_5grade: // 5지 2
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFiveLevel(0);
                } else {
                    activity.setAllFiveLevel(2);
                }
                break;
            case R.id.three_5grade: // 5지 3
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFiveLevel(0);
                } else {
                    activity.setAllFiveLevel(3);
                }
                break;
            case R.id.four_5grade: // 5지 4
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFiveLevel(0);
                } else {
                    activity.setAllFiveLevel(4);
                }
                break;
            case R.id.five_5grade: // 5지 5
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFiveLevel(0);
                } else {
                    activity.setAllFiveLevel(5);
                }
                break;
            // The four-level buttons run in reverse: position p sends 5 - p, so first sends 4 and
            // fourth sends 1, while 0 still means cleared.
            case R.id.first_4grade: // 4지 1
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFourLevel(0);
                } else {
                    activity.setAllFourLevel(4); // 4지 1은 4를줌
                }
                break;
            case R.id.second_4grade: // 4지 2
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFourLevel(0);
                } else {
                    activity.setAllFourLevel(3); // 4지 2은 3을줌
                }
                break;

            case R.id.third_4grade: // 4지 3
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFourLevel(0);
                } else {
                    activity.setAllFourLevel(2); // 4지 3은 2를줌
                }
                break;

            case R.id.fourth_4grade: // 4지 4
                if (Boolean.TRUE.equals(view.getTag())) {
                    activity.setAllFourLevel(0);
                } else {
                    activity.setAllFourLevel(1); // 4지 4은 1을줌
                }
                break;
        }
    }
}
