/*
 * Shows and edits push notification settings: the push on/off switch, sound, vibration, quiet
 * hours with start and end spinners, and weekend mute. The first time it opens, the constructor
 * fetches the settings from the server. handleResponse checks the result code and the device
 * token, then writes the values to shared preferences. loadSettings reads those preferences back
 * into the fields, and refreshViews paints the buttons from them. Later openings skip the server
 * and go straight to loadSettings. The listener and callback classes in this package use the
 * package-private fields and methods, and each failure they handle ends in onRequestError, which
 * closes the dialog.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.api.PushRequest;
import com.veltetor.teacher.api.PushSettingsRequest;
import com.veltetor.teacher.api.PushTokenRequest;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingDialog extends Dialog {

    /**
     * Set once registerDevice starts a token registration. A second registration attempt in the
     * same dialog closes it instead, so a server that keeps reporting a missing or mismatched
     * token cannot cause endless re-registration.
     */
    private boolean requestInProgress = false;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private Spinner fromSpinner;
    private Spinner toSpinner;
    private TextView pushOnBtn, pushOffBtn, soundOnBtn, soundOffBtn, vibrationOnBtn, vibrationOffBtn;
    private TextView dndTimeOnBtn, dndTimeOffBtn, dndWeekendOnBtn, dndWeekendOffBtn;
    private TextView dndWeekendInfo;
    private LinearLayout dndTimeSettingLayout, pushDetailLayout;

    /**
     * Package-private so the listener and callback classes can read and change them; refreshViews
     * paints every button from these flags.
     */
    boolean pushEnabled = true;
    boolean dndTimeEnabled = false;
    boolean dndWeekendEnabled = false;
    boolean soundEnabled = false;
    boolean vibrationEnabled = false;
    /**
     * In memory the times use the "HH:mm" form of the spinner entries, while preferences keep the
     * colon-free "HHmm" form; for example "22:30" is stored as "2230".
     */
    String fromTime = "00:00";
    String toTime = "00:00";

    Context context;
    /**
     * This one listener instance serves the close button and all ten on/off buttons.
     */
    View.OnClickListener clickListener = new SettingsClickListener(this);
    /**
     * Used for both quiet-hour saves; each save calls reset and then sets only the bound that
     * changed before sending.
     */
    PushSettingsRequest timeRequest;
    /**
     * Sent by the constructor on first use, and sent again by TokenRetryCallback after a
     * successful token registration.
     */
    PushRequest settingsRequest;

    /**
     * Pixel value of R.dimen.font_padding_15, kept in a field because refreshViews has to apply it
     * again.
     */
    private int padding;

    public PushSettingDialog(Context context) {
        super(context);
        this.context = context;

        // set the dialog to have no title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set content view
        setContentView(R.layout.menu_push_setting_layout);

        // These lookups must come after setContentView, since before it the dialog has no layout
        // and findViewById would return null.
        pushDetailLayout = (LinearLayout) findViewById(R.id.push_detail_setting);
        fromSpinner = (Spinner) findViewById(R.id.spinner_from);
        toSpinner = (Spinner) findViewById(R.id.spinner_to);
        TextView closeBtn = (TextView) findViewById(R.id.close_btn);
        soundOnBtn = (TextView) findViewById(R.id.sound_on_btn);
        soundOffBtn = (TextView) findViewById(R.id.sound_off_btn);
        pushOnBtn = (TextView) findViewById(R.id.push_on_btn);
        pushOffBtn = (TextView) findViewById(R.id.push_off_btn);
        vibrationOnBtn = (TextView) findViewById(R.id.vibration_on_btn);
        vibrationOffBtn = (TextView) findViewById(R.id.vibration_off_btn);
        dndTimeOnBtn = (TextView) findViewById(R.id.do_not_disturb_time_on_btn);
        dndTimeOffBtn = (TextView) findViewById(R.id.do_not_disturb_time_off_btn);
        dndTimeSettingLayout = (LinearLayout) findViewById(R.id.do_not_disturb_time_setting);
        dndWeekendOnBtn = (TextView) findViewById(R.id.do_not_disturb_weekend_on_btn);
        dndWeekendOffBtn = (TextView) findViewById(R.id.do_not_disturb_weekend_off_btn);
        dndWeekendInfo = (TextView) findViewById(R.id.do_not_disturb_weekend_info);
        TextView titleView = (TextView) findViewById(R.id.push_setting_title);

        padding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        IconDrawable bellIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_bell);
        // Converting through dpToPx keeps the icons the same physical size on screens of any
        // density.
        bellIconDrawable.setIconSize((float) dpToPx(25));
        titleView.setCompoundDrawables(bellIconDrawable, null, null, null);
        titleView.setCompoundDrawablePadding(padding);
        // The left padding of the title is the icon gap plus an extra 5 dp.
        titleView.setPadding(padding + dpToPx(5), 2, 0, 2);

        IconDrawable tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_times_circle);
        tickIconDrawable.setIconColor(0xffFFBE0E);
        tickIconDrawable.setIconSize((float) dpToPx(30));
        closeBtn.setCompoundDrawables(null, null, tickIconDrawable, null);
        closeBtn.setCompoundDrawablePadding(padding);
        closeBtn.setPadding(0, 2, padding, 2);

        // Each on button gets a check-circle icon and each off button a ban icon, all on the left
        // with the same gap and padding.
        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_check_circle_o);
        soundOnBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        soundOnBtn.setCompoundDrawablePadding(padding);
        soundOnBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_ban);
        soundOffBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        soundOffBtn.setCompoundDrawablePadding(padding);
        soundOffBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_check_circle_o);
        pushOnBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        pushOnBtn.setCompoundDrawablePadding(padding);
        pushOnBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_ban);
        pushOffBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        pushOffBtn.setCompoundDrawablePadding(padding);
        pushOffBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_check_circle_o);
        vibrationOnBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        vibrationOnBtn.setCompoundDrawablePadding(padding);
        vibrationOnBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_ban);
        vibrationOffBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        vibrationOffBtn.setCompoundDrawablePadding(padding);
        vibrationOffBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_check_circle_o);
        dndTimeOnBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        dndTimeOnBtn.setCompoundDrawablePadding(padding);
        dndTimeOnBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_ban);
        dndTimeOffBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        dndTimeOffBtn.setCompoundDrawablePadding(padding);
        dndTimeOffBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_check_circle_o);
        dndWeekendOnBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        dndWeekendOnBtn.setCompoundDrawablePadding(padding);
        dndWeekendOnBtn.setPadding(padding, 0, 0, 0);

        tickIconDrawable = IconDrawable.create(context.getResources(), R.xml.ic_ban);
        dndWeekendOffBtn.setCompoundDrawables(tickIconDrawable, null, null, null);
        dndWeekendOffBtn.setCompoundDrawablePadding(padding);
        dndWeekendOffBtn.setPadding(padding, 0, 0, 0);

        // The close button and all toggle buttons share clickListener, while each spinner gets its
        // own listener that saves the chosen time at once.
        closeBtn.setOnClickListener(clickListener);
        soundOffBtn.setOnClickListener(clickListener);
        soundOnBtn.setOnClickListener(clickListener);
        pushOffBtn.setOnClickListener(clickListener);
        pushOnBtn.setOnClickListener(clickListener);
        vibrationOnBtn.setOnClickListener(clickListener);
        vibrationOffBtn.setOnClickListener(clickListener);
        dndWeekendOnBtn.setOnClickListener(clickListener);
        dndWeekendOffBtn.setOnClickListener(clickListener);
        dndTimeOffBtn.setOnClickListener(clickListener);
        dndTimeOnBtn.setOnClickListener(clickListener);
        fromSpinner.setOnItemSelectedListener(new FromTimeSelectedListener(this));
        toSpinner.setOnItemSelectedListener(new ToTimeSelectedListener(this));

        progressDialog = ApplicationController.createProgressDialog(context);
        // Both request objects are built before the branch below, because settingsRequest may be
        // sent right away and TokenRetryCallback later sends the same instance again.
        timeRequest = new PushSettingsRequest(context, new FromTimeCallback(this), AppConstants.isDebugMode());
        settingsRequest = new PushRequest(context, new SettingLoadCallback(this), AppConstants.isDebugMode());

        // load the settings from the server once, afterwards from the preferences
        if (!context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean(AppConstants.prefPushSettingSaved, false)) {
            // handleResponse sets prefPushSettingSaved only after a SUCCESS reply with a matching
            // token. Until then, each new dialog asks the server again.
            settingsRequest.send();
        } else {
            // Reads the stored values into the fields and paints the views synchronously, with no
            // network call.
            loadSettings();
        }
    }

    /**
     * Stores the end time without its colon, for example "07:00" becomes "0700". commit writes it
     * synchronously, and only then is the request sent with just the end bound.
     */
    final void saveToTime() {
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.prefPushQuietTimeTo, toTime.replace(":", "")).commit();
        timeRequest.reset();
        timeRequest.setQuietHourEnd(toTime);
        timeRequest.send();
    }

    /**
     * Does the same for the start time, in the same order: write the preference, reset the
     * request, set the start bound, send.
     */
    final void saveFromTime() {
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.prefPushQuietTimeFrom, fromTime.replace(":", "")).commit();
        timeRequest.reset();
        timeRequest.setQuietHourStart(fromTime);
        timeRequest.send();
    }

    /**
     * Handles the settings reply in stages. A reply without a result code is dropped. FAILURE_AUTH
     * closes the dialog, FAILURE_NOT_EXISTS registers the device, and any other code except
     * SUCCESS also closes it. On SUCCESS, a token that differs from the saved one registers the
     * device again. Otherwise the values are written to preferences and loaded back into the view.
     */
    void handleResponse(JSONObject response) {
        String result;
        try {
            result = response.getString("result");
        } catch (JSONException e) {
            // Without a "result" string the reply is ignored: the dialog stays open and no state
            // changes.
            return;
        }

        if ("FAILURE_AUTH".equals(result)) {
            dismiss();
            return;
        }

        // Read before the FAILURE_NOT_EXISTS check because that branch and the token comparison
        // below both register with this value.
        String savedToken = ApplicationController.getInstance().getSavedRegistrationId(context);
        if ("FAILURE_NOT_EXISTS".equals(result)) {
            registerDevice(savedToken);
            return;
        }

        if (!"SUCCESS".equals(result)) {
            // Any other code, including one not listed here, closes the dialog.
            dismiss();
            return;
        }

        String isActive = "";
        String hasSound = "";
        String hasVibration = "";
        String turnOffOnWeekend = "";
        String hasOffTime = "";
        // These locals shadow the fromTime and toTime fields. The fields change only when
        // loadSettings reads the stored values back.
        String fromTime = "00:00";
        String toTime = "00:00";

        String token = "";
        try {
            token = response.getString("token");
        } catch (JSONException e) {
            // A missing token becomes the empty string and is compared with the saved token like
            // any other value.
            token = "";
        }

        // the server knows another token for this device: register it again
        if (!savedToken.equals(token)) {
            registerDevice(savedToken);
            return;
        }

        // a missing value leaves it and all following values at their defaults
        try {
            isActive = response.getString("is_active");
            hasSound = response.getString("has_sound");
            hasVibration = response.getString("has_vibration");
            turnOffOnWeekend = response.getString("has_mute_on_weekend");
            hasOffTime = response.getString("has_quiet_hour");
            // Only the two times are treated as optional through has(); the five flags before them
            // are read with getString.
            fromTime = response.has("quiet_hour_start_time") ? response.getString("quiet_hour_start_time") : "00:00";
            toTime = response.has("quiet_hour_end_time") ? response.getString("quiet_hour_end_time") : "00:00";
        } catch (JSONException e) {
        }

        // An empty time from the server means midnight, so after the colon is stripped it is
        // stored as "0000"; "07:30" would be stored as "0730".
        if (toTime.isEmpty()) toTime = "00:00";
        if (fromTime.isEmpty()) fromTime = "00:00";
        fromTime = fromTime.replace(":", "");
        toTime = toTime.replace(":", "");

        // Marks the settings as loaded so later dialogs skip the server. Each flag below is true
        // only for the exact string "Y"; any other value, or the default left by a missing key,
        // gives false.
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean(AppConstants.prefPushSettingSaved, true).commit();
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean(AppConstants.prefPushAlarm, "Y".equals(isActive)).commit();
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean(AppConstants.prefPushQuietTime, "Y".equals(hasOffTime)).commit();
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putBoolean(AppConstants.prefPushMuteWeekend, "Y".equals(turnOffOnWeekend)).commit();
        // Sound and vibration have no preference of their own. They are set in the fields, and
        // saveSoundVibrationMode folds them into one notification-type string.
        vibrationEnabled = "Y".equals(hasVibration);
        soundEnabled = "Y".equals(hasSound);
        saveSoundVibrationMode();
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.prefPushQuietTimeFrom, fromTime).commit();
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.prefPushQuietTimeTo, toTime).commit();
        // Reads back what was just written, which also turns the times into "HH:mm" and repaints
        // every control.
        loadSettings();
    }

    private void registerDevice(String savedToken) {
        // only one registration attempt per dialog
        if (requestInProgress) {
            // With the flag already set, a second registration request closes the dialog instead
            // of sending another registration.
            dismiss();
            return;
        }
        requestInProgress = true;
        // On success, TokenRetryCallback sends settingsRequest again, so the new reply comes back
        // through handleResponse.
        PushTokenRequest request = new PushTokenRequest(context, new TokenRetryCallback(this), AppConstants.isDebugMode());
        request.setToken(savedToken);
        request.send();
    }

    final void onRequestError(Throwable throwable, String errorMessage) {
        // A null message is treated as empty so that equals cannot throw. Only an exact match with
        // ERROR_NETWORK_STATUS shows the network toast; any other text shows the generic service
        // error. The dialog closes in both cases.
        if (errorMessage == null) errorMessage = "";
        if (errorMessage.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
        } else {
            ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
        }
        dismiss();
    }

    /**
     * Paints each on/off pair from the fields: the chosen side gets the active border and the
     * other side the normal one. The dependent blocks are hidden by setting their height to 0 and
     * shown again with WRAP_CONTENT. This covers the push detail block, the quiet-hour setting
     * block and the weekend info text.
     */
    final void refreshViews() {
        if (pushEnabled) {
            pushOnBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            pushOffBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            pushOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            pushOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            pushDetailLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            pushOffBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            pushOnBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            pushOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            pushOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            // When push is off, the height is set to 0 so the whole detail block collapses.
            pushDetailLayout.getLayoutParams().height = 0;
        }

        if (soundEnabled) {
            soundOnBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            soundOffBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            soundOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            soundOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        } else {
            soundOffBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            soundOnBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            soundOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            soundOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        }

        if (vibrationEnabled) {
            vibrationOnBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            vibrationOffBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            vibrationOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            vibrationOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        } else {
            vibrationOffBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            vibrationOnBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            vibrationOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            vibrationOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
        }

        if (dndTimeEnabled) {
            dndTimeOnBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            dndTimeOffBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            dndTimeOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            dndTimeOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            // The changed params are passed back through setLayoutParams so the new height is
            // applied to the layout.
            ViewGroup.LayoutParams params = dndTimeSettingLayout.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dndTimeSettingLayout.setLayoutParams(params);
        } else {
            dndTimeOffBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            dndTimeOnBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            dndTimeOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            dndTimeOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            ViewGroup.LayoutParams params = dndTimeSettingLayout.getLayoutParams();
            params.height = 0;
            dndTimeSettingLayout.setLayoutParams(params);
        }

        if (dndWeekendEnabled) {
            dndWeekendOnBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            dndWeekendOffBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            dndWeekendOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            dndWeekendOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            ViewGroup.LayoutParams params = dndWeekendInfo.getLayoutParams();
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dndWeekendInfo.setLayoutParams(params);
        } else {
            dndWeekendOffBtn.setBackgroundResource(R.drawable.yellow_border_box_active);
            dndWeekendOnBtn.setBackgroundResource(R.drawable.yellow_border_box_normal);
            dndWeekendOffBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            dndWeekendOnBtn.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
            ViewGroup.LayoutParams params = dndWeekendInfo.getLayoutParams();
            params.height = 0;
            dndWeekendInfo.setLayoutParams(params);
        }

        // A time with no exact entry in the spinner list selects position 0.
        fromSpinner.setSelection(indexOfTime(fromTime));
        toSpinner.setSelection(indexOfTime(toTime));

        // setBackgroundResource can replace a view's padding with the padding of the new
        // background drawable, so the icon gap and left padding from the constructor are applied
        // again here.
        soundOnBtn.setCompoundDrawablePadding(padding);
        soundOnBtn.setPadding(padding, 0, 0, 0);

        soundOffBtn.setCompoundDrawablePadding(padding);
        soundOffBtn.setPadding(padding, 0, 0, 0);

        pushOnBtn.setCompoundDrawablePadding(padding);
        pushOnBtn.setPadding(padding, 0, 0, 0);

        pushOffBtn.setCompoundDrawablePadding(padding);
        pushOffBtn.setPadding(padding, 0, 0, 0);

        vibrationOnBtn.setCompoundDrawablePadding(padding);
        vibrationOnBtn.setPadding(padding, 0, 0, 0);

        vibrationOffBtn.setCompoundDrawablePadding(padding);
        vibrationOffBtn.setPadding(padding, 0, 0, 0);

        dndTimeOnBtn.setCompoundDrawablePadding(padding);
        dndTimeOnBtn.setPadding(padding, 0, 0, 0);

        dndTimeOffBtn.setCompoundDrawablePadding(padding);
        dndTimeOffBtn.setPadding(padding, 0, 0, 0);

        dndWeekendOnBtn.setCompoundDrawablePadding(padding);
        dndWeekendOnBtn.setPadding(padding, 0, 0, 0);

        dndWeekendOffBtn.setCompoundDrawablePadding(padding);
        dndWeekendOffBtn.setPadding(padding, 0, 0, 0);
    }

    /**
     * Does a linear exact-string search over R.array.timeList and returns the first match. It
     * returns 0 when the time has no exact match, for example when it is in a different format.
     */
    private int indexOfTime(String time) {
        String[] timeList = context.getResources().getStringArray(R.array.timeList);
        int index = 0;
        for (int i = 0; i < timeList.length; i++) {
            if (time.equals(timeList[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    final void saveSoundVibrationMode() {
        // Stores the combined mode under prefPushNotificationType; loadSettings decodes the same
        // four strings.
        context.getSharedPreferences(AppConstants.prefsName, 0).edit().putString(AppConstants.prefPushNotificationType, buildSoundVibrationMode()).commit();
    }

    private String buildSoundVibrationMode() {
        // Turns the two flags into one of four modes: both set gives "SOUND+VIBRATION", vibration
        // only gives "VIBRATION", sound only gives "SOUND", and neither gives "SILENCE".
        return vibrationEnabled && soundEnabled ? "SOUND+VIBRATION" : vibrationEnabled && !soundEnabled ? "VIBRATION" : !vibrationEnabled && soundEnabled ? "SOUND" : "SILENCE";
    }

    // "HHmm" -> "HH:mm"
    private String formatTime(String time) {
        // time needs at least four characters or substring throws; for example "2230" becomes
        // "22:30".
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    public void loadSettings() {
        // Without stored values, the defaults are "0000" for both times, push on, quiet hours and
        // weekend mute off, and mode "SILENCE".
        fromTime = context.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.prefPushQuietTimeFrom, "0000");
        toTime = context.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.prefPushQuietTimeTo, "0000");

        if (fromTime.isEmpty()) fromTime = "00:00";
        if (toTime.isEmpty()) toTime = "00:00";

        fromTime = formatTime(fromTime);
        toTime = formatTime(toTime);

        pushEnabled = context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean(AppConstants.prefPushAlarm, true);
        dndTimeEnabled = context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean(AppConstants.prefPushQuietTime, false);
        dndWeekendEnabled = context.getSharedPreferences(AppConstants.prefsName, 0).getBoolean(AppConstants.prefPushMuteWeekend, false);
        // A type string that matches none of the four branches leaves soundEnabled and
        // vibrationEnabled at their current values.
        String notificationType = context.getSharedPreferences(AppConstants.prefsName, 0).getString(AppConstants.prefPushNotificationType, "SILENCE");
        if ("SILENCE".equals(notificationType)) {
            soundEnabled = vibrationEnabled = false;
        } else if ("VIBRATION".equals(notificationType)) {
            soundEnabled = false;
            vibrationEnabled = true;
        } else if ("SOUND".equals(notificationType)) {
            vibrationEnabled = false;
            soundEnabled = true;
        } else if ("SOUND+VIBRATION".equals(notificationType)) {
            soundEnabled = vibrationEnabled = true;
        }
        refreshViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog if it is showing and is consumed either way; other keys
        // get the default Dialog handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (isShowing()) {
                    dismiss();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private int dpToPx(int dp) {
        // The int cast truncates. For example, 25 dp at density 2.0 gives 50 px, and at density
        // 1.5 gives 37 px, since 37.5 is cut down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
