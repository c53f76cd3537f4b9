/*
 * Shows the cards registered for a course and sends the chosen ones to the members passed in
 * through the intent. The user can pick either one card or several cards with counts, and can
 * attach a memo. onResume calls loadFeedbacks, and every server reply comes back through
 * apiListener into onServerResponse. That method checks the reply's "referer" and hands the reply
 * to the list, single-send or bulk-send handler. feedbackList is the same list object the
 * GoodBadAdapter renders, and selectedIndex, selectOneMode and commentChecked carry the user's
 * choices into the send methods. The outcome is reported by finishing with a result code and the
 * "sequence" extra.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.adapter.GoodBadAdapter;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.AssignFeedbackBulkRequest;
import com.veltetor.teacher.api.AssignFeedbackRequest;
import com.veltetor.teacher.api.CourseFeedbackRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.ErrorDialog;
import com.veltetor.teacher.component.MemoListDialog;
import com.veltetor.teacher.model.ProfileInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.DiskImageCache;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.ViewUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSelectActivity extends Activity {

	/**
	 * Loads the course's cards; it is built once in initViews with the courseId read from the
	 * intent at that time.
	 */
	private CourseFeedbackRequest searchFeedbackApi;
	private AssignFeedbackRequest issueFeedbackApi;
	/**
	 * Used by submitSelectedFeedbacks for multi-card sends, whose replies go to
	 * handleRemoveResult.
	 */
	private AssignFeedbackBulkRequest removeFeedbackApi;

	/**
	 * Holds only active cards from the latest list reply; the adapter renders this same instance,
	 * so it must be changed in place and never replaced.
	 */
	ArrayList<ProfileInfo> feedbackList;
	ErrorDialog loadingDialog;
	ProgressDialog progressDialog;
	/**
	 * Stays null when the disk cache cannot be opened; handleFeedbacksResult then leaves each
	 * bitmap null.
	 */
	DiskImageCache imageCache;

	private LinearLayout headerLayout;
	private RelativeLayout rootLayout;
	private LinearLayout applyButton;
	private ImageView applyButtonIcon;

	TextView headerTitle;
	private LinearLayout selectModeLayout;
	private TextView selectOneButton;
	private TextView selectMultipleButton;
	private TextView selectModeDivider;
	private MemoListDialog commentDialog;
	EditText commentInput;
	TextView commentLengthText;
	private LinearLayout commentLayout;
	private LinearLayout commentLayout2;
	private ImageView commentCheckbox;
	private TextView memoTooltip;

	ListView listView;

	private String courseId;
	private String memberIds;
	private String sequence;

	/**
	 * True for single-card mode, where submitSingleFeedback is used; false for multi-card mode,
	 * where counts are sent in bulk.
	 */
	boolean selectOneMode = true;
	
	final Object listLock = new Object();

	private boolean commentChecked = false;

	/**
	 * Index into feedbackList of the card picked in single mode, or -1 for none; it is reset
	 * whenever the list is rebuilt or the mode changes.
	 */
	int selectedIndex = -1;

	private final Handler handler = new Handler();
	private ResultCallback apiListener = new RequestResponseHandler(this);
	View.OnClickListener clickListener = new CardSelectClickListener(this);
	View.OnTouchListener touchListener = new ButtonPressTouchListener(this);

	/**
	 * Posting defers showing the dialog to the handler's thread queue instead of showing it inside
	 * the caller.
	 */
	private void showLoading() {
		handler.post(new ShowDialogTask(this));
	}

	private void hideLoading() {
		handler.post(new DismissDialogTask(this));
	}

	void logDebug(String message) {
	}
	
	/**
	 * The error string decides the message: only an exact match with the network-status text keeps
	 * the client and shows a network error. Any other text, including null, which is turned into
	 * an empty string, releases the ApiClient and shows the service error.
	 */
	public void onRequestError(Throwable t, String errorMsg) {
		hideLoading();

		logDebug(t.toString());
		logDebug(errorMsg);

		if (errorMsg == null) {
			errorMsg = "";
		}

		if (errorMsg.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
			loadingDialog.setErrorMessage(
					getString(R.string.ERROR_NETWORK_STATUS));
		} else {
			ApiClient.release();
			loadingDialog.setErrorMessage(
					getString(R.string.ERROR_SERVICE));
		}

		showLoading();
	}

	/**
	 * A missing "result", a status other than SUCCESS, a missing "feedbacks" array or an empty
	 * array each end the activity with flagBit8. FAILURE_AUTH is the one failure that does not
	 * release the ApiClient.
	 */
	private void handleFeedbacksResult(JSONObject result) {
		String status;
		try {
			status = result.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			finishWithResult(AppConstants.flagBit8);
			return;
		}

		if ("FAILURE_AUTH".equals(status)) {
			finishWithResult(AppConstants.flagBit8);
			return;
		} else if (!"SUCCESS".equals(status)) {
			ApiClient.release();
			finishWithResult(AppConstants.flagBit8);
			return;
		}

		JSONArray feedbacks;
		try {
			feedbacks = result.getJSONArray("feedbacks");
		} catch (JSONException e) {
			ApiClient.release();
			finishWithResult(AppConstants.flagBit8);
			return;
		}

		if (feedbacks == null || feedbacks.length() < 1) {
			ApplicationController.getInstance().showToast(getString(R.string.WARN_NO_REGISTERED_ACTIVITY_CARD));
			finishWithResult(AppConstants.flagBit8);
			return;
		}

		// The list is cleared rather than replaced because the adapter holds this instance;
		// clearing is done while holding listLock.
		if (!feedbackList.isEmpty()) {
			synchronized (listLock) {
				feedbackList.clear();	
			}
		}
		// An entry with any missing field or a malformed category_image URL is skipped by the
		// catch blocks below, so the list can end up shorter than the reply array.
		for (int i = 0; i < feedbacks.length(); ++i) {
			ProfileInfo feedback = new ProfileInfo();
			feedback.setSelectable(false);
			try {
				JSONObject json = feedbacks.getJSONObject(i);
				feedback.setPositive("POSITIVE".equals(json.getString("attribute")));
				feedback.setId(json.getString("id"));
				feedback.setTitle(json.getString("title"));
				feedback.setActive("Y".equals(json.getString("is_active")));
				feedback.setUid(json.getString("uid"));
				feedback.setSelected(false);
				feedback.setImageUrl(new URL(json.getString("category_image")));
				feedback.setCount(0);

				String cacheKey;
				Bitmap bitmap = null;
				// The cache lookup uses the full image URL string as its key; a read error only
				// leaves the bitmap null.
				cacheKey = feedback.getImageUrl().toString();
				if (imageCache != null) {
					try {
						bitmap = imageCache.getBitmap(cacheKey);
					} catch (IOException e) {
						logDebug("Exception during getting image from disk cache");
					}
				}
				feedback.setBitmap(bitmap);
				
			} catch (JSONException e) {
				continue;
			} catch (MalformedURLException e) {
				continue;
			}

			// A card is listed if it is active; CardImageLoadTask fetches the images still missing.
			if (feedback.isActive()) {
				feedbackList.add(feedback);
			}
		}

		// Old indices no longer point at the same cards after the rebuild, so any single selection
		// is dropped and the apply button is hidden again.
		selectedIndex = -1;
		disableApplyButton();
		reloadAdapter();
		new CardImageLoadTask(this).execute();
	}

	/**
	 * Every branch ends the activity: SUCCESS finishes with flagBit128 after a toast, and the
	 * missing-member, missing-card, auth and unknown statuses finish with flagBit8. Only an
	 * unparsable reply or an unknown status also releases the ApiClient.
	 */
	private void handleIssueResult(JSONObject result) {
		String status;
		try {
			status = result.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			finishWithResult(AppConstants.flagBit8);
			return;
		}

		if ("FAILURE_NOT_EXISTS_MEMBER".equals(status)) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.ERROR_FEEDBACK_NOT_EXIST_MEMBER));
			finishWithResult(AppConstants.flagBit8);
		} else if ("FAILURE_NOT_EXISTS".equals(status)) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.ERROR_FEEDBACK_NOT_EXIST_CARD));
			finishWithResult(AppConstants.flagBit8);
		} else if ("FAILURE_AUTH".equals(status)) {
			finishWithResult(AppConstants.flagBit8);
		} else if (!"SUCCESS".equals(status)) {
			ApiClient.release();
			finishWithResult(AppConstants.flagBit8);
		} else {
			ApplicationController.getInstance()
			.showToast(getString(R.string.NOTIFY_ISSUE_ACTIVITY_CARD));
			finishWithResult(AppConstants.flagBit128);
		}
	}

	/**
	 * Unlike handleIssueResult, an unparsable reply or an unknown status does not finish the
	 * activity, so the user stays on the screen. FAILURE_AUTH finishes with flagBit4 here instead
	 * of flagBit8.
	 */
	private void handleRemoveResult(JSONObject result) {
		String status;
		try {
			status = result.getString("result");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if ("FAILURE_NOT_EXISTS_MEMBER".equals(status)) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.ERROR_FEEDBACK_NOT_EXIST_MEMBER));
			finishWithResult(AppConstants.flagBit8);
		} else if ("FAILURE_NOT_EXISTS".equals(status)) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.ERROR_FEEDBACK_NOT_EXIST_CARD));
			finishWithResult(AppConstants.flagBit8);
		} else if ("FAILURE_AUTH".equals(status)) {
			finishWithResult(AppConstants.flagBit4);
		} else if (!"SUCCESS".equals(status)) {
			ApiClient.release();
		} else {
			ApplicationController.getInstance()
			.showToast(getString(R.string.NOTIFY_ISSUE_ACTIVITY_CARD));
			finishWithResult(AppConstants.flagBit128);
		}
	}

	/**
	 * The dialog is hidden before dispatch so that every reply path, including an early return,
	 * clears it. A reply is routed by comparing its "referer" with each request's path, and a
	 * reply that matches none is only logged.
	 */
	public void onServerResponse(JSONObject result) {
		hideLoading();

		String referer;
		try {
			referer = result.getString("referer");
		} catch (JSONException e) {
			ApiClient.release();
			return;
		}

		if (referer.equals(searchFeedbackApi.getPath())) {
			handleFeedbacksResult(result);
		} else if (referer.equals(issueFeedbackApi.getPath())) {
			handleIssueResult(result);
		} else if (referer.equals(removeFeedbackApi.getPath())) {
			handleRemoveResult(result);
		} else {
			logDebug("Invalid referer in CourseActivity");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.good_bad_layout);

		// The cache is opened before any request runs, because handleFeedbacksResult reads
		// imageCache when the first list reply arrives.
		try {
			imageCache = new DiskImageCache(getApplicationContext());
		} catch (IOException e) {
			imageCache = null;
			logDebug("Can't use local disk cache for image");
		}

		// initViews must run first: it assigns the view fields and the adapter that
		// applyInitialState, resetCommentInput and switchSelectMode all use.
		initViews();
		applyInitialState();
		resetCommentInput();
		switchSelectMode(selectOneMode);
	}

	/**
	 * Wires the views, dialogs and request objects, and reads "cid", "members" and "sequence" from
	 * the intent extras. If there are no extras, those three stay null and the requests are still
	 * built with them.
	 */
	private void initViews() {

		selectOneMode = true;
		selectedIndex = -1;

		loadingDialog = new ErrorDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setListener(new ActionResultListener(this));

		// The progress dialog is created only once, so a later call reuses the existing instance.
		if (progressDialog == null) {
			progressDialog = ApplicationController.createProgressDialog(this);
		}

		boolean debug = AppConstants.isDebugMode();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			courseId = extras.getString("cid");
			memberIds = extras.getString("members");
			sequence = extras.getString("sequence");
		}

		searchFeedbackApi = new CourseFeedbackRequest(getApplicationContext(),
				apiListener, debug, courseId);
		issueFeedbackApi = new AssignFeedbackRequest(getApplicationContext(),
				apiListener, debug);
		removeFeedbackApi = new AssignFeedbackBulkRequest(getApplicationContext(),
				apiListener, debug);

		feedbackList = new ArrayList<ProfileInfo>();
		listView = (ListView) findViewById(R.id.good_bad_list_view);
		listView.setDivider(null);
		// The adapter is handed feedbackList itself, so later add and clear calls followed by
		// notifyDataSetChanged update the list on screen.
		GoodBadAdapter adapter = new GoodBadAdapter(
				getApplicationContext(),
				R.layout.good_bad_item_layout,
				feedbackList);
		adapter.setCallback(new ScoreProgressListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CardItemClickListener(this));

		int padding = getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		IconDrawable iconDrawable = IconDrawable.fromResource(getResources(), R.xml.ic_chevron_left);
		iconDrawable.setColor(getResources().getColor(R.color.white));
		TextView backButton = (TextView) findViewById(R.id.good_bad_back_btn);
		backButton.setCompoundDrawables(iconDrawable, null, null, null);
		backButton.setCompoundDrawablePadding(padding);
		backButton.setPadding(padding, 0, 0, 0);
		backButton.setOnClickListener(clickListener);

		headerLayout = (LinearLayout) findViewById(R.id.good_bad_header_layout);
		selectModeDivider = (TextView) findViewById(R.id.good_bad_select_mode_divider);

		selectOneButton = (TextView) findViewById(R.id.good_bad_select_one);
		selectMultipleButton = (TextView) findViewById(R.id.good_bad_select_multiple);
		selectOneButton.setOnClickListener(clickListener);
		selectMultipleButton.setOnClickListener(clickListener);
		selectModeLayout = (LinearLayout) findViewById(R.id.good_bad_select_mode);

		headerTitle = (TextView) findViewById(R.id.good_bad_header_title);
		headerTitle.setText(getText(R.string.GOOD));

		applyButton = (LinearLayout) findViewById(R.id.good_bad_apply_btn);
		applyButton.setOnTouchListener(touchListener);
		applyButton.setOnClickListener(clickListener);
		applyButtonIcon = (ImageView) findViewById(R.id.good_bad_apply_btn_icon);
		applyButtonIcon.setImageResource(R.drawable.img_card_staricon);

		commentLayout = (LinearLayout) findViewById(R.id.good_bad_comment_layout);
		commentLayout2 = (LinearLayout) findViewById(R.id.good_bad_comment_layout2);
		commentInput = (EditText) findViewById(R.id.good_bad_comment_text);
		commentLengthText = (TextView) findViewById(R.id.good_bad_comment_length);
		commentCheckbox = (ImageView) findViewById(R.id.good_bad_comment_checkbox);
		commentCheckbox.setImageResource(R.drawable.img_check2);
		commentChecked = false;
		commentCheckbox.setOnClickListener(clickListener);

		findViewById(R.id.good_bad_memo_icon).setOnClickListener(clickListener);
		memoTooltip = (TextView) findViewById(R.id.good_bad_memo_tooltip);
		iconDrawable = IconDrawable.fromResource(getResources(), R.xml.ic_arrow_up);
		memoTooltip.setCompoundDrawables(null, null, iconDrawable, null);
		memoTooltip.setCompoundDrawablePadding(padding);
		int tooltipPadding = ApplicationController.getInstance().dpToPx(5);
		memoTooltip.setPadding(tooltipPadding, tooltipPadding, padding, tooltipPadding);

		commentInput.setOnFocusChangeListener(new CardSelectFocusListener(this));
		commentInput.addTextChangedListener(new CardSelectTextWatcher(this));

		headerLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
		headerTitle.setText(getText(R.string.GOOD));
		listView.setBackgroundColor(getResources().getColor(R.color.positive_view_background_color));
		commentLayout.setBackgroundColor(getResources().getColor(R.color.positive_view_background_color));
		rootLayout = (RelativeLayout) findViewById(R.id.good_bad_layout);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.positive_view_background_color));
		applyButton.setBackgroundColor(getResources().getColor(R.color.positive_optional_color2));
	}

	final void refreshAdapter() {
		((GoodBadAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	final void showMemoTooltip() {
		// The tooltip is shown only for the first few openings
		int openCount = getSharedPreferences(AppConstants.prefsName,
				Context.MODE_PRIVATE).getInt("favoriteMemoOpenCount", 0);
		// The stored count is read before it is raised, so the tooltip appears for counts 0, 1 and
		// 2, which is three openings in total. Once the count reaches 3 the method returns without
		// showing it.
		if (openCount > 2) {
			return;
		}
		getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
		.edit()
		.putInt("favoriteMemoOpenCount", openCount + 1)
		.commit();

		ViewGroup.MarginLayoutParams params =
				(ViewGroup.MarginLayoutParams) memoTooltip.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.topMargin = ApplicationController.getInstance().dpToPx(5);
		memoTooltip.setLayoutParams(params);

		memoTooltip.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides hiding the tooltip, this sets its height and top margin to zero so it takes no space
	 * in the layout; showMemoTooltip restores wrap-content height and a 5dp margin.
	 */
	final void hideMemoTooltip() {
		memoTooltip.setVisibility(View.INVISIBLE);
		ViewGroup.MarginLayoutParams params =
				(ViewGroup.MarginLayoutParams) memoTooltip.getLayoutParams();
		params.height = 0;
		params.topMargin = 0;
		memoTooltip.setLayoutParams(params);
	}

	final void expandCommentLayout() {
		ViewGroup.LayoutParams params = commentLayout2.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		commentLayout2.setLayoutParams(params);
		commentLayout.setBackgroundColor(getResources().getColor(R.color.positive_optional_color1));
	}

	/**
	 * The keyboard is always hidden and focus cleared. The panel itself collapses only when the
	 * input is empty, so a memo the user has typed stays visible.
	 */
	final void collapseCommentLayout() {
		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		commentInput.clearFocus();

		if (commentInput.getText().length() > 0) {
			return;
		}

		ViewGroup.LayoutParams params = commentLayout2.getLayoutParams();
		params.height = 0;
		commentLayout2.setLayoutParams(params);
		commentLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
	}

	/**
	 * Collapses the comment panel and switches the tab styling. It then clears the selection and
	 * count of each card whose own selectable flag is false; every card built in
	 * handleFeedbacksResult starts that way.
	 */
	void switchSelectMode(boolean selectOne) {
		collapseCommentLayout();

		selectOneMode = selectOne;
		((GoodBadAdapter) listView.getAdapter()).setSelectable(selectOneMode);
		if (selectOneMode) {
			selectOneButton.setBackgroundResource(R.drawable.good_tab_button_active);
			selectMultipleButton.setBackgroundResource(R.drawable.good_tab_button_normal);
			selectOneButton.setTypeface(null, Typeface.BOLD);
			selectMultipleButton.setTypeface(null, Typeface.NORMAL);
		} else {
			selectOneButton.setBackgroundResource(R.drawable.good_tab_button_normal);
			selectMultipleButton.setBackgroundResource(R.drawable.good_tab_button_active);
			selectOneButton.setTypeface(null, Typeface.NORMAL);
			selectMultipleButton.setTypeface(null, Typeface.BOLD);
		}
		selectedIndex = -1;
		for (ProfileInfo info : feedbackList) {
			if (!info.isSelectable()) {
				info.setSelected(false);
				info.setCount(0);
			}
		}

		// For example, multi mode shows the GOOD text followed by " ( 0 / N )", where N is
		// AppConstants.maxCardsPerGive; single mode shows the GOOD text alone.
		String selectedInfo = "";
		// Multi-select shows a running counter in the title, starting at 0 out of
		// AppConstants.maxCardsPerGive.
		if (!selectOneMode) {
			selectedInfo =
					String.format(
							" ( %d / %d )", 0,
							AppConstants.maxCardsPerGive);
		}
		headerTitle.setText(getText(R.string.GOOD) + selectedInfo);
		selectModeDivider.setBackgroundColor(Color.parseColor("#087FC9"));
		disableApplyButton();
		refreshAdapter();
	}

	/**
	 * Setting the height to zero hides the button while leaving it in the layout, and clearing
	 * clickable blocks taps on it; enableApplyButton gives it a 50dp height again.
	 */
	final void disableApplyButton() {
		applyButton.setClickable(false);
		applyButton.startLayoutAnimation();
		ViewGroup.LayoutParams params = applyButton.getLayoutParams();
		params.height = 0;
		applyButton.setLayoutParams(params);
	}

	final void enableApplyButton() {
		applyButton.setClickable(true);
		applyButton.startLayoutAnimation();
		ViewGroup.LayoutParams params = applyButton.getLayoutParams();
		params.height = ApplicationController.getInstance()
				.dpToPx(50);
		applyButton.setLayoutParams(params);
	}

	/**
	 * Builds the bulk payload by hand from every card whose count is above zero, with each count
	 * sent as a string. For example, member list "m" with card "a" ×2 and card "b" ×1 gives
	 * [{"mid" : "m", "feedbacks" : [{"id" : "a", "count" : "2"},{"id" : "b", "count" : "1"}]}].
	 */
	final void submitSelectedFeedbacks() {
		boolean hasSelectedCard = false;

		String feedbacks;
		String payload;
		String item;

		feedbacks = "";
		for (ProfileInfo info : feedbackList) {
			if (info.getCount() > 0) {
				hasSelectedCard = true;
				if (!feedbacks.isEmpty()) {
					feedbacks += ",";
				}
				feedbacks += "{\"id\" : \"" + info.getId() + "\", \"count\" : \""
						+ Integer.toString(info.getCount()) + "\"}";
			}
		}
		feedbacks = "[" + feedbacks + "]";
		item = "{\"mid\" : \"" + memberIds + "\", \"feedbacks\" : "
				+ feedbacks + "}";
		payload = "[" + item + "]";

		// The payload is built before this check, but with no counted card it is dropped: a
		// warning toast is shown and nothing is sent.
		if (!hasSelectedCard) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.WARN_NO_SELECTED_MEMBER_OR_ACTIVITY_CARD));
			return;
		}

		removeFeedbackApi.reset();
		removeFeedbackApi.setAssignType("NORMAL");
		removeFeedbackApi.setCid(courseId);
		removeFeedbackApi.setTargetDate("NOW");
		removeFeedbackApi.setThanksSeq(sequence);

		// The dialog is shown only if it is not already up and the activity is not finishing,
		// since showing a dialog on a finishing activity's window can fail.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();	
		}

		String memo;
		Editable line = commentInput.getText();
		if (line == null) {
			logDebug("Can't get EditText - good_bad_comment_text");
			memo = "";
		} else {
			memo = line.toString().trim();
		}

		// A blank or whitespace-only memo sends neither the memo nor the importance flag, so the
		// checkbox state only counts when a memo is present.
		if (memo.length() > 0) {
			removeFeedbackApi.setMemo(memo);
			removeFeedbackApi.setMemoImportant(commentChecked);
		}

		removeFeedbackApi.setItems(payload);
		removeFeedbackApi.send();
	}

	/**
	 * Needs selectedIndex to point at a card in the current feedbackList; the -1 value from a
	 * reset or rebuild only produces a warning toast.
	 */
	final void submitSingleFeedback() {
		if (selectedIndex < 0) {
			ApplicationController.getInstance()
			.showToast(getString(R.string.WARN_NO_SELECTED_MEMBER_OR_ACTIVITY_CARD));
			return;
		}

		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
		issueFeedbackApi.reset();
		issueFeedbackApi.setMembers(memberIds);
		issueFeedbackApi.setThanksSeq(sequence);

		String memo;
		Editable line = commentInput.getText();
		if (line == null) {
			logDebug("Can't get EditText - good_bad_comment_text");
			memo = "";
		} else {
			memo = line.toString().trim();
		}

		if (memo.length() > 0) {
			issueFeedbackApi.setMemo(memo);
			issueFeedbackApi.setMemoImportant(commentChecked);
		}
		issueFeedbackApi.sendForFeedback(feedbackList.get(selectedIndex).getId());
	}

	/**
	 * This is called on every onResume, so returning to the screen reloads the cards and the
	 * rebuild drops any earlier selection.
	 */
	final void loadFeedbacks() {
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
		searchFeedbackApi.setShowUid(true);
		searchFeedbackApi.send();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (AppConstants.featureEnabled) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (AppConstants.featureEnabled) {
		}
	}

	/**
	 * Open dialogs are dismissed so they do not outlive the activity's window, and then the view
	 * tree is unbound.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		ViewUtils.unbindViews(getWindow().getDecorView());
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadFeedbacks();
	}

	final void reloadAdapter() {
		((GoodBadAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Every plain finish call, such as one from the back button, reports flagBit8 along with the
	 * sequence extra.
	 */
	@Override
	public void finish() {
		finishWithResult(AppConstants.flagBit8);
	}

	/**
	 * The sequence passed in is always echoed back as an extra. super.finish is called directly
	 * because calling finish would run the override above and recurse.
	 */
	public void finishWithResult(int result) {
		Intent intent = new Intent();
		intent.putExtra("sequence", sequence);
		setResult(result, intent);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	/**
	 * Applies the positive colour scheme and single mode, and clears every card's selection and
	 * count. When this runs from onCreate the list is still empty, so the loop has nothing to
	 * clear.
	 */
	private void applyInitialState() {
		switchSelectMode(true);

		((GoodBadAdapter) listView.getAdapter()).setPositive(true);

		headerLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
		headerTitle.setText(getText(R.string.GOOD));
		listView.setBackgroundColor(getResources().getColor(R.color.good_bad_background_color));
		commentLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
		selectModeLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
		rootLayout.setBackgroundColor(getResources().getColor(R.color.positive_header_color));
		applyButton.setBackgroundColor(getResources().getColor(R.color.positive_optional_color2));
		applyButtonIcon.setImageResource(R.drawable.img_card_staricon);

		selectedIndex = -1;
		disableApplyButton();

		for (ProfileInfo info : feedbackList) {
			info.setSelected(false);
			info.setCount(0);
		}
	}

	/**
	 * Only the flag and the icon change here; the flag is read when the memo is sent.
	 */
	final void toggleCommentCheckbox() {
		commentChecked = !commentChecked;
		if (commentChecked) {
			commentCheckbox.setImageResource(R.drawable.img_check1);
		} else {
			commentCheckbox.setImageResource(R.drawable.img_check2);
		}
	}

	/**
	 * Empties the memo, unchecks importance, sets the counter to "0/100" and hides the keyboard.
	 */
	private void resetCommentInput() {
		commentChecked = false;
		commentCheckbox.setImageResource(R.drawable.img_check2);
		commentInput.setText("");
		commentLengthText.setText("0/100");
		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
	}

	/**
	 * The memo dialog is created once per activity with the current courseId and then reused. Each
	 * opening calls loadMemos(true) and removes the tooltip from the layout.
	 */
	final void showCommentDialog() {
		if (commentDialog == null) {
			commentDialog = new MemoListDialog(CardSelectActivity.this, courseId);
			commentDialog.setSelectionListener(new StatusTextListener(this));
		}
		commentDialog.loadMemos(true);
		hideMemoTooltip();
	}
}
