/*
 * A dialog that shows feedback categories in a grid and records the one the user taps. The
 * constructor opens a disk image cache if it can, binds the grid to the shared categories list,
 * and sends a category request whose callback lands in onResponse or handleFailure. A successful
 * response rebuilds the list from JSON and seeds bitmaps from the cache. It then starts a
 * CategoryImageLoadTask, which fills in the missing bitmaps and refreshes the grid. The lock field
 * keeps the list from being cleared while that task walks it, and show() wipes the previous
 * selection each time the dialog opens.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.ImageTextAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.FeedbackCategoryRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.ImageInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.DiskImageCache;
import com.veltetor.teacher.util.IconDrawable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPickerDialog extends Dialog 
{
	// Fields
	public ActionListener listener;
	private Context context;
	private GridView categoryGrid;
	private TextView closeButton;
	ArrayList<ImageInfo> categories;
	private FeedbackCategoryRequest categoryLoader;
	// Image caching
	DiskImageCache imageCache;
	final Object lock = new Object();
	// Data
	int trackingCode = AppConstants.resultCode138;
	/**
	 * A value of -1 together with the empty strings means nothing is selected; show() restores
	 * these values.
	 */
	int selectedId = -1;
	Bitmap selectedBitmap = null;
	String selectedUrl = "";
	String selectedKeyword = "";
	

	public CategoryPickerDialog(Context context) 
	{
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_feedback_category_dialog_layout);
		
	    // Setup the image cache
	    try
	    {
	    	// When the cache cannot be opened it stays null, and every reader in this file and in
	    	// the load task checks for null before using it.
	    	imageCache = new DiskImageCache(context.getApplicationContext());
	    }
	    catch (IOException ex)
	    {
	      // Something is preventing us from caching images
	      // Just don't use the cache in that case
	      imageCache = null;
	    }
		
		// Set up categories
		closeButton = (TextView) findViewById(R.id.close);
		categoryGrid = (GridView) findViewById(R.id.grid);
		categories = new ArrayList<ImageInfo>();
		categoryGrid.setAdapter(new ImageTextAdapter(context.getApplicationContext(), R.layout.category_item_layout, categories));
		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
		
		// Listeners
		closeButton.setOnClickListener(new DismissClickListener4(this));
		
	    IconDrawable closeIcon = IconDrawable.create(context.getResources(), R.xml.ic_times_circle);
		closeIcon.setColor(Color.parseColor("#FFBE0E"));
		closeIcon.setSize((float) ApplicationController.getInstance().dpToPx(30));
		int drawablePadding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
        closeButton.setCompoundDrawables(null, null, closeIcon, null);
        closeButton.setCompoundDrawablePadding(drawablePadding);
        closeButton.setPadding(0, 2, drawablePadding, 2);
		
		// API service request
		categoryLoader = new FeedbackCategoryRequest(context, new CategoryRequestCallback(this), AppConstants.isDebugMode());
		// The request is sent once per dialog instance, from the constructor, so the categories
		// start loading before show() is ever called.
		categoryLoader.send();
	}
	
	public String getSelectedUrl()
	{
		return(selectedUrl);
	}
	
	public int getSelectedId()
	{
		return(selectedId);
	}
	
	public Bitmap getSelectedBitmap()
	{
		return(selectedBitmap);
	}
	
	public String getSelectedKeyword()
	{
		return(selectedKeyword);
	}
	
	/**
	 * FEEDBACK_CATEGORY entries have the form keyword:::title. The first entry that starts with
	 * keyword plus the separator supplies the text after it; for example, "art:::Art work" gives
	 * "Art work" for keyword "art". When no entry matches, the title sent by the server is kept.
	 */
	private String findCategoryTitle(String keyword, String defaultTitle)
	{
		String title = defaultTitle;
		String[] categoryList = context.getResources().getStringArray(R.array.FEEDBACK_CATEGORY);
		for (int ii = 0; ii < categoryList.length; ++ii)
		{
			if (categoryList[ii].startsWith(keyword + ":::"))
			{
				title = categoryList[ii].split(":::")[1];
				break;
			}
		}
		return(title);
	}
	
	/**
	 * A response without a referer releases the ApiClient and is dropped without a message. A
	 * missing result, or any result other than SUCCESS, shows the service error toast. Only a
	 * response whose referer equals the category request's path rebuilds the list.
	 */
	public void onResponse(JSONObject response)
	{
		String referer;
    	try 
    	{
    		referer = response.getString("referer");
    	}
    	catch (JSONException ex)
    	{
    		ApiClient.release();
    		return;
    	}
    	String result;
    	try
    	{
    		result = response.getString("result");
    	}
    	catch (JSONException ex)
    	{
    		ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
    		return;
    	}
    	
    	// Check the result status
    	if (!"SUCCESS".equals(result))
    	{
    		ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
    		return;
    	}
		
    	// Response is as expected, process it accordingly
    	if (referer.equals(categoryLoader.getPath()))
    	{
    		loadCategories(response);
    	}
	}
	
	private void loadCategories(JSONObject response)
	{
		try 
		{
			JSONArray arr = response.getJSONArray("categories");
			if (arr == null) return;
			synchronized (lock)
			{
				// The clear is done under the lock so that it cannot run while a load task is
				// iterating the list.
				categories.clear();
			}
			for (int ii = 0; ii < arr.length(); ++ii) 
			{
				ImageInfo info = new ImageInfo();
				JSONObject obj = (JSONObject) arr.get(ii);
				info.setImage(obj.getString("image"));
				info.setKeyword(obj.getString("keyword"));
				info.setSeq(obj.getInt("seq"));
				// The display title is taken from the local string array when the keyword has an
				// entry there.
				info.setTitle(findCategoryTitle(obj.getString("keyword"), obj.getString("title")));
			
				// Now see it we can find the image in our cache
				Bitmap b = null;
				String key = info.getImage();
				if (imageCache != null)
				{
					try
					{
						b = imageCache.getBitmap(key);
						Log.e("TeacherApp", key + " : From cache");
					}
					catch (IOException ex)
					{
						Log.e("TeacherApp", key + " : Not in cache");
					}
				}
				// A bitmap that is not in the cache stays null, which marks the item for the load
				// task to download.
				info.setBitmap(b);
				// If a JSON error occurs partway through, the items added so far are kept, and the
				// load task is still started after the catch.
				categories.add(info);
			}
		}
		catch (JSONException ex)
		{
		}
		// Ask the loader to start loading images in the background (if necessary)
		(new CategoryImageLoadTask(this)).execute();
	}
	
	final void refreshGrid()
	{
		((ImageTextAdapter) categoryGrid.getAdapter()).notifyDataSetChanged();
	}


	public void handleFailure(Throwable e, String responseBody, String responseHeader)
	{
		// A null body is treated as empty. Only a body that exactly matches the network-status
		// string shows that message. Any other failure releases the ApiClient and shows the
		// generic service error.
		String errString = responseBody != null ? responseBody : "";
		String message;
		if (errString.equals(context.getString(R.string.ERROR_NETWORK_STATUS)))
		{
			message = context.getString(R.string.ERROR_NETWORK_STATUS);
		}
		else 
		{
			ApiClient.release();
			message = context.getString(R.string.ERROR_SERVICE);
		}
		ApplicationController.getInstance().showToast(message);
	}

	/**************************************************************************
	 * Show the dialog
	 **************************************************************************/
	@Override
	public void show()
	{
		// reset
		selectedId = -1;
		selectedBitmap = null;
		selectedUrl = "";
		selectedKeyword = "";
		// The selection is cleared even when the dialog is already showing; in that case the
		// method returns without calling show again.
		if (this.isShowing()) return;
		super.show();
	}
	
	public void setListener(ActionListener listener) 
	{
		this.listener = listener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key closes the dialog and is consumed; all other keys get the default handling.
		if (keyCode != KeyEvent.KEYCODE_MENU) return(super.onKeyDown(keyCode, event));
		
		if (this.isShowing()) this.dismiss();
		return(true);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}
}
