/*
 * Splash screen that runs startup checks and closes with a result code telling the caller what to
 * do next. Each resume posts SplashCheckRunnable to the main-thread handler. When fetchInstanceId
 * completes, the messaging token and analytics user ID are saved and checkAppVersion runs.
 * checkAppVersion loads the app configuration, then shows a mandatory or optional update dialog or
 * finishes with a flag. checkPlayServices, fetchInstanceId and openStore are package-visible so
 * the helper listeners and runnable can call them. A pause dismisses any open dialog and closes
 * the screen.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.LessonSettings;
import com.veltetor.teacher.util.AppConfig;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.ViewUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        // Volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        View decor = getWindow().getDecorView();
        ViewUtils.unbindViews(decor);
        
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero delay still runs the check after onResume returns, on a later pass of the main
        // loop. It is posted again on every resume.
        handler.postDelayed(new SplashCheckRunnable(this), 0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both dialogs are dismissed before the activity goes away, so neither is left attached to
        // a closing window.
        if(alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        if(confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();

        // A splash that loses focus is closed with resultCodeNone instead of staying in the back
        // stack.
        if(!isFinishing()) finishWithResult(AppConstants.resultCodeNone);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
        return;
    }

    /******************************
     * Activity result
    *******************************/
    public void finishWithResult(int resultCode) {
        // The result is set before finishing so the caller receives it. The incoming screen fades
        // in, and this one exits with no animation.
        setResult(resultCode);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    /*****************************
     * Notification for market updated
    *****************************/
    final void checkAppVersion() {
        // The config loader is created once and reused across repeated checks.
        if(appConfig == null) {
            appConfig = new AppConfig(getApplicationContext(), AppConstants.isDebugMode());
        }

        appInfo = appConfig.load();

        // There are three outcomes by slot count. defaultStatus goes on to the update checks,
        // resultCode100 finishes with flagBit32, and any other value finishes with flagBit16.
        if(appInfo.getSlotCount() == AppConstants.defaultStatus) {
            // A locked version gets the dialog with a single confirm button. A visible one gets
            // the optional OK/cancel dialog. Otherwise the splash finishes with flagBit8.
            if(appInfo.isLocked()) {
                // The version placeholder in the string resource is filled with the config label.
                String message = MessageFormatter.create(getString(R.string.NOTIFY_MANDATORY_APP_UPDATED)).arg("version", appInfo.getLabel()).build().toString();
                showUpdateDialog(message);
            } else if(appInfo.isVisible()) {
                String message = MessageFormatter.create(getString(R.string.CONFIRM_APP_UPDATE)).arg("version", appInfo.getLabel()).build().toString();
                showConfirmUpdateDialog(message);
            } else {
                finishWithResult(AppConstants.flagBit8);
            }
        } else if(appInfo.getSlotCount() == AppConstants.resultCode100) {
            finishWithResult(AppConstants.flagBit32);
        } else {
            finishWithResult(AppConstants.flagBit16);
        }
    }

    private void showUpdateDialog(String message) {
        // The builder and dialog are built on first use only, so later calls reuse the dialog
        // built with the first message.
        if(alertBuilder == null) {
            alertBuilder = ApplicationController.createAlertDialogBuilder(this);
            alertBuilder.setOnKeyListener(new SplashBackKeyListener(this))
                .setTitle(getText(R.string.NOTIFY))
                .setMessage(message)
                .setNeutralButton(getText(R.string.CONFIRM), new SplashRetryClick(this));
            alertDialog = alertBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
        }

        // Showing is skipped once the activity is finishing.
        if(!isFinishing()) alertDialog.show();
    }

    private void showConfirmUpdateDialog(String message) {
        // Built once like the mandatory dialog. OK and cancel go to separate listeners, and the
        // key listener here differs from the mandatory dialog's.
        if(confirmBuilder == null) {
            confirmBuilder = ApplicationController.createAlertDialogBuilder(this);
            confirmBuilder.setOnKeyListener(new SplashKeyListener(this))
                .setTitle(getText(R.string.NOTIFY))
                .setMessage(message)
                .setPositiveButton(getText(R.string.OK), new SplashErrorClick(this))
                .setNegativeButton(getText(R.string.CANCEL), new SplashCancelClick(this));
            confirmDialog = confirmBuilder.create();
            confirmDialog.setCanceledOnTouchOutside(false);
        }

        if(!isFinishing()) confirmDialog.show();
    }

    final void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store link comes from the loaded config, so checkAppVersion must have run first.
        intent.setData(Uri.parse(appInfo.getColorHex()));
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_TASK opens it in its
        // own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch(ActivityNotFoundException e) {
            Uri marketUrl = Uri.parse("http://play.google.com/store/apps/details?id=" + ApplicationController.getInstance().getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUrl);
            startActivity(marketIntent);
        }
        // The splash finishes with flagBit1 after either intent is launched.
        finishWithResult(AppConstants.flagBit1);
    }

    /*****************************
     * Notification for Google Play services
    ******************************/
    final boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS returns false. A dialog appears only when the user can
        // resolve the problem, and its dismiss listener decides what happens next.
        if(resultCode != ConnectionResult.SUCCESS) {
            if(GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, AppConstants.playServicesErrorRequestCode);
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.setOnDismissListener(new SplashDismissListener(this));
                if(!isFinishing()) errorDialog.show();
            }
            return false;
        }

        return true;
    }

    final void fetchInstanceId() {
        // The result arrives asynchronously on the listener, and the version check starts only
        // from there.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> onTokenReceived(task));
    }

    private void onTokenReceived(Task<InstanceIdResult> task) {
        // A failed task or missing result still goes on to the version check, just without saving
        // a token or user ID.
        if (task.isSuccessful() && task.getResult() != null) {
            // The token is saved as the registration ID, while the instance ID becomes the
            // analytics and Crashlytics user ID.
            ApplicationController.getInstance().saveRegistrationId(task.getResult().getToken());
            setUserToken(task.getResult().getId());
        }

        checkAppVersion();
    }

    private void setUserToken(String uid) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.getInstance());
        mFirebaseAnalytics.setUserId(uid);

        FirebaseCrashlytics.getInstance().setUserId(uid);
    }

    /**
     * Created while the activity is built on the main thread, so posted runnables run on the UI
     * thread.
     */
    private final Handler handler = new Handler();
    private AppConfig appConfig;
    /**
     * Set by checkAppVersion and read by openStore.
     */
    private LessonSettings appInfo;
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    private AlertDialog.Builder alertBuilder;
    private AlertDialog.Builder confirmBuilder;
}
