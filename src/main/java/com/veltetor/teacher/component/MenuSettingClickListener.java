/*
 * Handles every tap in the menu settings dialog. The date and close buttons act on the dialog
 * directly, and the ordering, sound and simple-view buttons only forward a result code to the
 * dialog's ActionListener. The point-display and photo/avatar buttons first commit their choice to
 * shared preferences, then forward it as the payload. After each tap, updateViewState rereads
 * preferences so the highlighted buttons match what is stored.
 */
package com.veltetor.teacher.component;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class MenuSettingClickListener implements android.view.View.OnClickListener {
    final MenuSettingDialog menuSetting;

   MenuSettingClickListener(MenuSettingDialog menusettingdialog) {
        super();
        menuSetting = menusettingdialog;
    }

    @Override
	public void onClick(android.view.View view) {
        switch (view.getId()) {
        case R.id.change_date:
            menuSetting.showDatePicker();
            break;

        case R.id.close_btn:
            menuSetting.dismiss();
            break;

        case R.id.order_name_btn:
            // The ordering, sound and simple-view buttons store nothing here, so their highlight
            // changes only if the listener writes the matching preference before updateViewState
            // runs below.
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode104, "");
            break;

        case R.id.order_sequence_btn:
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode105, "");
            break;

        case R.id.show_point_all:
            // commit writes synchronously before the listener is told, so updateViewState at the
            // end already sees the new value; all five point options share the key showPointOption
            // and result code 136.
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString("showPointOption", AppConstants.filterAll).commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode136, AppConstants.filterAll);
            break;

        case R.id.show_point_wow:
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString("showPointOption", AppConstants.reactionWow).commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode136, AppConstants.reactionWow);
            break;

        case R.id.show_point_nono:
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString("showPointOption", AppConstants.reactionNono).commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode136, AppConstants.reactionNono);
            break;

        case R.id.show_point_sum:
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString("showPointOption", AppConstants.sortKeySum).commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode136, AppConstants.sortKeySum);
            break;

        case R.id.show_point_hide:
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString("showPointOption", AppConstants.visibilityHide).commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode136, AppConstants.visibilityHide);
            break;

        case R.id.sound_off_btn:
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode101Alt, "");
            break;

        case R.id.sound_on_btn:
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode100Alt, "");
            break;

        case R.id.viewmode_simple_btn:
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode102Alt, "");
            break;

        case R.id.viewmode_photo_btn:
            // The view-mode key is per profile: with profileId "7" the key becomes profileType_7.
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString((new StringBuilder()).append("profileType_").append(menuSetting.profileId).toString(), AppConstants.mediaPhoto)
                .commit();
            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode143, AppConstants.mediaPhoto);
            break;

        case R.id.viewmode_avatar_btn:
            menuSetting.context.getSharedPreferences(AppConstants.prefsName, 0).edit()
                .putString((new StringBuilder()).append("profileType_").append(menuSetting.profileId).toString(), AppConstants.mediaAvatar)
                .commit();

            menuSetting.listener.onAction(getClass().getName(), AppConstants.resultCode143, AppConstants.mediaAvatar);
            break;

        default:
        	break;
        }
        // This runs after every branch, including close, so the dialog redraws from preferences
        // even while it is being dismissed.
        menuSetting.updateViewState();
    }
}
