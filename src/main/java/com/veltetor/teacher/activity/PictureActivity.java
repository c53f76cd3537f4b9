/*
 * Lets the user take a photo or pick one from the gallery, turns the result into a file path, and
 * passes that path with the cid and uid extras to HandlingPictureActivity. onCreate reads the
 * extras, attaches one shared click listener to three views and requests storage permissions.
 * launchCamera prepares an output file behind a FileProvider URI and stores its URI and path in
 * fields. launchGallery starts a picker instead. onActivityResult finds a path, either from the
 * stored fields or from the returned URI through getPathFromUri, and forwards it only on
 * RESULT_OK.
 */
package com.veltetor.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MediaScannerClient;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureActivity extends Activity
{
	private final Handler handler = new Handler();
	
	/**
	 * Request codes given to startActivityForResult; onActivityResult compares against them to
	 * tell a camera result (1) from a gallery result (2).
	 */
	private int cameraRequestCode = 1;
	private int galleryRequestCode = 2;

	/**
	 * One listener instance is shared by the camera button, the gallery button and the close icon,
	 * and it is constructed with this activity.
	 */
	private View.OnClickListener clickListener = new PictureClickListener(this);

	/**
	 * Set by launchCamera before the camera app starts and read back in onActivityResult, because
	 * the camera writes into the file behind this URI.
	 */
	private Uri photoUri;
	private String photoPath;
	private ProgressDialog progressDialog;
	private String cid;
	private String uid;
    private String mid ;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the pending camera target, so a result that arrives after the activity was
		// recreated can still find the file.
		if (savedInstanceState != null)
		{
			photoUri = savedInstanceState.getParcelable("photoUri");
			photoPath = savedInstanceState.getString("photoPath");
		}
        setContentView(R.layout.picture_layout);
		Intent intent = getIntent();
		// Each extra is optional; a missing one leaves its field null, and a null cid or uid is
		// then forwarded as null by openHandlingPicture.
		if (intent.hasExtra("cid"))
		{
			this.cid = intent.getStringExtra("cid");
		}
		if (intent.hasExtra("uid"))
		{
			this.uid = intent.getStringExtra("uid");
		}
		if (intent.hasExtra("mid"))
		{
			this.mid = intent.getStringExtra("mid");
		}
		this.progressDialog = ApplicationController.createProgressDialog(this);
		LinearLayout cameraButtonContainer = (LinearLayout) findViewById(R.id.camera_btn);
		LinearLayout galleryButtonContainer = (LinearLayout) findViewById(R.id.gallery_btn);

		ImageView closeImage = (ImageView) findViewById(R.id.close);

		cameraButtonContainer.setOnClickListener(clickListener);
		galleryButtonContainer.setOnClickListener(clickListener);
		closeImage.setOnClickListener(clickListener);
		logMessage("class123 Picture onCreate max memory : " + Long.toString(Runtime.getRuntime().maxMemory() / 1024 / 1024));
		logMessage("class123 Picture onCreate used memory : " + Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
		logMessage("class123 Picture onCreate free memory : " + Long.toString(Runtime.getRuntime().freeMemory() / 1024 / 1024));
		// Write access is always requested; read access is added only on API 16 and later, and the
		// outcome goes to the callback object.
		PermissionRequest permissionBuilder = new PermissionRequest(this, new PicturePermissionCallback(this)).addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= 16)
		{
			permissionBuilder = permissionBuilder.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		permissionBuilder.setInfoMessage(getString(R.string.PERMISSION_INFO_WOW_CAMERA));
		permissionBuilder.request();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so the camera output location survives recreation while the camera app is in
		// front; onCreate reads them back under the same keys.
		outState.putParcelable("photoUri", photoUri);
		outState.putString("photoPath", photoPath);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases resources across the whole window view tree, then requests a collection before
		// the memory figures are logged.
		ViewUtils.releaseViews(getWindow().getDecorView());
		System.gc();
		logMessage("class123 Picture onDestroy max memory : " + Long.toString(Runtime.getRuntime().maxMemory() / 1024 / 1024));
		logMessage("class123 Picture onDestroy used memory : " + Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
		logMessage("class123 Picture onDestroy free memory : " + Long.toString(Runtime.getRuntime().freeMemory() / 1024 / 1024));
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		if (AppConstants.featureEnabled)
		{
		}
		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if (AppConstants.featureEnabled)
		{
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void openHandlingPicture(String filePath)
	{
		// Only the resolved path, cid and uid are passed on, and this activity is not finished, so
		// it stays under the new screen.
		Intent handlingPictureIntent = new Intent(PictureActivity.this, HandlingPictureActivity.class);
		
		handlingPictureIntent.putExtra("filePath", filePath);
		handlingPictureIntent.putExtra("cid", cid);
		handlingPictureIntent.putExtra("uid", uid);
		PictureActivity.this.startActivity(handlingPictureIntent);
		logMessage("class123 Picture handleImage max memory : " + Long.toString(Runtime.getRuntime().maxMemory() / 1024 / 1024));
		logMessage("class123 Picture handleImage used memory : " + Long.toString((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024));
		logMessage("class123 Picture handleImage free memory : " + Long.toString(Runtime.getRuntime().freeMemory() / 1024 / 1024));
	}
	
	final void launchCamera()
	{
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The picture goes into a Class123 folder at the root of external storage, created
		// together with any missing parents on first use.
		String rootPath = Environment.getExternalStorageDirectory().getPath();
		File class123Dir = new File(rootPath + File.separator + "Class123");
		if (!class123Dir.exists())
		{
			class123Dir.mkdirs();
		}
		// Timestamp down to milliseconds in the form yyyyMMdd_HHmmss_SSS, plus .jpg, so two
		// captures within the same second still get different names.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		String fileName = sdf.format(new Date()) + ".jpg";
		
		String pictPath = class123Dir.getPath() + File.separator +  fileName;
		// Wraps the file in a content URI from the provider registered under the package name plus
		// ".provider"; the camera app writes through this URI, not a raw path.
		Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(pictPath));
		photoUri = photoURI;
		photoPath = pictPath;
		
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);  
		intentCamera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// Let every camera app that can handle the intent write to the output file
		for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intentCamera, PackageManager.MATCH_DEFAULT_ONLY)) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		
		logMessage(photoURI.toString());	
		// Starts the camera only if some app resolves the intent; otherwise nothing is launched,
		// though the stored URI and path stay set.
		if (intentCamera.resolveActivity(getPackageManager()) != null) {
    		startActivityForResult(intentCamera, cameraRequestCode);
    	}
	}
	
	final void launchGallery()
	{
		Intent gallery = null;
		
		// Below API 19 a GET_CONTENT request for images is used; from 19 on, a pick from the
		// external image collection.
		if (Build.VERSION.SDK_INT < 19) {
			gallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			gallery.setAction(Intent.ACTION_GET_CONTENT);
		}
		else {
			gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		gallery.setType("image/*");

		startActivityForResult(gallery, galleryRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		String filePath = null;
		Uri uri = null;
		// A missing data intent is handled like a camera result, because a capture with
		// EXTRA_OUTPUT writes to the prepared file and may return no intent.
		if (data == null || requestCode == this.cameraRequestCode)
		{
			// Camera result: the picture was written to the prepared output file
			uri = photoUri;
			filePath = photoPath;
			if (filePath != null)
			{
				MediaScannerClient client = new MediaScannerClient(getApplicationContext(), new File(filePath));
			}
		}
		else
		{
			uri = data.getData();
			if (uri != null)
			{
				filePath = getPathFromUri(uri);
			}
		}
		// Nothing is forwarded unless both a URI and a path were found; the URI grants given to
		// camera apps in launchCamera are then revoked.
		if (uri != null && filePath != null) {
			revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			logMessage(filePath);
			logMessage(uri.toString());
			// Any result other than RESULT_OK stops here, without tracking an event or opening the
			// next screen.
			if(requestCode == this.cameraRequestCode && resultCode == Activity.RESULT_OK)
			{
				trackEvent("picture_from_camera");
				openHandlingPicture(filePath);
			}
			else if(requestCode == this.galleryRequestCode && resultCode == Activity.RESULT_OK)
			{
				trackEvent("picture_from_gallery");
				openHandlingPicture(filePath);
			}
		}
	}
	
	private String getPathFromUri(Uri uri)
	{
		String path = null;

        // Queries every column of the chosen item; if the provider returns no cursor, the path
        // part of the URI is used as is.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            // getColumnIndex returns -1 when the cursor has no DATA column, and the URI path is
            // used instead in that case too.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            if (idx >= 0) {
                path = cursor.getString(idx);
            } else {
                path = uri.getPath();
            }
            cursor.close();
        }
		return path;
	}
	
	private void logMessage(String message)
	{
	}

	private void trackEvent(String event)
	{
		if (AppConstants.featureEnabled)
		{
		}
	}
}
