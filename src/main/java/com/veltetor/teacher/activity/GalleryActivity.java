/*
 * Shows the device's images in a grid so the user can pick up to maxCount of them, or take a new
 * photo with the camera. onCreate asks for storage permission through PermissionRequest and then
 * waits for its listener. loadImages fills the images list that the grid adapter reads. Item and
 * button clicks go to listener classes that call back into refreshSelection, openCamera and
 * returnSelectedImages. Picked images are returned as a list of file paths in picking order. A
 * camera photo is returned alone as a URI under resultCode217, and its target file is kept across
 * activity recreation through the saved instance state.
 */
package com.veltetor.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.GalleryAdapter;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.LinkInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MediaScannerClient;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.PermissionRequest;
import com.veltetor.teacher.util.ViewUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryActivity extends Activity
{
	private ProgressDialog progressDialog;	
	private TextView backButton;	
	private TextView selectButton;

	private GridView gridView;	

	ArrayList<LinkInfo> images;
	int selectedCount = 0;
	int maxCount = 0;
	/**
	 * lastSelectedIndex is -1 when nothing is selected. onBackPressed resets it to -1 together
	 * with each item's order.
	 */
	int lastSelectedIndex = -1;

	/**
	 * These three describe the camera output file set in openCamera. They are saved in
	 * onSaveInstanceState so onActivityResult can still find the file if the activity was
	 * recreated while the camera ran.
	 */
	private Uri photoUri = null;
	private Uri photoFileUri = null;
	private String photoPath = null;

	/**
	 * Refreshes the grid and the header. The selection count appears only when more than one image
	 * may be picked, and the select button is shown only while something is selected.
	 */
	final void refreshSelection()
	{
		((GalleryAdapter) gridView.getAdapter()).notifyDataSetChanged();

		if (selectedCount > 0)
		{
			if (maxCount > 1)
			{
				backButton.setText(MessageFormatter.format(getString(R.string.SELECTED_ITEM_COUNT)).addArg("count", selectedCount).build().toString());
			}
			else
			{
				backButton.setText("");
			}
			selectButton.setVisibility(View.VISIBLE);
		}
		else
		{
			backButton.setText("");
			selectButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			photoUri = savedInstanceState.getParcelable("photoUri");
			photoFileUri = savedInstanceState.getParcelable("photoFileUri");
			photoPath = savedInstanceState.getString("photoPath");
		}

		setContentView(R.layout.gallery_layout);

		lastSelectedIndex = -1;
		// Defaults to 1, which means single selection with no count text in the header.
		maxCount = getIntent().getIntExtra("maxCount", 1);

		progressDialog = ApplicationController.createProgressDialog(this);

		gridView = (GridView) findViewById(R.id.gallery_gridview);
		gridView.setOnItemClickListener(new GalleryItemClickListener(this));

		images = new ArrayList<LinkInfo>();

		gridView.setAdapter(new GalleryAdapter(getApplicationContext(), images, maxCount));

		findViewById(R.id.board_gallery_header_camera_btn).setOnClickListener(clickListener);

		AppConstants.isDebugMode();

		selectButton = (TextView) findViewById(R.id.board_gallery_header_select_btn);
		backButton = (TextView) findViewById(R.id.board_gallery_header_back_btn);

		selectButton.setOnClickListener(clickListener);

		PermissionRequest perm = new PermissionRequest(this, new GalleryPermissionListener(this)).
				addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// READ_EXTERNAL_STORAGE is added only on Jelly Bean and later. On older releases only the
		// write permission is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			perm = perm.addPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		perm.setRationale(getString(R.string.PERMISSION_INFO_GALLERY));
		perm.request();
	}

	private View.OnClickListener clickListener = new GalleryClickListener(this);

	/**
	 * Creates a timestamped .jpg path, with the time down to milliseconds, in an Edunote folder on
	 * external storage. The camera receives a content URI from the FileProvider with authority
	 * packageName + ".provider". The plain file URI and path are kept to report the result. The
	 * intent is started only if some activity can handle it.
	 */
	final void openCamera()
	{
		Intent photoCameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		String storageDir = Environment.getExternalStorageDirectory().getPath();

		File path = new File(storageDir + File.separator + "Edunote");

		if (!path.exists())
		{
			path.mkdirs();
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
		String filename = format.format(new Date()) + ".jpg";
		String fullPath = path.getPath() + File.separator + filename;

		File file = new File(fullPath);

		photoUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
		photoFileUri = Uri.fromFile(file);
		photoPath = fullPath;

		photoCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		photoCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// Every camera app that may handle the intent needs access to the output file
		for (ResolveInfo info : getPackageManager().queryIntentActivities(photoCameraIntent, PackageManager.MATCH_DEFAULT_ONLY))
		{
			grantUriPermission(info.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		logMessage(photoUri.toString());
		logMessage(photoFileUri.toString());

		if (photoCameraIntent.resolveActivity(getPackageManager()) != null)
		{
			startActivityForResult(photoCameraIntent, AppConstants.resultCode217);
		}
	}

	/**
	 * If the camera returned no data URI, the photo is assumed to be in the EXTRA_OUTPUT file,
	 * which is handed to MediaScannerClient. Otherwise the returned URI is resolved to a path. The
	 * screen closes with resultCode217 only when resultCode is RESULT_OK and both a URI and a path
	 * exist. In any other case the gallery stays open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == AppConstants.resultCode217)
		{
			Uri fileUri;
			String filePath;

			if (data == null || data.getData() == null)
			{
				// The camera wrote to the file given in EXTRA_OUTPUT
				fileUri = photoFileUri;
				filePath = photoPath;

				if (filePath != null)
				{
					new MediaScannerClient(getApplicationContext(), new File(filePath));
				}
			}
			else
			{
				fileUri = data.getData();

				if (fileUri != null)
				{
					filePath = getFilePath(fileUri);
				}
				else
				{
					filePath = null;
				}
			}

			if (fileUri != null && filePath != null)
			{
				revokeUriPermission(fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

				Intent result = new Intent();
				result.setData(fileUri);

				if (resultCode == Activity.RESULT_OK)
				{
					setResult(AppConstants.resultCode217, result);
					super.finish();
					overridePendingTransition(android.R.anim.fade_in, 0);
				}
			}
		}
	}

	/**
	 * Falls back to uri.getPath() when the query returns no cursor or the row has no DATA column.
	 * Otherwise it reads that column from the first row.
	 */
	private String getFilePath(Uri uri)
	{
		String filePath = null;

		Cursor filePathCursor = getContentResolver().query(uri, null, null, null, null);
		if (filePathCursor == null)
		{
			filePath = uri.getPath();
		}
		else
		{
			filePathCursor.moveToFirst();

			int imageColumn = filePathCursor.getColumnIndex(MediaStore.Images.Media.DATA);

			if (imageColumn < 0)
			{
				filePath = uri.getPath();
			}
			else
			{
				filePath = filePathCursor.getString(imageColumn);
			}

			filePathCursor.close();
		}

		return filePath;
	}

	/**
	 * Rebuilds the list from MediaStore's external images and clears all selection first.
	 * Inserting at index 0 reverses the cursor order.
	 */
	final void loadImages()
	{
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE };

		Cursor fileList = getContentResolver().query(contentUri, columns, null, null, null);

		images.clear();

		selectedCount = 0;

		selectButton.setVisibility(View.INVISIBLE);

		backButton.setText("");

		if (fileList != null && fileList.moveToFirst())
		{
			int idCol = fileList.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int dataCol = fileList.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			int displayNameCol = fileList.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			int sizeCol = fileList.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);

			do
			{
				String id = fileList.getString(idCol);
				String filePath = fileList.getString(dataCol);
				String displayName = fileList.getString(displayNameCol);
				fileList.getString(sizeCol);

				// Rows without a display name are skipped. In a do-while, continue still reaches
				// moveToNext, so the cursor keeps advancing.
				if (displayName == null) continue;

				LinkInfo propsItem = new LinkInfo();
				propsItem.setSelected(false);
				propsItem.setId(id);
				propsItem.setName(displayName);
				propsItem.setFilePath(filePath);
				propsItem.setThumbnail("");
				propsItem.setOrder(0);

				// Newest images first
				images.add(0, propsItem);
			}
			while (fileList.moveToNext());
		}

		if (fileList != null) fileList.close();

		refreshSelection();
	}

	/**
	 * The local list images hides the field of the same name, so the field is written this.images.
	 * Selected paths are kept sorted by getOrder through insertion: each path goes before the
	 * first held order that is strictly greater. For example, orders 3, 1, 2 in grid order build
	 * [3], then [1,3], then [1,2,3]. Equal orders keep their grid order.
	 */
	final void returnSelectedImages()
	{
		if (selectedCount < 1) return;
		if (!progressDialog.isShowing() && !isFinishing()) try
		{
			progressDialog.show();
		}
		catch (Exception e)
		{
		}

		// Selected paths, sorted by the order in which they were selected
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<Integer> orders = new ArrayList<Integer>();

		for (int i = 0; i < this.images.size(); i++)
		{
			if (this.images.get(i).isSelected())
			{
				int insert = -1;

				if (orders.size() > 0)
				{
					for (int j = 0; j < orders.size(); j++)
					{
						if (orders.get(j) > this.images.get(i).getOrder())
						{
							insert = j;
							break;
						}
					}
				}

				if (insert < 0)
				{
					images.add(this.images.get(i).getFilePath());
					orders.add(this.images.get(i).getOrder());
				}
				else
				{
					images.add(insert, this.images.get(i).getFilePath());
					orders.add(insert, this.images.get(i).getOrder());
				}
			}
		}

		Intent uploadPhotoList = new Intent();
		uploadPhotoList.putStringArrayListExtra("filePathList", images);
		setResult(Activity.RESULT_OK, uploadPhotoList);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		ViewUtils.recycle(getWindow().getDecorView());
		System.gc();
	}

	/**
	 * Back first clears every selection and order, and a second press closes the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (selectedCount > 0)
		{
			selectedCount = 0;
			lastSelectedIndex = -1;

			for (int i = 0; i < images.size(); i++)
			{
				images.get(i).setOrder(0);
				images.get(i).setSelected(false);
			}

			refreshSelection();

			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putParcelable("photoUri", photoUri);
		outState.putParcelable("photoFileUri", photoFileUri);
		outState.putString("photoPath", photoPath);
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

	private void logMessage(String data)
	{
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
