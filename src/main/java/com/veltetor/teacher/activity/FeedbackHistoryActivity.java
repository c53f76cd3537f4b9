/*
 * Shows a paged list of feedback entries for one course, taken from the launching intent's extras,
 * and lets the user mark entries and delete them. onCreate builds the views and the two requests,
 * which share one callback, then loads the first page. Replies come back through onFeedbackSuccess
 * or onFeedbackFailure, which tell the page load and the delete apart by comparing the reply's
 * path with each request's path. Each entry's sound-enabled flag serves as its selected mark, and
 * selectedCount and the header text follow it. loadedCount is the offset for the next page, so
 * parsing, deleting and loading must all keep it in step with the list.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.FeedbackAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.AssignFeedbackOffRequest;
import com.veltetor.teacher.api.ReportMoreFeedbackRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.model.AccountSettings;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.MessageFormatter;
import com.veltetor.teacher.util.ViewUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHistoryActivity extends Activity
{
	ProgressDialog progressDialog;
	ErrorDialog messageDialog;

	private TextView applyText;
	private Button applyButton;
	private TextView titleText;
	private ImageView backIcon;

	private String uid;
	private ReportMoreFeedbackRequest feedbackRequest;
	private AssignFeedbackOffRequest deleteRequest;
	private final Handler handler = new Handler();
	/**
	 * One callback object serves both the page request and the delete request, so every reply has
	 * to be routed by its path.
	 */
	private ResultCallback requestCallback = new FeedbackHistoryRequestCallback(this);

	private String title;
	private String cid;

	/**
	 * Backs the list adapter directly, so any change here needs refreshAdapter before it shows on
	 * screen.
	 */
	ArrayList<AccountSettings> feedbacks;
	ListView listView;

	/**
	 * Number of server rows now in feedbacks, sent as the skip offset of the next page request.
	 */
	int loadedCount;
	int selectedCount;

	private boolean isOwner;
	boolean hasMore;
	boolean loading;

	private AudioManager audioManager;

	private void hideProgressDialog()
	{
		handler.post(new FeedbackHistoryShowDialogRunnable(this));
	}

	private void hideProgress()
	{
		handler.post(new FeedbackHistoryDismissRunnable(this));
	}

	/**
	 * Handles a reply for either request. If the reply has no referer, ApiClient.release is called
	 * and nothing else happens. A FAILURE_AUTH result closes the screen with an unshown result
	 * flag. Any other result that is not SUCCESS is logged and shown as a service error. Only a
	 * SUCCESS with a known path changes the list.
	 */
	public void onFeedbackSuccess(JSONObject data, String data_type, RequestParams postParams)
	{
		hideProgress();

		String referer;
		String response;

		try
		{
			referer = data.getString("referer");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}

		try
		{
			response = data.getString("result");
		}
		catch (JSONException e)
		{
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}

		if ("FAILURE_AUTH".equals(response))
		{
			finishWithResult(AppConstants.flagBit4);
		}
		else if (! "SUCCESS".equals(response))
		{
			logError(response);
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
		}
		else if (referer.equals(feedbackRequest.getPath()))
		{
			if (loading) loading = false;
			// loadedCount is 0 only for the first page, so the first page replaces any earlier
			// entries and later pages are appended.
			if (loadedCount == 0) feedbacks.clear();
			parseFeedbacks(data);
			refreshAdapter();
		}
		else if (referer.equals(deleteRequest.getPath()))
		{
			removeSelectedFeedbacks();
		}
	}

	private void refreshAdapter()
	{
		((FeedbackAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Drops every entry marked by its sound-enabled flag after the server accepts the delete. Each
	 * removal lowers loadedCount, so the next page's skip counts only rows that are still shown.
	 */
	private void removeSelectedFeedbacks()
	{
		AccountSettings feedback;
		Iterator<AccountSettings> iter = feedbacks.iterator();

		while (iter.hasNext())
		{
			feedback = iter.next();

			if (feedback.isSoundEnabled())
			{
				iter.remove();
				loadedCount--;
			}
		}

		clearSelection();
	}

	/**
	 * Turns the feedbacks array into list items and adds 1 to loadedCount for each one. A
	 * JSONException is only logged, so items parsed before the bad entry stay in the list. hasMore
	 * is true only when more_feedback is exactly "Y".
	 */
	private void parseFeedbacks(JSONObject data)
	{
		try
		{
			JSONArray result = data.getJSONArray("feedbacks");
			if (result == null) return;

			hasMore = "Y".equals(data.getString("more_feedback"));

			for (int i = 0; i < result.length(); i++)
			{
				JSONObject obj = (JSONObject) result.get(i);

				AccountSettings item = new AccountSettings();
				item.setServerUrl(obj.getString("id"));
				item.setEmail(obj.getString("title"));
				item.setNotifyEnabled("POSITIVE".equals(obj.getString("attribute")));
				item.setNickname(obj.getString("member_name"));
				item.setUserId(obj.getString("created_datetime"));
				item.setSoundEnabled(false);

				String teacherName = "";

				if (obj.has("teacher_name"))
				{
					teacherName = obj.getString("teacher_name");
				}

				// When the intent says the viewer is the owner, every entry is treated as owned.
				// Otherwise the per-entry is_owner field decides, and only "Y" counts.
				if (isOwner)
				{
					item.setVibrateEnabled(true);
					item.setLanguage(teacherName);
				}
				else
				{
					item.setVibrateEnabled("Y".equals(obj.getString("is_owner")));
					item.setLanguage(teacherName);
				}

				feedbacks.add(item);
				loadedCount++;
			}
		}
		catch (JSONException e)
		{
			logError(e.toString());
		}
	}

	/**
	 * A null response becomes "" so the equals checks below cannot throw. Only a response equal to
	 * the network-status message keeps that message. Anything else is reported as a service error
	 * and also calls ApiClient.release. A failed delete shows a toast, while a failed page load
	 * puts the message into messageDialog.
	 */
	public void onFeedbackFailure(Throwable throwable, String response, String action)
	{
		hideProgress();

		if (response == null) response = "";

		logError(throwable.toString());
		logError(response);

		String errMsg;

		if (response.equals(getString(R.string.ERROR_NETWORK_STATUS)))
		{
			errMsg = getString(R.string.ERROR_NETWORK_STATUS);
		}
		else
		{
			errMsg = getString(R.string.ERROR_SERVICE);
			ApiClient.release();
		}

		if (action.equals(deleteRequest.getPath()))
		{
			ApplicationController.getInstance().showToast(errMsg);
		}
		else
		{
			messageDialog.setErrorMessage(errMsg);
			hideProgressDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_list_layout);

		// With no extras, every field falls back to empty or false, and the first load is still
		// sent with an empty cid.
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			title = b.getString("title");
			cid = b.getString("cid");
			uid = b.getString("uid");
			isOwner = b.getBoolean("isOwner");
		}
		else
		{
			title = "";
			cid = "";
			uid = "";
			isOwner = false;
			logError("Can't get Title & Cid from intent :  Bundle b = getIntent().getExtras();");
		}

		initViews();
		initState();

		loadFeedbacks();
	}

	private void initViews()
	{
		boolean debugMode = AppConstants.isDebugMode();

		feedbackRequest = new ReportMoreFeedbackRequest(getApplicationContext(), requestCallback, debugMode);
		deleteRequest = new AssignFeedbackOffRequest(getApplicationContext(), requestCallback, debugMode);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		messageDialog = new ErrorDialog(this);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setListener(new FeedbackHistoryDialogListener(this));

		progressDialog = ApplicationController.createProgressDialog(this);

		feedbacks = new ArrayList<AccountSettings>();

		listView = (ListView) findViewById(R.id.feedback_list_listview);
		listView.setAdapter(new FeedbackAdapter(getApplicationContext(), R.layout.feedback_list_item_layout, feedbacks));
		listView.setDivider(null);
		listView.setOnItemClickListener(new FeedbackHistoryItemClickListener(this));
		listView.setOnScrollListener(new FeedbackHistoryScrollListener(this));

		findViewById(R.id.feedback_list_header_back_icon).setOnClickListener(clickListener);
		applyButton = (Button) findViewById(R.id.feedback_list_header_apply_btn);
		applyButton.setOnClickListener(clickListener);
		applyText = (TextView) findViewById(R.id.feedback_list_header_apply_text);

		titleText = (TextView) findViewById(R.id.feedback_list_header_title);
	}

	View.OnClickListener clickListener = new HeaderClickListener(this);

	void showAlert(String message)
	{
		AlertDialog.Builder builder = ApplicationController.createAlertDialogBuilder(this);

		builder
				.setTitle(getText(R.string.NOTIFY))
				.setMessage(message)
				.setNeutralButton(getText(R.string.OK), new FeedbackHistoryNoOpClickListener(this));

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		if (!isFinishing()) alert.show();
	}

	/**
	 * Shows the apply controls, and the selection count in the title, only while at least one
	 * entry is marked. With nothing marked the controls are hidden and no longer clickable.
	 */
	final void updateHeader()
	{
		if (selectedCount > 0)
		{
			applyText.setVisibility(View.VISIBLE);
			applyButton.setVisibility(View.VISIBLE);
			applyButton.setClickable(true);

			CharSequence summary = MessageFormatter.format(getString(R.string.SELECTED_ITEM_COUNT)).addArg("count", selectedCount).build();

			titleText.setText(getString(R.string.FEEDBACK_HISTORY) + "(" + summary.toString() + ")");
		}
		else
		{
			applyText.setVisibility(View.INVISIBLE);
			applyButton.setVisibility(View.INVISIBLE);
			applyButton.setClickable(false);

			titleText.setText(getString(R.string.FEEDBACK_HISTORY));
		}
	}

	/**
	 * Sends the marked entries' ids as one comma-separated string. Each id is added with a leading
	 * comma, and the first comma is cut off at the end, so ids a and b become ",a,b" and then
	 * "a,b". If no entry is flagged, an empty string is sent.
	 */
	final void deleteSelected()
	{
		if (selectedCount < 1) return;

		deleteRequest.reset();

		// Comma separated ids of the selected feedbacks
		String ids = "";

		for (AccountSettings feedback : feedbacks)
		{
			if (feedback.isSoundEnabled())
			{
				ids += ",";
				ids += feedback.getServerUrl();
			}
		}

		if (ids.length() > 0) ids = ids.substring(1);

		deleteRequest.setMemberFeedbackTransactionId(ids);

		if (!isFinishing()) progressDialog.show();
		deleteRequest.send();
	}

	private void initState()
	{
		loadedCount = 0;
		hasMore = false;
		loading = false;
		selectedCount = 0;

		getResources().getDimensionPixelSize(R.dimen.font_padding_15);

		titleText.setText(getString(R.string.FEEDBACK_HISTORY));
		backIcon = (ImageView) findViewById(R.id.feedback_list_header_back_icon);

		applyText.setVisibility(View.INVISIBLE);
		applyButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Requests the next page of up to 20 entries for cid, starting after the loadedCount rows
	 * already held. For example, after two full pages the skip is 40.
	 */
	final void loadFeedbacks()
	{
		loading = true;

		feedbackRequest.reset();

		String filter = "ALL";
		feedbackRequest.setPeriodType(filter);

		// Continue after the feedbacks already loaded
		feedbackRequest.setSkip(loadedCount);
		feedbackRequest.setShowMemo(false);

		feedbackRequest.setMore(20);
		if (!isFinishing()) progressDialog.show();
		feedbackRequest.sendForCourse(cid);
	}

	/**
	 * Unmarks every entry and resets the count, then updates both the list and the header so they
	 * agree with the data.
	 */
	private void clearSelection()
	{
		selectedCount = 0;

		for (AccountSettings feedback : feedbacks)
		{
			feedback.setSoundEnabled(false);
		}

		refreshAdapter();
		updateHeader();
	}

	/**
	 * Back clears the current selection first, and a second press leaves the screen.
	 */
	@Override
	public void onBackPressed()
	{
		if (selectedCount > 0)
		{
			clearSelection();
		}
		else
		{
			finishWithResult(AppConstants.flagBit8);
		}
	}

	/**
	 * super.finish is called directly, and the fade-in transition must be set after it to take
	 * effect.
	 */
	public void finishWithResult(int result)
	{
		setResult(result);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	/**
	 * The volume keys adjust the music stream directly, showing the system volume UI, and the menu
	 * key is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_MENU:
			logKeyAction("menu_button");
			openMenu();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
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

	private void logKeyAction(String keyType)
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (messageDialog != null && messageDialog.isShowing()) messageDialog.dismiss();
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

		ViewUtils.recycle(getWindow().getDecorView());
		System.gc();
	}

	private void logError(String data)
	{
	}

	private void openMenu()
	{
	}

}
