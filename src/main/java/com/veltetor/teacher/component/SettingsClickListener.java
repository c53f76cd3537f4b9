/*
 * Handles the notification settings dialog's on/off buttons and its close button. Each toggle
 * updates one flag on the dialog, persists it and sends the time request. Before sending, the
 * request is reset and given only that one setting. Push, quiet-hour and weekend-mute flags are
 * written directly to private shared preferences with a synchronous commit. Sound and vibration
 * are saved through the dialog's own saveSoundVibrationMode.
 */
package com.veltetor.teacher.component;

import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.util.AppConstants;

class SettingsClickListener implements View.OnClickListener
{
	final PushSettingDialog dialog;

	SettingsClickListener(PushSettingDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Stores the new flag before writing it, since the preference write and setActive both
			// read it back from the dialog.
			case R.id.push_on_btn:
			{
				dialog.pushEnabled = true;
				// Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously before the request
				// is built.
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushAlarm, (boolean)this.dialog.pushEnabled).commit();
				// reset clears the request's earlier state, so the request that is sent describes
				// only the setting just changed.
				dialog.timeRequest.reset();
				dialog.timeRequest.setActive(dialog.pushEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.push_off_btn:
			{
				dialog.pushEnabled = false;
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushAlarm, (boolean)this.dialog.pushEnabled).commit();
				dialog.timeRequest.reset();
				dialog.timeRequest.setActive(dialog.pushEnabled);
				dialog.timeRequest.send();
				break;
			}
			// Sound and vibration are persisted together by saveSoundVibrationMode instead of a
			// single preference write.
			case R.id.sound_on_btn:
			{
				dialog.soundEnabled = true;
				dialog.saveSoundVibrationMode();
				dialog.timeRequest.reset();
				dialog.timeRequest.setSound(dialog.soundEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.sound_off_btn:
			{
				dialog.soundEnabled = false;
				dialog.saveSoundVibrationMode();
				dialog.timeRequest.reset();
				dialog.timeRequest.setSound(dialog.soundEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.vibration_on_btn:
			{
				dialog.vibrationEnabled = true;
				dialog.saveSoundVibrationMode();
				dialog.timeRequest.reset();
				dialog.timeRequest.setVibration(dialog.vibrationEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.vibration_off_btn:
			{
				dialog.vibrationEnabled = false;
				dialog.saveSoundVibrationMode();
				dialog.timeRequest.reset();
				dialog.timeRequest.setVibration(dialog.vibrationEnabled);
				dialog.timeRequest.send();
				break;
			}
			// The quiet-hours switch persists under its own preference key and is sent through
			// setQuietHour.
			case R.id.do_not_disturb_time_on_btn:
			{
				dialog.dndTimeEnabled = true;
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushQuietTime, (boolean)this.dialog.dndTimeEnabled).commit();
				dialog.timeRequest.reset();
				dialog.timeRequest.setQuietHour(dialog.dndTimeEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.do_not_disturb_time_off_btn:
			{
				dialog.dndTimeEnabled = false;
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushQuietTime, (boolean)this.dialog.dndTimeEnabled).commit();
				dialog.timeRequest.reset();
				dialog.timeRequest.setQuietHour(dialog.dndTimeEnabled);
				dialog.timeRequest.send();
				break;
			}
			// The weekend switch uses a separate preference key and setMuteOnWeekend.
			case R.id.do_not_disturb_weekend_on_btn:
			{
				dialog.dndWeekendEnabled = true;
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushMuteWeekend, (boolean)this.dialog.dndWeekendEnabled).commit();
				dialog.timeRequest.reset();
				dialog.timeRequest.setMuteOnWeekend(dialog.dndWeekendEnabled);
				dialog.timeRequest.send();
				break;
			}
			case R.id.do_not_disturb_weekend_off_btn:
			{
				dialog.dndWeekendEnabled = false;
				dialog.context.getSharedPreferences((String)AppConstants.prefsName, (int)0).edit().putBoolean((String)AppConstants.prefPushMuteWeekend, (boolean)this.dialog.dndWeekendEnabled).commit();
				dialog.timeRequest.reset();
				dialog.timeRequest.setMuteOnWeekend(dialog.dndWeekendEnabled);
				dialog.timeRequest.send();
				break;
			}
			// Close only dismisses; nothing is saved or sent.
			case R.id.close_btn:
			{
				this.dialog.dismiss();
				break;
			}
		}
		// Runs after every click, including close and any unlisted id, so the views always redraw
		// from the dialog's current flags.
		this.dialog.refreshViews();
	}
}
