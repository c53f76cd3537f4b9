package com.veltetor.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.veltetor.teacher.activity.PermissionCheckerActivity;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

/**
 * Asks for a set of runtime permissions. If all are held already the callback's onGranted runs at
 * once; otherwise PermissionCheckerActivity asks the user and its result, published on
 * PermissionResultBus, is passed on to the callback.
 */
public class PermissionRequest {

    private final Context context;
    private final CourseActivityCallback callback;
    private final ArrayList<String> permissions = new ArrayList<>();
    private String rationale = "";
    private Disposable subscription;

    public PermissionRequest(Context context, CourseActivityCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public PermissionRequest addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Text shown above the "allow it in settings" hint when the user refuses.
     */
    public PermissionRequest setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest setMessage(String message) {
        return setRationale(message);
    }

    public PermissionRequest setInfoMessage(String message) {
        return setRationale(message);
    }

    public void request() {
        if (allGranted()) {
            callback.onGranted();
            return;
        }

        // PermissionCheckerActivity reads one rationale per permission, index-aligned.
        ArrayList<String> rationales = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            rationales.add(rationale);
        }

        // A repeated request (NoiseActivity checks on every onStart) replaces the pending one.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription = PermissionResultBus.getInstance().toObservable()
                .filter(code -> code.intValue() == AppConstants.resultCode141 || code.intValue() == AppConstants.resultCode142)
                .take(1)
                .subscribe(this::deliver);

        Intent intent = new Intent(context, PermissionCheckerActivity.class);
        intent.putExtra("permissionList", permissions);
        intent.putExtra("rationaleList", rationales);
        intent.putExtra("rationale", rationale);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void check() {
        request();
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void deliver(Integer resultCode) {
        subscription = null;
        if (resultCode.intValue() == AppConstants.resultCode141) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
