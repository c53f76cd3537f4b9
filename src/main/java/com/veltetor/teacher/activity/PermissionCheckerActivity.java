/*
 * Runs a permission request without setting a content view and reports the outcome through
 * PermissionResultBus before finishing. The caller passes permission names, per-permission
 * rationales and an optional shared rationale as extras, and only the permissions not yet granted
 * are requested. A denial shows a dialog with close and settings choices; while awaitingSettings
 * is true, onResume rechecks and publishes resultCode141 if all are granted, or resultCode142
 * otherwise.
 */
package com.veltetor.teacher.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.PermissionResultBus;

import java.util.ArrayList;

public class PermissionCheckerActivity extends AppCompatActivity {

	private ArrayList<String> permissions;
	private ArrayList<String> rationales;
	private String rationale;
	private final int requestCode = 1;
	/**
	 * While true, each onResume rechecks every permission and finishes with a result.
	 */
	boolean awaitingSettings = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches pass through this window; the system permission prompt and the dialog are
		// separate windows and still take input.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			permissions = (ArrayList<String>) extras.getSerializable("permissionList");
			rationales = (ArrayList<String>) extras.getSerializable("rationaleList");
			rationale = extras.getString("rationale");

			// A non-empty rationale gets a blank line appended, so it stands as its own paragraph
			// above the settings hint in the denial dialog.
			if (rationale == null)
				rationale = "";
			else if (!rationale.isEmpty())
				rationale = rationale + "\n\n";
		} else {
			permissions = new ArrayList<>();
			rationales = new ArrayList<>();
			// Without extras the activity finishes without publishing any result.
			finish();
			return;
		}

		requestMissingPermissions();
	}

	public void requestMissingPermissions() {
		// An empty list counts as granted.
		if (permissions.size() < 1) {
			finishWithResult(AppConstants.resultCode141);
			return;
		}

		ArrayList<String> permissionsNotGranted = new ArrayList<>();
		for (int i = 0; i < permissions.size(); i++) {
			if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
				permissionsNotGranted.add(permissions.get(i));
			}
		}

		if (permissionsNotGranted.size() == 0) {
			finishWithResult(AppConstants.resultCode141);
			return;
		}

		String[] permissionsToRequest = permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]);
		ActivityCompat.requestPermissions(this, permissionsToRequest, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A result for a different request code also finishes with resultCode141.
		if (grantResults.length < 0 || requestCode != this.requestCode) {
			finishWithResult(AppConstants.resultCode141);
			return;
		}

		ArrayList<String> deniedPermissions = new ArrayList<>();
		ArrayList<String> deniedRationales = new ArrayList<>();

		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				deniedPermissions.add(permissions[i]);
				String label = "";
				// A denied name is matched against the original list; if it appears twice, the
				// last rationale wins, and an unmatched name gets an empty label. rationales must
				// be at least as long as permissions.
				for (int j = 0; j < this.permissions.size(); j++) {
					if (permissions[i].equals(this.permissions.get(j))) {
						label = rationales.get(j);
					}
				}
				deniedRationales.add(label);
			}
		}

		if (deniedPermissions.size() == 0) {
			finishWithResult(AppConstants.resultCode141);
			return;
		}

		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);
		builder.setMessage(rationale + getString(R.string.PERMISSION_INFO_SETTING))
				.setNegativeButton(getString(R.string.DIALOG_CLOSE), new PermissionRetryClickListener(PermissionCheckerActivity.this))
				.setPositiveButton(getString(R.string.SETTING), new PermissionSettingsClickListener(PermissionCheckerActivity.this))
				.setOnCancelListener(new PermissionCancelListener(PermissionCheckerActivity.this));
		AlertDialog cautionDialog = builder.create();
		cautionDialog.setCanceledOnTouchOutside(false);
		// The dialog is not shown once the activity is already finishing.
		if (!isFinishing()) {
			cautionDialog.show();
		}
	}

	final void finishWithResult(Integer resultCode) {
		PermissionResultBus.getInstance().publish(resultCode);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (awaitingSettings) {
			ArrayList<String> permissionsNotGranted = new ArrayList<>();
			for (int i = 0; i < permissions.size(); i++) {
				if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
					permissionsNotGranted.add(permissions.get(i));
				}
			}

			if (permissionsNotGranted.size() == 0) {
				finishWithResult(AppConstants.resultCode141);
				Log.e("demoapp", "onActivityResult - ALLOW");
				return;
			} else {
				finishWithResult(AppConstants.resultCode142);
				Log.e("demoapp", "onActivityResult - DENY");
				return;
			}
		}
	}
}
