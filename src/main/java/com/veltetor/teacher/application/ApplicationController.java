package com.veltetor.teacher.application;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CookieStoreHolder;
import com.veltetor.teacher.util.AppConstants;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's Application. Holds the singleton, sets up the API cookie store and GET client, and
 * offers the shared dialog, toast, unit and date helpers.
 */
public class ApplicationController extends Application {

    /** Preference (in AppConstants.prefsName) holding the last FCM registration token. */
    private static final String PREF_REGISTRATION_ID = "registrationId";

    private static ApplicationController instance;

    private Handler mainHandler;

    /**
     * Null until onCreate has run, which happens before any activity or service is created.
     */
    public static ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());

        // ApiClient.init reads the cookie store once, so the store must exist first.
        CookieStoreHolder.init(this);
        ApiClient.init(this);
    }

    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        return createAlertDialogBuilder(context);
    }

    /**
     * An indeterminate spinner with the IN_PROGRESS text; callers may replace the message.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getText(R.string.IN_PROGRESS));
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public void showToast(String message) {
        showToast(message, false);
    }

    /**
     * Shows the message for Toast.LENGTH_LONG when longDuration is set, LENGTH_SHORT otherwise.
     * Calls from other threads are posted to the main thread.
     */
    public void showToast(final String message, final boolean longDuration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> showToast(message, longDuration));
            return;
        }
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(String message, boolean longDuration) {
        showToast(message, longDuration);
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Language code of the default locale, e.g. "ko", "ja" or "en".
     */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Current offset of the default time zone from UTC in minutes, east positive (540 for KST).
     */
    public static int getUtcOffsetMinutes() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Long localized date, e.g. "May 3, 2024".
     */
    public static String formatDate(Calendar calendar) {
        return format(DateFormat.LONG, calendar);
    }

    /**
     * Short localized date, e.g. "5/3/24".
     */
    public static String formatShortDate(Calendar calendar) {
        return format(DateFormat.SHORT, calendar);
    }

    private static String format(int style, Calendar calendar) {
        DateFormat dateFormat = DateFormat.getDateInstance(style, Locale.getDefault());
        dateFormat.setTimeZone(calendar.getTimeZone());
        return dateFormat.format(calendar.getTime());
    }

    public void saveRegistrationId(String token) {
        getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit()
                .putString(PREF_REGISTRATION_ID, token == null ? "" : token).apply();
    }

    /**
     * The saved FCM token, or "" when none has been saved yet; never null.
     */
    public String getPushToken(Context context) {
        return context.getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE)
                .getString(PREF_REGISTRATION_ID, "");
    }

    public String getSavedRegistrationId(Context context) {
        return getPushToken(context);
    }
}
