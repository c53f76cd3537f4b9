package com.veltetor.teacher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.veltetor.teacher.model.LessonSettings;

/**
 * Web page URLs, opening links in the browser, and the app version info read by SplashActivity.
 */
public class AppConfig {
    private static final String TAG = "AppConfig";

    private final Context context;

    /**
     * The debug flag would pick the dev server for a version lookup; load() answers locally, so
     * it does not change anything here.
     */
    public AppConfig(Context context, boolean debug) {
        this.context = context;
    }

    /**
     * Version info as SplashActivity reads it: slotCount = status, label = version, locked =
     * mandatory update, visible = optional update, colorHex = store URL. The check runs on the
     * main thread, so no server is asked: the installed version is reported as up to date.
     */
    public LessonSettings load() {
        LessonSettings versionInfo = new LessonSettings();
        versionInfo.setSlotCount(AppConstants.defaultStatus);
        versionInfo.setLabel(getInstalledVersion());
        versionInfo.setLocked(false);
        versionInfo.setVisible(false);
        versionInfo.setColorHex("market://details?id=" + context.getPackageName());
        return versionInfo;
    }

    private String getInstalledVersion() {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Web app base URL (dev or live by the debug mode) followed by path.
     */
    public static String buildUrl(String path) {
        String baseUrl = AppConstants.isDebugMode() ? AppConstants.devAppTeacherBaseUrl : AppConstants.appTeacherBaseUrl;
        return baseUrl + path;
    }

    /**
     * Opens url in the browser. newTask starts it in its own task; a context that is not an
     * Activity always needs that.
     */
    public static void openUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No browser for " + url);
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url, false);
    }
}
