/*
 * Routes clicks from the menu dialog's buttons to the dialog's ActionListener, turning each button
 * id into an AppConstants action code. Every forwarded action carries this listener's own class
 * name as the source and an empty payload, and these cases leave the menu open. Contact is the
 * only button handled locally: it opens the contact page and then dismisses the dialog.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class MenuClickListener2 implements View.OnClickListener {
    final MenuDialog menu;

    MenuClickListener2(MenuDialog menuDialog) {
        menu = menuDialog;
    }

    @Override
    public void onClick(View view) {
        // menu.callback is read at click time, so MenuDialog.setCallback must have run before any
        // action button is pressed.
        switch (view.getId()) {
            case R.id.random_select_btn:
                // getClass().getName() yields MenuClickListener2, not MenuDialog, so a receiver
                // that branches on the source string must expect this name.
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_RANDOM_SELECT, "");
                return;
            case R.id.timer_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_TIMER, "");
                return;
            case R.id.refresh_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_REFRESH, "");
                return;
            case R.id.select_all_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_SELECT_ALL, "");
                return;
            case R.id.attendance_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_ATTENDANCE, "");
                return;
            case R.id.remove_history_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_REMOVE_HISTORY, "");
                return;
            case R.id.reset_points_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_RESET_POINTS, "");
                return;
            case R.id.view_report_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_VIEW_REPORT, "");
                return;
            case R.id.add_shortcut_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_ADD_SHORTCUT, "");
                return;
            case R.id.display_setting_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_DISPLAY_SETTING, "");
                return;
            case R.id.push_setting_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_PUSH_SETTING, "");
                return;
            case R.id.account_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_ACCOUNT, "");
                return;
            case R.id.finish_course_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_FINISH_COURSE, "");
                return;
            case R.id.app_close_btn:
                menu.callback.onAction(getClass().getName(), AppConstants.ACTION_APP_CLOSE, "");
                return;
            // Contact is the only case that bypasses the callback and the only one that dismisses
            // the menu.
            case R.id.contact_us_btn:
                menu.openContactUs();
                menu.dismiss();
                return;
            // Any other id is ignored; the open source license button is never given this
            // listener, because its row has its own.
            default:
                return;
        }
    }
}
