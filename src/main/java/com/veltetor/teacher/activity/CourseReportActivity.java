/*
 * A teacher's course report screen. It shows a grid of active members with the class point total,
 * and a detail panel that slides over the grid for one member or for the whole class. The detail
 * panel has a summary tab of positive and negative items and a detail tab of feedbacks grouped by
 * date. The period mode (day, week or all) and the reference date `cal` build the parameters for
 * `CourseReportRequest` and `ReportMoreFeedbackRequest`. Replies come back through
 * `handleResponse`, which writes each successful reply to `JsonCache` under its path plus
 * parameter text, so a repeat request is served from disk. `viewMode` and `memberFilter` decide
 * whether a summary reply fills the grid or the detail lists. `onDestroy` deletes every cache file
 * recorded during the session.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.CourseReportExpandableAdapter;
import com.veltetor.teacher.adapter.CourseReportSummaryAdapter;
import com.veltetor.teacher.adapter.MemberGridAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.CourseReportRequest;
import com.veltetor.teacher.api.ReportMoreFeedbackRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.api.UpdateCourseSettingRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.CircularBitmapDrawable;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.model.AccountSettings;
import com.veltetor.teacher.model.Credentials;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.DiskImageCache;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.JsonCache;
import com.veltetor.teacher.util.ViewUtils;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseReportActivity extends Activity implements ResultIntentFinisher {
	private AudioManager audioManager;
	private JsonCache jsonCache;
	/**
	 * Names of the cache files written or checked during this session; `loadSummary` and
	 * `loadDetail` try the disk only for names listed here, and `onDestroy` deletes each one.
	 */
	private ArrayList<String> jsonFileNames;
	
	private String courseId;
	private String courseTitle;
	String userId;
	/**
	 * Sort key read from the "memberListOrder" preference, falling back to
	 * `AppConstants.sortKeySeq`, and passed to each summary request.
	 */
	private String memberOrder;

	private SharedPreferences preferences;
	/**
	 * Error dialog that `onError` fills with a message; its listener is a
	 * `CourseReportDialogListener` bound to this activity.
	 */
	ErrorDialog dialog;
	/**
	 * Progress dialog shown just before each network send and dismissed through `hideLoading` when
	 * a reply or error arrives.
	 */
	ProgressDialog awesomeDialog;
	/**
	 * Created while the activity is being constructed on the main thread, so runnables posted to
	 * it run on the UI thread even when a result arrives elsewhere.
	 */
	private final Handler handler = new Handler();

	/**
	 * Backing list of the grid adapter, holding only members whose "is_active" is "Y"; it is
	 * cleared and refilled in place so the adapter keeps the same list instance.
	 */
	ArrayList<MemberInfo> members;
	final Object lock = new Object(); // for synchronization on members List
	
	/**
	 * Read from the "simpleViewMode" preference; it chooses the grid adapter's layout mode and the
	 * base column count in `setupGrid`.
	 */
	private boolean simpleViewMode;

	/**
	 * Rows of the summary tab: positive items first, then negative ones. The summary adapter holds
	 * this same list, so it is only cleared and refilled, never replaced.
	 */
	private ArrayList<Credentials> summaryRows;
	/**
	 * True only when the last feedback page reported "more_feedback" as "Y"; the detail scroll
	 * listener asks for another page only while it is set.
	 */
	boolean hasMoreFeedback = false;
	/**
	 * Group headers of the detail list, parallel to `detailRowsList`: header i labels the feedback
	 * rows in group i. Both lists are shared with the expandable adapter.
	 */
	private ArrayList<String> dateList;
	private ArrayList<ArrayList<AccountSettings>> detailRowsList;
	Animation slideInLeftAnim, slideOutLeftAnim;
	private Animation slideOutRightAnim, slideInRightAnim;
	private LinearLayout summaryLayout;
	LinearLayout detailActiveLayout, detailLayout;
	/**
	 * `detailPointView` shows either the class total or the tapped member's score, coloured by
	 * `getScoreColor`.
	 */
	TextView detailPointView, detailNameView; // for class point headers
	private TextView detailCoursenameView;
	ImageView detailAvatarView;
	private ExpandableListView detailList; // detail list of each member
	private ListView summaryList;	// summary list of each member who posted feedback
	GridView membersGrid;
	private Button summaryButton, detailButton;
	/**
	 * 0 for the summary tab and 1 for the detail tab; `refreshViews` uses it to choose which list
	 * to show.
	 */
	private int selectedTabIndex = 0;
	private TextView classTotalPointView, periodText, dailyButton, weeklyButton, allButton, noHistoryText; 
	private ImageView backButton;
	private TextView prevButton, nextButton;
	DiskImageCache imageCache;
	private Bitmap tmpImage, classImage;
	/**
	 * Reference date for the day and week periods; `shiftDate` moves it and never leaves it later
	 * than the current time, and its week starts on Monday.
	 */
	private Calendar cal;
	/**
	 * Number of feedbacks parsed since the last fresh detail load, sent as the skip count for the
	 * next page.
	 */
	private int complete = 0;
	/**
	 * Set by the scroll listener before a page load so that `refreshViews` keeps the list where it
	 * is instead of jumping back to the top after rows are appended.
	 */
	boolean listScroll = false;
	/**
	 * Total item count the detail scroll listener last fired for; cleared on every fresh load.
	 */
	int previous = 0;
	
	/**
	 * All three requests share `requestCallback`; `handleResponse` tells their replies apart by
	 * comparing the reply's "referer" with each request's path.
	 */
	private CourseReportRequest request;
	private ReportMoreFeedbackRequest req;
	private UpdateCourseSettingRequest reqSetting;

	// forwards the request results to this activity
	private ResultCallback requestCallback = new CourseReportRequestCallback(this);

	/**
	 * Leaves this screen for any of the actions registered in onCreate, passing the broadcast
	 * intent back with the result bit of the action.
	 */
	private BroadcastReceiver receiver = new CourseReportReceiver(this);
	
	/**
	 * Posts `showDialogRun`, which shows the error dialog `dialog` unless the activity is
	 * finishing; `onError` calls this after setting the message.
	 */
	private void showLoading() {
		handler.post(showDialogRun);
	}
	
	/**
	 * Posts `dismissDialogRun`, which closes the progress dialog only if it is currently showing.
	 */
	private void hideLoading() {
		handler.post(dismissDialogRun);
	}
	
	private Runnable showDialogRun = new Runnable() {
		@Override
		public void run() {
			if (dialog != null && !isFinishing()) {
				dialog.show();
			}
		}
	};
	
	private Runnable dismissDialogRun = new Runnable() {
		@Override
		public void run() {
			if (awesomeDialog != null && awesomeDialog.isShowing()) {
				awesomeDialog.dismiss();
			}
		}
	};

	/**
	 * Entry point for a server reply. It closes the progress dialog and checks that "referer" and
	 * "result" are present. "FAILURE_AUTH" finishes the screen with `RESULT_AUTH_FAILURE`, and any
	 * other result except "SUCCESS" only shows a service error toast. A reply with no "referer"
	 * releases `ApiClient` and is dropped with no message.
	 */
	public void handleResponse(JSONObject response, String referer, RequestParams params) {
		String serverReferer = null;
		String result = null;
		
		hideLoading();
		
		try {
			serverReferer = (String) response.getString("referer");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		try {
			result = (String) response.getString("result");
		} catch (JSONException e) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}
		
		if ("FAILURE_AUTH".equals(result)) {
			finishWithResult(AppConstants.RESULT_AUTH_FAILURE);
			return;
		} 
		else if (!"SUCCESS".equals(result)) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}

		// save JSON success response to file
		String fileName = referer + params.toString();
		try {
			jsonCache.save(fileName, response);
			jsonFileNames.add(fileName);
		} catch (IOException e) {
			if (jsonFileNames.contains(fileName)) {
				jsonFileNames.remove(fileName);
			}
		}
		
		// A summary reply goes to `applySummary`, which fills the grid or the detail lists
		// depending on `viewMode`. A more-feedback reply appends one page to the existing date
		// groups. A settings reply is only cached.
		if (serverReferer.equals(request.getPath())) {
			applySummary(response);
		} else if (serverReferer.equals(req.getPath())) {
			fillFeedbacksDetail(response, true);
			refreshViews();
		} else if (serverReferer.equals(reqSetting.getPath())) {

		}
	}
	
	/**
	 * Rebuilds `summaryRows` from summary.POSITIVE.list and then summary.NEGATIVE.list. Each row
	 * stores the trimmed title, the point text unchanged, and a flag set to true for positive
	 * items and false for negative ones. The two sections have separate try blocks, so a missing
	 * negative section still keeps the positive rows; an error partway through a list keeps the
	 * rows added before it.
	 */
	private void fillSummaryRows(JSONObject response) {
		summaryRows.clear();
		try {

			JSONArray summary = response.getJSONObject("summary").getJSONObject("POSITIVE").getJSONArray("list");
			for (int i = 0; i < summary.length(); i++) {
				Credentials summaryMember = new Credentials();
				JSONObject summaryMemberJSON = (JSONObject) summary.get(i);
				summaryMember.setUsername(summaryMemberJSON.getString("title").trim());
				summaryMember.setPassword(summaryMemberJSON.getString("point"));
				summaryMember.setRemembered(true);
				summaryRows.add(summaryMember);
			}

		} catch (JSONException e) {
			logError(e.toString());
		}
		try {
			JSONArray summary = response.getJSONObject("summary").getJSONObject("NEGATIVE").getJSONArray("list");
			for (int i = 0; i < summary.length(); i++) {
				Credentials summaryMember = new Credentials();
				JSONObject summaryMemberJSON = (JSONObject) summary.get(i);
				summaryMember.setUsername(summaryMemberJSON.getString("title").trim());
				summaryMember.setPassword(summaryMemberJSON.getString("point"));
				summaryMember.setRemembered(false);
				summaryRows.add(summaryMember);
			}

		} catch (JSONException e) {
			logError(e.toString());
		}
	}
	
	/**
	 * Turns the "feedbacks" array into date groups. With `more` false it starts fresh, clearing
	 * the groups and resetting `complete` and `previous`. With `more` true it reopens the last
	 * group and continues from it, so it needs at least one group from an earlier load.
	 */
	private void fillFeedbacksDetail(JSONObject response, boolean more) {
		JSONArray currentMemberDetail;
		ArrayList<AccountSettings> detailRows;
		String startDate = "";
		String readedString = "";
		
		if (!more) {
			dateList.clear();
			detailRowsList.clear();
			complete = 0;
			previous = 0;
			detailRows = new ArrayList<AccountSettings>();
		}
		else {
			// when getting more feedbacks
			startDate = dateList.get(dateList.size() - 1);
			detailRows = detailRowsList.get(detailRowsList.size() - 1);
			detailRowsList.remove(detailRowsList.size() - 1);
		}
		
		try {
			currentMemberDetail = response.getJSONArray("feedbacks");
			if (currentMemberDetail == null) return;

			// Only the exact string "Y" counts as more. If this key is missing, the catch below is
			// reached before any feedback is parsed and `hasMoreFeedback` keeps its old value.
			readedString = response.getString("more_feedback");
			hasMoreFeedback = "Y".equals(readedString) ? true : false;
			// group the feedbacks by date
			
			for (int j = 0; j < currentMemberDetail.length(); j++) {
				AccountSettings feedback = new AccountSettings();
				JSONObject feedbackJSON;

				feedbackJSON = (JSONObject) currentMemberDetail.get(j);
				feedback.setEmail(feedbackJSON.getString("title"));
				feedback.setPhone(feedbackJSON.getString("memo"));
				feedback.setNotifyEnabled("POSITIVE".equals(feedbackJSON.getString("attribute")));
				feedback.setNickname(feedbackJSON.getString("member_name"));

				// Assumes "created_datetime" holds at least 16 characters: the date in the first
				// 10 and the time as hh:mm in characters 11 to 15. The time is stored through
				// `setUserId`, and the header becomes the date followed by the weekday in
				// parentheses.
				String dateString = feedbackJSON.getString("created_datetime");
				String feedbackDate = dateString.substring(0, 10);
				feedback.setUserId(dateString.substring(11, 16));
				feedbackDate += " (" + getDayOfWeek(feedbackDate) + ")";
				// A new group starts whenever the label differs from the previous feedback's
				// label, so grouping follows the server's order. For days A, A, B, A the result is
				// three groups: A(2), B(1), A(1). The finished group is pushed only when one
				// already exists, which is why the very first label pushes nothing.
				if (!startDate.equals(feedbackDate)) {
					dateList.add(feedbackDate);
					if (!startDate.isEmpty()) {
						detailRowsList.add(detailRows);
						detailRows = new ArrayList<AccountSettings>();
					}
					startDate = feedbackDate;
				}
				feedback.setLanguage(feedbackJSON.has("teacher_name") ? feedbackJSON.getString("teacher_name") : "");
				detailRows.add(feedback);

				// Counts every parsed feedback on this load, so after a first page of 20 the next
				// page asks to skip 20.
				complete++;
			}
			// Adds the last open group, or the reopened one when a page brought no new date. An
			// empty group is never added.
			if (detailRows.size() > 0) {
				detailRowsList.add(detailRows);
			}
		} catch (JSONException e) {
			logError(e.toString());
		}
	}
	
	/**
	 * Builds a date from the label's year, month and day fields, subtracting 1 from the month
	 * because Calendar months start at 0. `DAY_OF_WEEK` runs from 1 for Sunday to 7, so the
	 * `DAY_OF_WEEK` string array is read at 0 to 6 and must list 7 names starting with Sunday.
	 */
	private String getDayOfWeek(String feedbackDate) {

		String ret = "";
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(	Integer.parseInt(feedbackDate.substring(0, 4)),
					Integer.parseInt(feedbackDate.substring(5, 7)) - 1,
					Integer.parseInt(feedbackDate.substring(8, 10)));
		ret = getResources().getStringArray(R.array.DAY_OF_WEEK)[cal.get(Calendar.DAY_OF_WEEK) - 1];
		return ret;
	}
	
	/**
	 * Total = positive point_sum minus negative point_sum; for example 12 and 5 give 7, which is
	 * shown in the plus colour. If the summary sections are missing, a service error toast is
	 * shown and nothing on screen changes.
	 */
	private void applySummary(JSONObject response) {
		int totalPlus = 0, totalMinus = 0, totalPoint = 0;
		JSONArray membersArray = null;
		try {
			JSONObject summary = response.getJSONObject("summary");
			totalPlus = Integer.parseInt(summary.getJSONObject("POSITIVE").getString("point_sum"));
			totalMinus = Integer.parseInt(summary.getJSONObject("NEGATIVE").getString("point_sum"));
		} catch (JSONException e) {
			ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
			return;
		}
		totalPoint = totalPlus - totalMinus;

		detailPointView.setText(Integer.toString(totalPoint));
		detailPointView.setTextColor(getScoreColor(totalPoint));

		// With the detail panel open, the same reply fills both tabs from scratch and the grid is
		// left as it is.
		if (viewMode == 1) {
			fillSummaryRows(response);
			fillFeedbacksDetail(response, false);
			refreshViews();
			return;
		}

		// Set only in grid mode. showClassView parses this string, and reads a missing one as 0.
		totalPointStr = Integer.toString(totalPoint);
		classTotalPointView.setText(totalPointStr);
		classTotalPointView.setTextColor(getScoreColor(Integer.parseInt(totalPointStr)));

		// create list for grid view from the response
		synchronized (lock) {
			members.clear();
		}

       	// A reply without "members" leaves the grid empty.
       	try { 	membersArray = response.getJSONArray("members");
       		 	}
       	catch (JSONException e) {}

       	if (membersArray != null && membersArray.length() > 0) {

       		// Each entry takes its first and last names with empty defaults, plus name, score,
       		// active flag and id. An avatar URL is built only when "avatar_image" is non-empty,
       		// and any bitmap already in the disk cache is attached right away so the grid can draw
       		// it at once. JSON or URL errors are logged and parsing moves on to the next entry.
       		for (int i = 0; i < membersArray.length(); i++) {
				MemberInfo member = new MemberInfo();
				try {
					JSONObject eachJSON = (JSONObject) membersArray.get(i);
					String first_name = "";
					String last_name = "";

					if (eachJSON.has("first_name")) {
						first_name = eachJSON.getString("first_name");
					} else {
						first_name = "";
					}

					if (first_name == null) {
						first_name = "";
					}

					if (eachJSON.has("last_name")) {
						last_name = eachJSON.getString("last_name");
					} else {
						last_name = "";
					}

					if (last_name == null) {
						last_name = "";
					}

					member.setFirstName(first_name);
					member.setLastName(last_name);
					member.setName(eachJSON.getString("name"));
					String imgUrl = eachJSON.getString("avatar_image");
					if (imgUrl == null) {
						imgUrl = "";
					}

					if (!imgUrl.isEmpty()) {
						member.setAvatarImageUrl(new URL(eachJSON.getString("avatar_image")));
					} else {
						member.setAvatarImageUrl((URL) null);
					}

					member.setScore(Integer.valueOf(Integer.parseInt(eachJSON.getString("score"))));
					member.setActive(Boolean.valueOf("Y".equals(eachJSON.getString("is_active"))));

					member.setId(eachJSON.getString("id"));

					if (member.getAvatarImageUrl() != null) {
						String key = member.getAvatarImageUrl().toString();
						Bitmap bitmap = null;
						if (imageCache != null) {
							try {
								bitmap = imageCache.getBitmap(key);
							} catch (IOException e) {
								logError("Exception during getting image from disk cache");
							}
						}
						member.setAvatarImage(bitmap);
					} else {
						member.setAvatarImage((Bitmap) null);
					}
				} catch (JSONException je) {
					logError(je.toString());
				} catch (MalformedURLException me) {
					logError(me.toString());
				}

				// Inactive members are parsed but not shown.
				if (member.getActive()) {
					synchronized (lock) {
						members.add(member);
					}
				}
			}
       	}

		refreshViews();
		// Refreshes the grid first, then starts loading the avatars that were not attached above.
		new LoadCourseReportImageTask().execute(new String[0]);
	}

	/**
	 * Runs the disk image reads off the UI thread. The list is copied under `lock` so a refill on
	 * the UI thread cannot change it mid-loop; the copy holds the same `MemberInfo` objects as the
	 * adapter, so the bitmaps set here are the ones the grid reads. Members with no URL, members
	 * that already have a bitmap, and the case of no image cache are skipped.
	 */
	private class LoadCourseReportImageTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			ArrayList<MemberInfo> snapshot;
			synchronized (lock) {
				snapshot = new ArrayList<MemberInfo>(members);
			}
			for (int i = 0; i < snapshot.size(); i++) {
				MemberInfo member = snapshot.get(i);
				URL imageURL = member.getAvatarImageUrl();
				if (imageURL == null || member.getAvatarImage() != null || imageCache == null)
					continue;
				try {
					member.setAvatarImage(imageCache.getBitmap(imageURL.toString()));
				} catch (IOException e) {
					logError(e.toString());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			int firstIndex = membersGrid.getFirstVisiblePosition();
			int lastIndex = membersGrid.getLastVisiblePosition();
			for (int i = firstIndex; i <= lastIndex; i++) {
				updateGridItemImage(i);
			}
		}
	}
	
	/**
	 * `index` is an adapter position; the grid's child index is that position minus the first
	 * visible position. For example, first visible 6 and position 8 give child 2. A cell that is
	 * not laid out returns null and is skipped. When the "profileType_" preference for this user
	 * equals `AppConstants.mediaPhoto` and a bitmap exists, the avatar is drawn circular;
	 * otherwise the bitmap is set as it is, and a null bitmap clears the image.
	 */
	private void updateGridItemImage(int index) {
		if (isFinishing())
			return;
		FrameLayout item = (FrameLayout) membersGrid.getChildAt(index - membersGrid.getFirstVisiblePosition());
		if (item == null)
			return;
		String userId = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString("profileType_" + this.userId, "");
		if (AppConstants.mediaPhoto.equals(userId) && ((MemberInfo) membersGrid.getAdapter().getItem(index)).getAvatarImage() != null) {
			((ImageView) item.findViewById(R.id.course_report_grid_item_image)).setImageDrawable(new CircularBitmapDrawable(((MemberInfo) membersGrid.getAdapter().getItem(index)).getAvatarImage()));
		} else {
			((ImageView) item.findViewById(R.id.course_report_grid_item_image)).setImageBitmap(((MemberInfo) membersGrid.getAdapter().getItem(index)).getAvatarImage());
		}
	}
	
	/**
	 * In grid mode it only notifies the grid adapter. In detail mode it notifies both adapters,
	 * expands every date group, and turns on the adapter's time display for the whole-class view.
	 * It then resets both lists to the top unless a scroll-triggered page load is pending, and
	 * chooses the visible list or the empty-history text for the selected tab.
	 */
	final void refreshViews() {
		if (viewMode == 0) {
			MemberGridAdapter gridViewAdapter = (MemberGridAdapter) this.membersGrid.getAdapter();
			gridViewAdapter.notifyDataSetChanged();
		} else {
			CourseReportSummaryAdapter summaryViewHeader = (CourseReportSummaryAdapter) summaryList.getAdapter();
			summaryViewHeader.notifyDataSetChanged();
			if (dateList.size() > 0) {
				for (int i = 0; i < dateList.size(); i++) {
					detailList.expandGroup(i);
				}
			}
			((CourseReportExpandableAdapter) detailList.getExpandableListAdapter()).setShowTime(memberFilter.isEmpty());
			((CourseReportExpandableAdapter) detailList.getExpandableListAdapter()).notifyDataSetChanged();
			if (listScroll) {
				listScroll = false;
			} 
			else {
				detailList.setSelectionAfterHeaderView();
				summaryList.setSelectionAfterHeaderView();

			}
			if (selectedTabIndex == 0) {
				if (summaryRows.size() > 0) {
					summaryList.setVisibility(View.VISIBLE);
					noHistoryText.setVisibility(View.INVISIBLE);
				} 
				else {
					summaryList.setVisibility(View.INVISIBLE);
					noHistoryText.setVisibility(View.VISIBLE);
				}
			} 
			else {
				if (dateList.size() > 0) {
					detailList.setVisibility(View.VISIBLE);
					noHistoryText.setVisibility(View.INVISIBLE);
					
				} 
				else {
					detailList.setVisibility(View.INVISIBLE);
					noHistoryText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Closes the progress dialog and logs the error. If the error text equals the network status
	 * message, that message is shown; any other error releases `ApiClient` and shows the service
	 * error. A null response counts as the service case.
	 */
	public void onError(Throwable e, String errorResponse) {
		hideLoading();

		logError(e.toString());
		logError(errorResponse);
		if (errorResponse == null) {
			errorResponse = "";
		}
		if (errorResponse.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
			dialog.setErrorMessage(getString(R.string.ERROR_NETWORK_STATUS));
		} 
		else {
			ApiClient.release();
			dialog.setErrorMessage(getString(R.string.ERROR_SERVICE));
		}
		showLoading();
	}

	/**
	 * 0 while the member grid is shown and 1 while the detail panel is open for one member or for
	 * the class.
	 */
	int viewMode ;
	/**
	 * Sent as the mid parameter on both report requests whenever it is non-empty.
	 */
	String memberFilter; //memberId of filtered user. '' is no filter
	private String totalPointStr;
	/**
	 * Period codes here are 0 for week, 1 for day and 2 for all. `loadPeriod(0)` resets the
	 * reference date to now, so choosing a period always starts from the current day or week, and
	 * tapping the selected period again still reloads.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.course_report_view_summary : {
					showSummaryView();
					break;
				}
				case R.id.course_report_view_detail : {
					showDetailView();
					break;
				}
				case R.id.course_report_class_btn : {
					showClassView();
					break;
				}
				case R.id.course_report_period_daily : {
					selectPeriod(1);
					loadPeriod(0);
					break;
				}
				case R.id.course_report_period_weekly : {
					selectPeriod(0);
					loadPeriod(0);
					break;
				}
				case R.id.course_report_period_all : {
					selectPeriod(2);
					loadPeriod(0);
					break;
				}
				case R.id.course_report_period_previous : {
					loadPeriod(-1);
					break;
				}
				case R.id.course_report_period_next : {
					loadPeriod(1);
					break;
				}
				case R.id.course_report_header_back_btn : {
					onBackPressed();
					break;
				}
			}
		}
	};
	/**
	 * Starts at -1 in `setupNavigation`, so the first `selectPeriod(1)` is not taken as a repeat
	 * of the current mode.
	 */
	private int periodMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout ll = new FrameLayout(this);
		setContentView(ll);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		summaryLayout = (LinearLayout) inflater.inflate(R.layout.course_report_layout, null);
		detailLayout = (LinearLayout) inflater.inflate(R.layout.course_report_detail_layout, null);
		if (summaryLayout != null) {
			summaryLayout.setVisibility(View.VISIBLE);
		}
		if (detailLayout != null) {
			detailLayout.setVisibility(View.INVISIBLE);
		}
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ll.addView(summaryLayout, layoutParam);
		ll.addView(detailLayout, layoutParam);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			courseId = b.getString("cid");
			courseTitle = b.getString("title");
			userId = b.getString("uid");
		} else {
			courseId = "";
			courseTitle = "";
			userId = "";
			logError("Can't get Title & Cid from intent :  Bundle b = getIntent().getExtras();");
		}

		initViews();

		setupNavigation();

		IntentFilter refreshFilter = new IntentFilter("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
		refreshFilter.addAction("com.veltetor.teacher.action.BOARD");
		refreshFilter.addAction("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
		refreshFilter.addAction("com.veltetor.teacher.action.START_CLASS");
		registerReceiver(receiver, refreshFilter);
	}

	private int complete_;

	/**
	 * Order matters here. `courseId` is already read when `reqSetting` is built. The shared lists
	 * exist before the adapters are given them. `simpleViewMode` is read before `setupGrid` uses
	 * it. `imageCache` stays null when the disk cache cannot be opened, and each user of it checks
	 * for null.
	 */
	private void initViews() {
		if (jsonFileNames == null) {
			jsonFileNames = new ArrayList<String>();
		}
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		if (jsonCache == null) {
			jsonCache = JsonCache.getInstance(this);
		}

		preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		memberOrder = preferences.getString("memberListOrder", AppConstants.sortKeySeq);

		dialog = new ErrorDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new CourseReportDialogListener(this));


		awesomeDialog = ApplicationController.createProgressDialog(this);

		boolean testMode = AppConstants.isDebugMode();

		request = new CourseReportRequest(getApplicationContext(), requestCallback, testMode);
		req = new ReportMoreFeedbackRequest(getApplicationContext(), requestCallback, testMode);
		reqSetting = new UpdateCourseSettingRequest(getApplicationContext(), requestCallback, testMode, courseId);

		members = new ArrayList<MemberInfo>();
		summaryRows = new ArrayList<Credentials>();
		dateList = new ArrayList<String>();
		detailRowsList = new ArrayList<ArrayList<AccountSettings>>();

		summaryButton = (Button) findViewById(R.id.course_report_view_summary);
		detailButton = (Button) findViewById(R.id.course_report_view_detail);
		summaryButton.setOnClickListener(clickListener);
		detailButton.setOnClickListener(clickListener);

		noHistoryText = (TextView) findViewById(R.id.course_report_no_history);

		detailActiveLayout = (LinearLayout) findViewById(R.id.course_report_detail_active_layout);
		detailActiveLayout.setVisibility(View.INVISIBLE);

		detailPointView = (TextView) findViewById(R.id.course_report_detail_point);
		detailNameView = (TextView) findViewById(R.id.course_report_detail_name);
		detailAvatarView = (ImageView) findViewById(R.id.course_report_detail_avatar);
		detailCoursenameView = (TextView) findViewById(R.id.course_report_coursename);

		summaryList = (ListView) findViewById(R.id.course_report_summary_list);
		summaryList.setAdapter(new CourseReportSummaryAdapter(getApplicationContext(),
				R.layout.course_report_summary_item_layout, summaryRows));
		summaryList.setVisibility(View.VISIBLE);

		detailList = (ExpandableListView) findViewById(R.id.course_report_detail_list);
		detailList.setAdapter(new CourseReportExpandableAdapter(getApplicationContext(), dateList, detailRowsList));
		detailList.setVisibility(View.INVISIBLE);
		// Asks for the next page once the last row is visible and the server reported more
		// feedbacks. previous remembers the total it fired for, so with first 10 and 8 visible out
		// of 18 it fires once and stays quiet until the list grows or is loaded afresh.
		detailList.setOnScrollListener(
				new ExpandableListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
					}

					@Override
					public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
						int scroll = paramInt1 + paramInt2;

						// load the next feedbacks once the end of the list is reached
						if (scroll == paramInt3 && hasMoreFeedback && (previous != scroll)) {
							previous = scroll;
							listScroll = true;
							loadDetail();
						}
					}
				}
		);

		classTotalPointView = (TextView) findViewById(R.id.course_report_class_point);
		LinearLayout classBtn = (LinearLayout) findViewById(R.id.course_report_class_btn);

		classBtn.setOnClickListener(clickListener);

		simpleViewMode = preferences.getBoolean("simpleViewMode", false);

		setupGrid();

		try {
			imageCache = new DiskImageCache(getApplicationContext());
		} catch (IOException e) {
			imageCache = null;
		}

		dailyButton = (TextView) findViewById(R.id.course_report_period_daily);
		weeklyButton = (TextView) findViewById(R.id.course_report_period_weekly);
		allButton = (TextView) findViewById(R.id.course_report_period_all);
		dailyButton.setOnClickListener(clickListener);
		weeklyButton.setOnClickListener(clickListener);
		allButton.setOnClickListener(clickListener);

		periodText = (TextView) findViewById(R.id.period_text);

		backButton = (ImageView) findViewById(R.id.course_report_header_back_btn);
		prevButton = (TextView) findViewById(R.id.course_report_period_previous);
		nextButton = (TextView) findViewById(R.id.course_report_period_next);
		backButton.setOnClickListener(clickListener);
		prevButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);

		cal = Calendar.getInstance();
		// With Monday as first day, the week formatters resolve the week of `cal` to its Monday.
		cal.setFirstDayOfWeek(Calendar.MONDAY);

		// The slide-in listener makes `detailActiveLayout` visible only when the animation ends;
		// `onBackPressed` tests that visibility to decide whether to close the panel or leave the
		// screen.
		slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);

		slideInRightAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				membersGrid.setVisibility(View.VISIBLE);
			}
		});

		slideOutLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				membersGrid.setVisibility(View.INVISIBLE);
			}
		});


		slideInLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				detailLayout.setVisibility(View.VISIBLE);
				detailActiveLayout.setVisibility(View.VISIBLE);

			}
		});


		slideOutRightAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				detailLayout.setVisibility(View.INVISIBLE);
				detailActiveLayout.setVisibility(View.INVISIBLE);

			}
		});
	}

	/**
	 * Column count is the preference-based constant plus one on screens at least 600dp wide. The
	 * final `setNumColumns(AUTO_FIT)` is the call that stays in effect, so the grid fits as many
	 * 110dp columns as the width allows.
	 */
	private void setupGrid() {
		membersGrid = (GridView) findViewById(R.id.course_report_item_gridview);

		membersGrid.setAdapter(new MemberGridAdapter(getApplicationContext(), R.layout.course_report_item_layout,
				members, simpleViewMode));

		String userId = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getString("profileType_" + this.userId, "");
		((MemberGridAdapter) membersGrid.getAdapter()).setViewMode(userId);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		final float scale = getResources().getDisplayMetrics().density;
		int dpHeight = dm.heightPixels;
		float dpWidth = dm.widthPixels / scale;

		boolean noColumn4 = dpWidth >= 600 ? true : false;

		int numColumn = (simpleViewMode ? AppConstants.gridColumnsSimple : AppConstants.gridColumnsNormal) + (noColumn4 ? 1 : 0);
		membersGrid.setNumColumns(numColumn);
		membersGrid.setColumnWidth(ApplicationController.getInstance().dpToPx(110));
		membersGrid.setNumColumns(GridView.AUTO_FIT);
		membersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the tapped member's name, current cell drawable and score into the
				// header. `memberFilter` and `viewMode` are set before `loadSummary`, so the
				// request carries this member's id and the reply fills the detail tabs.
				MemberInfo data = (MemberInfo) membersGrid.getAdapter().getItem(position);
				detailNameView.setText(data.getName());

				detailAvatarView.setImageDrawable(((ImageView) ((FrameLayout) view).findViewById(R.id.course_report_grid_item_image)).getDrawable());

				detailPointView.setText(Integer.toString(data.getScore()));
				detailPointView.setTextColor(getScoreColor(data.getScore()));

				memberFilter = data.getId();
				viewMode = 1;

				showSummaryView();
				loadSummary(true);
				detailLayout.startAnimation(slideInLeftAnim);
				membersGrid.startAnimation(slideOutLeftAnim);
				detailLayout.bringToFront();
			}
		});
	}

	/**
	 * A positive score maps to score_plus, a negative one to score_minus, and 0 to score_zero; for
	 * example -3 is drawn in the minus colour.
	 */
	private int getScoreColor(int percent) {
		Resources resource = getResources();
		int color = percent > 0 ? R.color.score_plus : (percent < 0 ? R.color.score_minus : R.color.score_zero);
		return resource.getColor(color);
	}

	/**
	 * Returns false and changes nothing when the period is already selected. Otherwise it resets
	 * all three buttons and highlights the chosen one; a value outside 0 to 2 leaves all three
	 * unhighlighted.
	 */
	private boolean selectPeriod(int period) {
		if (periodMode == period) return false;

		periodMode = period;

		weeklyButton.setBackgroundResource(R.drawable.default_tab_button_normal);
		dailyButton.setBackgroundResource(R.drawable.default_tab_button_normal);
		allButton.setBackgroundResource(R.drawable.default_tab_button_normal);

		weeklyButton.setTextColor(getResources().getColor(R.color.white));
		dailyButton.setTextColor(getResources().getColor(R.color.white));
		allButton.setTextColor(getResources().getColor(R.color.white));

		switch (period) {

			case 0: // by week
				weeklyButton.setBackgroundResource(R.drawable.default_tab_button_active);
				weeklyButton.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1: // by day
				dailyButton.setBackgroundResource(R.drawable.default_tab_button_active);
				dailyButton.setTextColor(getResources().getColor(R.color.black));
				break;
			case 2: // all
				allButton.setBackgroundResource(R.drawable.default_tab_button_active);
				allButton.setTextColor(getResources().getColor(R.color.black));
				break;
		}
		return true;
	}

	private void setTabSelected(int index) {
		if (index == 0) {
			summaryButton.setBackgroundColor(getResources().getColor(R.color.dark_yellow));
			detailButton.setBackgroundColor(getResources().getColor(R.color.white));
		} 
		else {
			summaryButton.setBackgroundColor(getResources().getColor(R.color.white));
			detailButton.setBackgroundColor(getResources().getColor(R.color.dark_yellow));
		}

		selectedTabIndex = index;
	}

	/**
	 * Opens the detail panel for the whole class: an empty `memberFilter` sends no mid, and the
	 * header shows the total saved by the last grid-mode summary, treated as 0 if none has arrived
	 * yet.
	 */
	final void showClassView() {
		viewMode = 1;
		detailNameView.setText(getString(R.string.CLASS_ALL));
		detailAvatarView.setImageBitmap(classImage);
		detailPointView.setText(totalPointStr);
		detailPointView.setTextColor(getScoreColor(totalPointStr == null ? 0 : Integer.parseInt(totalPointStr)));

		memberFilter = "";
		showSummaryView();
		loadSummary(true);
		detailLayout.startAnimation(slideInLeftAnim);
		membersGrid.startAnimation(slideOutLeftAnim);
		detailLayout.bringToFront();
	}

	/**
	 * Switches to the summary tab, scrolling it to the top and showing the empty-history text when
	 * there are no rows.
	 */
	final void showSummaryView() {
		summaryList.setSelectionAfterHeaderView();
		summaryList.smoothScrollToPosition(0);
		detailList.setVisibility(View.INVISIBLE);
		if (summaryRows.size() > 0) {
			summaryList.setVisibility(View.VISIBLE);
			noHistoryText.setVisibility(View.INVISIBLE);
		} 
		else {
			summaryList.setVisibility(View.INVISIBLE);
			noHistoryText.setVisibility(View.VISIBLE);
		}

		setTabSelected(0);
	}

	/**
	 * Switches to the detail tab, showing the empty-history text when there are no date groups.
	 */
	final void showDetailView() {
		detailList.setSelectionAfterHeaderView();
		summaryList.setVisibility(View.INVISIBLE);
		if (dateList.size() > 0) {
			detailList.setVisibility(View.VISIBLE);
			noHistoryText.setVisibility(View.INVISIBLE);
		}else {
			detailList.setVisibility(View.INVISIBLE);
			noHistoryText.setVisibility(View.VISIBLE);
		}
		setTabSelected(1);
	}

	@Override
	public void onBackPressed() {
		// With the panel open, it slides the grid back and reloads the class summary in grid mode,
		// reusing a cached reply when one is listed; otherwise it finishes with `RESULT_BACK`.
		if (detailActiveLayout.getVisibility() == View.VISIBLE) {
			detailLayout.startAnimation(slideOutRightAnim);
			membersGrid.startAnimation(slideInRightAnim);
			membersGrid.bringToFront();

			viewMode = 0;
			memberFilter = "";
			loadSummary(true);
		}
		else {
			finishWithResult(AppConstants.RESULT_BACK);
		}
	}


	/**
	 * Hides the arrows in all mode. Moves the reference date by `increment` steps, or resets it to
	 * now in all mode or when `increment` is 0, then updates the label and reloads the summary.
	 */
	final void loadPeriod(int increment) {

		if (periodMode == 2) {
			prevButton.setClickable(false);
			nextButton.setClickable(false);

			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setClickable(true);
			nextButton.setClickable(true);

			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
		}

		// Next is ignored while the reference date is already today, comparing both dates as
		// "yyyy.MM.dd" text; `shiftDate` clamps later dates as well.
		if (increment > 0) {
			String date = new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());
			String thisWeek = formatDayPeriod();
			if (thisWeek.equals(date)) {
				return;
			}
		}

		if (periodMode == 2) {
			shiftDate(0);
		} else {
			shiftDate(increment);
		}

		periodText.setText(getPeriodLabel());
		loadSummary(true);
	}

	/**
	 * Fetches the next page of feedbacks, skipping the complete count already shown. A cached file
	 * for the same request is used if it still loads; otherwise the request goes to the network
	 * and returns through handleResponse.
	 */
	final void loadDetail() {
		// `reset` clears the parameters of the previous page before the period, member and skip
		// values are set again.
		req.reset();
		req.setShowMemo(true);
		switch (periodMode) {
			case 2: // all
				req.setPeriodType("ALL");
				break;
			case 0: // by week
				req.setPeriodType("RANGE");
				req.setPeriodValue(formatWeekRangeCompact());
				break;
			case 1: // by day
				req.setPeriodType("DAY");
				req.setPeriodValue(formatDayCompact());
				break;
		}
		if (!memberFilter.isEmpty()) {
			req.setMid(memberFilter);
		}
		req.setSkip(complete);

		// The skip count is part of the parameters, so each page is cached under its own name.
		String filename = req.getPath() + req.params.toString();
		if (jsonFileNames.contains(filename)) {
			JSONObject response = readCache(filename);
			if (response == null) {
				jsonFileNames.remove(filename);
				if (!isFinishing()) {
					awesomeDialog.show();
				}
				req.sendForCourse(courseId);
			} 
			else {
				fillFeedbacksDetail(response, true);
				refreshViews();
			}
		}
		else {
			if (!isFinishing()) {
				awesomeDialog.show();
			}
			req.sendForCourse(courseId);
		}
	}

	/**
	 * Builds the summary request for the current period and member. With `loadCache` false it
	 * deletes any cached reply first, forcing a network call; each caller in this class passes
	 * true. A listed but unreadable file is dropped from the list and the request is sent.
	 */
	void loadSummary(boolean loadCache) {
		request.reset();
		request.setSorting(memberOrder);
		request.setShowSummary(true);
		request.setShowMemo(true);
		switch (periodMode) {
			case 2: // all
				request.setPeriodType("ALL");
				break;
			case 0: // by week
				request.setPeriodType("RANGE");
				request.setPeriodValue(formatWeekRangeCompact());
				break;
			case 1: // by day
				request.setPeriodType("DAY");
				request.setPeriodValue(formatDayCompact());
				break;
		}

		if (!memberFilter.isEmpty()) {
			request.setMid(memberFilter);
		}

		String filename = request.getPath() + request.params.toString();

		if (!loadCache) {
			deleteCache(filename);
			jsonFileNames.remove(filename);
		}
		SharedPreferences preferences = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
		String userId = preferences.getString("profileType_" + this.userId, "");

		if (jsonFileNames.contains(filename)) {
			JSONObject response = readCache(filename);
			if (response == null) {
				jsonFileNames.remove(filename);
				if (!isFinishing()) {
					awesomeDialog.show();
				}
				// The photo-profile flag is set only on network sends, after the cache file name
				// has already been computed.
				request.setShowPhotoProfile(userId.equals(AppConstants.mediaPhoto));
				request.sendForCourse(courseId);
			} else {
				applySummary(response);
			}
		} else {
			if (!isFinishing()) {
				awesomeDialog.show();
			}
			request.setShowPhotoProfile(userId.equals(AppConstants.mediaPhoto));
			request.sendForCourse(courseId);
		}
	}

	private void deleteCache(String filename) {
		try {
			jsonCache.delete(filename);
		} catch (IOException ie) {

			logError(ie.toString());
		}
	}

	/**
	 * Returns null when loading fails for any of the three listed exceptions; callers treat null
	 * as a cache miss.
	 */
	private JSONObject readCache(String filename) {
		JSONObject response = null;
		try {
			response = jsonCache.load(filename);
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		} catch (JSONException e) {
		}
		return response;
	}

	/**
	 * All mode has no date range, so its label is empty.
	 */
	private String getPeriodLabel() {
		String label = "";
		switch (periodMode) {
			case 0: // by week
				label = formatWeekRange();
				break;
			case 1: // by day
				label = formatDayPeriod();
				break;
		}
		return label;
	}

	private String formatDayPeriod() {
		return new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime());
	}

	/**
	 * Starts from a cleared calendar with only the week of `cal` and a year set; with Monday as
	 * first day this resolves to that week's Monday. A week 1 seen in March or later (zero-based
	 * month above 1) belongs to the following year. The range ends six days later, or today if
	 * that day is still in the future, so the current week shows Monday to today.
	 */
	private String formatWeekRange() {
		String weekLabel = "";
		Calendar calTemp = Calendar.getInstance();
		calTemp.setFirstDayOfWeek(Calendar.MONDAY);
		calTemp.clear();
		calTemp.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
		if (cal.get(Calendar.WEEK_OF_YEAR) == 1 && cal.get(Calendar.MONTH) > 1) {
			calTemp.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		} 
		else {
			calTemp.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		}
		weekLabel = new SimpleDateFormat("yyyy.MM.dd").format(calTemp.getTime());
		calTemp.add(Calendar.DAY_OF_YEAR, 6);
		weekLabel +=  " ~ ";
		if (calTemp.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			weekLabel += new SimpleDateFormat("yyyy.MM.dd").format(Calendar.getInstance().getTime());
		} else {
			weekLabel += new SimpleDateFormat("yyyy.MM.dd").format(calTemp.getTime());
		}
		return weekLabel;
	}

	/**
	 * Same range as `formatWeekRange`, written as yyyyMMdd start and end joined by a comma;
	 * `Locale.US` keeps the digits ASCII because this text goes into the request.
	 */
	private String formatWeekRangeCompact() {
		String weekLabel = "";
		Calendar calTemp = Calendar.getInstance();
		calTemp.setFirstDayOfWeek(Calendar.MONDAY);
		calTemp.clear();
		calTemp.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
		if (cal.get(Calendar.WEEK_OF_YEAR) == 1 && cal.get(Calendar.MONTH) > 1) {
			calTemp.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		} 
		else {
			calTemp.set(Calendar.YEAR, cal.get(Calendar.YEAR));
		}
		weekLabel = new SimpleDateFormat("yyyyMMdd", Locale.US).format(calTemp.getTime());
		calTemp.add(Calendar.DAY_OF_YEAR, 6);

		weekLabel += ",";
		if (calTemp.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			weekLabel += new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
		} else {
			weekLabel += new SimpleDateFormat("yyyyMMdd", Locale.US).format(calTemp.getTime());
		}

		return weekLabel;
	}

	/**
	 * Request form of the reference day, with ASCII digits for the same reason as the week value.
	 */
	private String formatDayCompact() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime());
	}

	/**
	 * Delta 0 resets to the current time. Otherwise it moves by 1 day per step in day mode or 7 in
	 * week mode. If the result is later than now it snaps back to now; for example, in day mode
	 * from today, +1 gives tomorrow and is reset to now.
	 */
	private void shiftDate(int delta) {
		if (delta == 0) {
			cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			return;
		}
		if (cal == null) {
			cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
		}

		int field = 1; // days per step by day
		if (periodMode == 0) {
			field = 7; // days per step by week
		}
		cal.add(Calendar.DAY_OF_YEAR, field * delta);

		if (cal.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
		}
	}


	/**
	 * Sets the arrow icons and resets the view state: summary tab, day period, grid mode and no
	 * member filter. The final `loadPeriod(0)` issues the first summary request.
	 */
	private void setupNavigation() {
		Resources r = getResources();
		int size = r.getDimensionPixelSize(R.dimen.font_padding_15);

		prevButton.setCompoundDrawables(IconDrawable.create(r, R.xml.ic_chevron_left), null, null, null);
		prevButton.setCompoundDrawablePadding(size);
		prevButton.setPadding(size, 0, 0, 0);
		nextButton.setCompoundDrawables(IconDrawable.create(r, R.xml.ic_chevron_right), null, null, null);
		nextButton.setCompoundDrawablePadding(size);
		nextButton.setPadding(size, 0, 0, 0);

		classImage = null;
		tmpImage = null;

		detailCoursenameView.setText(courseTitle);

		setTabSelected(0);

		periodMode = -1;
		selectPeriod(1);

		viewMode = 0;
		memberFilter = "";
		hasMoreFeedback = false;
		complete_ = 0;
		listScroll = false;

		loadPeriod(0);
	}

	/**
	 * Sets the result code and finishes with a fade-in transition; `finishWithResultIntent` does
	 * the same with a result intent.
	 */
	public void finishWithResult(int result) {
		setResult(result);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	public void finishWithResultIntent(int result, Intent intent) {
		setResult(result, intent);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// `unregisterReceiver` throws `IllegalArgumentException` when the receiver is not
		// registered; that case is ignored.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}

		// Dialogs still showing are dismissed so they are not left attached to a destroyed window.
		if (dialog != null && (dialog.isShowing())) {
			dialog.dismiss();
		}

		if (awesomeDialog != null && (awesomeDialog.isShowing())) {
			awesomeDialog.dismiss();
		}

		// Cached replies live only as long as this screen: each file listed during the session is
		// deleted, and deletion failures are ignored.
		for (String fileName : jsonFileNames) {
			try {
				jsonCache.delete(fileName);
			} catch (IOException e) {
			}
		}

		ViewUtils.releaseViews(getWindow().getDecorView());

		System.gc();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with the system volume UI and a feedback sound, and
		// the menu key is consumed as well; returning true stops the default handling for these
		// keys.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_MENU:
			trackEvent("menu_button");
			showMenu();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (AppConstants.featureEnabled)
			;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (AppConstants.featureEnabled)
			;
	}

	private void trackEvent(String category) {
		if (AppConstants.featureEnabled)
			;
	}
	
	private void logError(String msg) {
	}

	private void showMenu() {
	}

}
