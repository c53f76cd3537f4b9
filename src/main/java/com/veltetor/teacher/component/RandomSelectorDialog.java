/*
 * Dialog for randomly picking members of a class. The teacher sets how many to pick and a gender
 * filter, and the dialog sends select, status, reset, decide and close requests that all share one
 * callback. Responses come back through onResponse, which matches their "referer" field against
 * each request's path. A select response fills comma-joined id, name and uid strings, and the
 * names are shown in a confirmation alert. The alert's OK sends the ids and passes the uids to the
 * reload listener, while Cancel clears them. The constructor's call order matters, because views,
 * requests and dialogs must exist before the count text, gender buttons and first status request
 * use them.
 */
package com.veltetor.teacher.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ActivateDefaultViewRequest;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.RandomDecideRequest;
import com.veltetor.teacher.api.RandomResetRequest;
import com.veltetor.teacher.api.RandomSelectRequest;
import com.veltetor.teacher.api.RandomStatusRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.model.MemberInfo;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;
import com.veltetor.teacher.util.MessageFormatter;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RandomSelectorDialog
		extends Dialog
{

	/**
	 * Public, mutable, class-wide values; MAX_COUNT caps maxCount, and TWO_COUNT is passed as the
	 * action code in notifyListener.
	 */
	public static int ONE_COUNT = 1;
	public static int TWO_COUNT = 2;
	public static int MAX_COUNT = 9;
	/**
	 * Both handlers take the Looper of the thread that builds the dialog, so the posted show and
	 * hide tasks run there and not on the network callback's thread.
	 */
	private final Handler dismissHandler = new Handler();
	private final Handler showHandler = new Handler();
	ProgressDialog progressDialog;
	/**
	 * One builder is shared across picks; its message is replaced with the new names before every
	 * show.
	 */
	AlertDialog.Builder alertBuilder;
	private String keyword;
	private TextView countView;
	private RandomSelectRequest selectRequest;
	private ActivateDefaultViewRequest closeRequest;
	private RandomResetRequest poolInfoRequest;
	private RandomStatusRequest statusRequest;
	RandomDecideRequest confirmRequest;
	private TextView allButton;
	private TextView maleButton;
	private TextView femaleButton;
	private TextView settingButton;
	private TextView poolInfoView;
	private GenderSettingDialog limitDialog;
	private ActionListener reloadListener;
	private ResultCallback requestCallback = new RequestCallbackAdapter(this);
	/**
	 * Height given to the limit-settings button while a male or female filter is active; it is 0
	 * under ALL.
	 */
	private int genderButtonHeight = ApplicationController.getInstance().dpToPx(30);
	/**
	 * Set when a pick is requested and cleared when the dialog is dismissed; it decides whether
	 * dismissal sends the close request.
	 */
	private boolean running = false;
	/**
	 * Count of "unset" members from the last status response; while it is above 0, switching to M
	 * or F opens the limit dialog instead.
	 */
	private int unsetCount = 0;
	private String genderFilter = "ALL";
	/**
	 * Chosen pick size, kept within 1..maxCount by adjustCount.
	 */
	int selectCount = 3;
	int maxCount = MAX_COUNT;
	private boolean resetFlag = false;
	/**
	 * The id, uid and name strings grow in step, in the same member order; ids and uids are joined
	 * with "," and names with ", ".
	 */
	String memberIds = "";
	private String memberUids = "";
	private String memberNames = "";
	View.OnClickListener buttonListener = new ButtonClickListener(this);
	Context context;
	private String classKey;


	/**
	 * Order matters: the layout must be set before initViews finds its views, countView must exist
	 * before updateCountText, and statusRequest must exist before requestStatus sends the first
	 * status query.
	 */
	public RandomSelectorDialog(Context context, String classKay)
	{
		super(context);
		this.keyword = "";
		this.context = context;
		this.classKey = classKay;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.random_selector_layout);
		setCanceledOnTouchOutside(false);
		resetSelection();
		initDialogs();
		initRequests();
		initViews();
		updateCountText();
		genderFilter = "ALL";
		updateGenderButtons();
		requestStatus();
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}


	/**
	 * Posting defers creating and showing the alert to the handler's thread.
	 */
	private void showSelectionDialog()
	{
		showHandler.post(new ShowDialogTask(this));
	}

	private void hideProgress()
	{
		dismissHandler.post(new HideProgressTask(this));
	}

	public boolean isRunning()
	{
		return running;
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	/**
	 * All five requests share one callback, so responses are told apart only by their referer path
	 * in onResponse.
	 */
	private void initRequests()
	{
		boolean isDebugMode = AppConstants.isDebugMode();
		selectRequest = new RandomSelectRequest(this.context.getApplicationContext(), requestCallback, isDebugMode, classKey);
		poolInfoRequest = new RandomResetRequest(this.context.getApplicationContext(), requestCallback, isDebugMode, classKey);
		statusRequest = new RandomStatusRequest(this.context.getApplicationContext(), requestCallback, isDebugMode, classKey);
		confirmRequest = new RandomDecideRequest(this.context.getApplicationContext(), requestCallback, isDebugMode, classKey);
		closeRequest = new ActivateDefaultViewRequest(this.context.getApplicationContext(), requestCallback, isDebugMode, classKey);
	}

	public void setReloadListener(ActionListener listener)
	{
		reloadListener = listener;
	}

	/**
	 * Caps the limit at MAX_COUNT and shrinks the chosen size if it is larger than the given
	 * count. For example, setMaxCount(2) with selectCount 3 gives maxCount 2 and selectCount 2.
	 * setMaxCount(12) gives maxCount 9 and leaves selectCount 3 unchanged.
	 */
	public void setMaxCount(int count)
	{
		maxCount = count;
		if (count > MAX_COUNT)
		{
			maxCount = MAX_COUNT;
		}
		if (selectCount > count)
		{
			selectCount = count;
			updateCountText();
		}
	}

	/**
	 * Both branches wire the same behaviour: back is swallowed, OK sends the decision and Cancel
	 * clears the selection. SDK 11 and above also wraps the context in the Holo light theme.
	 */
	private void initDialogs()
	{
		limitDialog = new GenderSettingDialog(this.context, classKey);
		limitDialog.setListener(new ReloadRequestListener(this));
		progressDialog = ApplicationController.createProgressDialog(this.context);
		if (Build.VERSION.SDK_INT >= 11)
		{
			alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light)).setOnKeyListener(new DialogBackKeyFilter(this)).setTitle(this.context.getText(R.string.SELECTED_MEMBER)).setPositiveButton(this.context.getText(R.string.OK), new ConfirmSendListener(this)).setNegativeButton(this.context.getText(R.string.CANCEL), new CancelResetListener(this));
		}
		else
		{
			alertBuilder = new AlertDialog.Builder(this.context).setOnKeyListener(new BackKeyFilter(this)).setTitle(this.context.getText(R.string.SELECTED_MEMBER)).setPositiveButton(this.context.getText(R.string.OK), new LegacyConfirmSendListener(this)).setNegativeButton(this.context.getText(R.string.CANCEL), new NegativeResetListener(this));
		}
	}

	final void resetSelection()
	{
		memberNames = "";
		memberIds = "";
		memberUids = "";
	}

	/**
	 * Wires every tappable view to the shared button listener, except the reset link, which gets
	 * its own listener. Each icon is placed as a compound drawable with the font padding as its
	 * gap.
	 */
	private void initViews()
	{
		int padding = this.context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		TextView closeButton = findViewById(R.id.random_selector_close);
		TextView plusButton = findViewById(R.id.random_selector_plus);
		TextView minusButton = findViewById(R.id.random_selector_minus);
		countView = findViewById(R.id.random_selector_count);
		TextView selectOneText = findViewById(R.id.select_one_text);
		TextView selectTwoText = findViewById(R.id.select_two_text);
		// The one-member and two-member labels are filled from the same member-count template used
		// for the count label.
		selectOneText.setText(MessageFormatter.from(this.context.getString(R.string.NUMBER_OF_MEMBER)).put("count", 1).format().toString());
		selectTwoText.setText(MessageFormatter.from(this.context.getString(R.string.NUMBER_OF_MEMBER)).put("count", 2).format().toString());
		findViewById(R.id.select_one_btn).setOnClickListener(buttonListener);
		findViewById(R.id.select_two_btn).setOnClickListener(buttonListener);
		countView.setOnClickListener(buttonListener);
		closeButton.setOnClickListener(buttonListener);
		plusButton.setOnClickListener(buttonListener);
		minusButton.setOnClickListener(buttonListener);
		IconDrawable icon = IconDrawable.create(this.context.getResources(), R.xml.ic_times_circle);
		icon.setColor(Color.parseColor((String)"#FFBE0E"));
		// Only the close icon is sized explicitly, to 30dp.
		icon.setSize(((float)ApplicationController.getInstance().dpToPx((int)30)));
		closeButton.setCompoundDrawables(null, null, icon, null);
		closeButton.setCompoundDrawablePadding(padding);
		closeButton.setPadding(0, 2, padding, 2);
		icon = IconDrawable.create(this.context.getResources(), R.xml.ic_plus_circle);
		icon.setColor(Color.parseColor((String)"#76635C"));
		plusButton.setCompoundDrawables(icon, null, null, null);
		plusButton.setCompoundDrawablePadding(padding);
		plusButton.setPadding(padding, 0, 0, 0);
		icon = IconDrawable.create(this.context.getResources(), R.xml.ic_minus_circle);
		icon.setColor(Color.parseColor((String)"#76635C"));
		minusButton.setCompoundDrawables(icon, null, null, null);
		minusButton.setCompoundDrawablePadding(padding);
		minusButton.setPadding(padding, 0, 0, 0);
		poolInfoView = findViewById(R.id.random_selector_pool_info);
		TextView resetButton = findViewById(R.id.random_selector_reset);
		resetButton.setOnClickListener(new ResetClickListener(this));
		int resetPadding = ApplicationController.getInstance().dpToPx((int)5);
		icon = IconDrawable.create(this.context.getResources(), R.xml.ic_refresh);
		resetButton.setCompoundDrawables(icon, null, null, null);
		resetButton.setCompoundDrawablePadding(padding);
		resetButton.setPadding(padding, resetPadding, resetPadding, resetPadding);
		SpannableString spanString = new SpannableString(this.context.getString(R.string.RANDOM_SELECT_RESET));
		// Underlines the whole reset label, from index 0 to its length.
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		resetButton.setText(spanString);
		allButton = findViewById(R.id.gender_all);
		maleButton = findViewById(R.id.gender_male);
		femaleButton = findViewById(R.id.gender_female);
		settingButton = findViewById(R.id.gender_setting);
		icon = IconDrawable.create(this.context.getResources(), R.xml.ic_cog);
		settingButton.setCompoundDrawables(icon, null, null, null);
		settingButton.setCompoundDrawablePadding(padding);
		settingButton.setPadding(padding, resetPadding, resetPadding, resetPadding);
		allButton.setOnClickListener(buttonListener);
		maleButton.setOnClickListener(buttonListener);
		femaleButton.setOnClickListener(buttonListener);
		settingButton.setOnClickListener(buttonListener);
	}

	/**
	 * Sends only the gender filter; the reply is shown by onPoolInfoResponse.
	 */
	public void requestStatus()
	{
		statusRequest.setGender(genderFilter);
		statusRequest.send();
	}

	/**
	 * Unlike requestStatus, this reset request also carries the session keyword set through
	 * setKeyword.
	 */
	public void requestPoolInfo()
	{
		poolInfoRequest.setSessionId(keyword);
		poolInfoRequest.setGender(genderFilter);
		poolInfoRequest.send();
	}

	private void updateCountText()
	{
		CharSequence countText = MessageFormatter.from(this.context.getString(R.string.NUMBER_OF_MEMBER)).put("count", selectCount).format();
		countView.setText(countText.toString());
	}

	/**
	 * Choosing the active gender again sends nothing. ALL is always applied. M or F is applied
	 * only when unsetCount is 0. For example, with unsetCount 4, tapping "M" opens the limit
	 * dialog and leaves the filter as it was.
	 */
	void selectGender(String gender)
	{
		if (gender.equals(genderFilter))
		{
			return;
		}
		if (unsetCount > 0 && !"ALL".equals(gender))
		{
			showLimitDialog();
		}
		else
		{
			genderFilter = gender;
			updateGenderButtons();
			requestStatus();
		}
	}

	/**
	 * Asks the limit dialog to load its members before showing it.
	 */
	final void showLimitDialog()
	{
		limitDialog.requestMembers();
		limitDialog.show();
	}

	/**
	 * Any filter value other than "F" or "M" is drawn as ALL. The settings button collapses to
	 * height 0 under ALL and returns to 30dp for either gender.
	 */
	private void updateGenderButtons()
	{
		if ("F".equals(genderFilter))
		{
			allButton.setBackgroundResource(R.drawable.default_item_button_normal);
			maleButton.setBackgroundResource(R.drawable.default_item_button_normal);
			femaleButton.setBackgroundResource(R.drawable.default_item_button_active);
			ViewGroup.LayoutParams layoutParams = settingButton.getLayoutParams();
			layoutParams.height = genderButtonHeight;
			settingButton.setLayoutParams(layoutParams);
		}
		else if ("M".equals(genderFilter))
		{
			allButton.setBackgroundResource(R.drawable.default_item_button_normal);
			maleButton.setBackgroundResource(R.drawable.default_item_button_active);
			femaleButton.setBackgroundResource(R.drawable.default_item_button_normal);
			ViewGroup.LayoutParams layoutParams = settingButton.getLayoutParams();
			layoutParams.height = genderButtonHeight;
			settingButton.setLayoutParams(layoutParams);
		}
		else
		{
			allButton.setBackgroundResource(R.drawable.default_item_button_active);
			maleButton.setBackgroundResource(R.drawable.default_item_button_normal);
			femaleButton.setBackgroundResource(R.drawable.default_item_button_normal);
			ViewGroup.LayoutParams layoutParams = settingButton.getLayoutParams();
			layoutParams.height = 0;
			settingButton.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Reports this class's name, TWO_COUNT as the action and the comma-joined uids of the
	 * confirmed members.
	 */
	final void notifyListener()
	{
		reloadListener.onAction(this.getClass().getName(), TWO_COUNT, memberUids);
	}

	/**
	 * The close request goes out only if a pick was started since the last dismissal; running is
	 * cleared afterwards.
	 */
	public void dismissDialog()
	{
		if (isRunning())
		{
			closeRequest.send();
		}
		this.dismiss();
		setRunning(false);
	}

	/**
	 * Clamps to 1..maxCount after adding. For example, selectCount 3 with maxCount 3 stays 3 after
	 * +1, and 1 stays 1 after -1.
	 */
	void adjustCount(int delta)
	{
		selectCount += delta;
		if (selectCount < 1)
		{
			selectCount = 1;
		}
		if (selectCount > maxCount)
		{
			selectCount = maxCount;
		}
		updateCountText();
	}

	/**
	 * Clears any earlier selection so the new response starts from empty strings, and marks the
	 * dialog running so closing it sends the close request.
	 */
	void requestRandomSelect(int count)
	{
		resetSelection();
		setRunning(true);
		selectRequest.setCount(count);
		selectRequest.setSessionId(this.keyword);
		selectRequest.setGender(genderFilter);
		selectRequest.send();
		progressDialog.show();
	}

	/**
	 * Back goes through dismissDialog so the close request is sent when a pick was made.
	 */
	@Override
	public void onBackPressed()
	{
		dismissDialog();
	}

	/**
	 * The progress dialog is hidden for every response, even one with an unknown or missing
	 * referer. The status and reset responses both end in the same pool-info display.
	 */
	public void onResponse(JSONObject response)
	{
		hideProgress();
		String referer;
		try
		{
			// Without a referer the response cannot be matched, so the client is released and
			// nothing else happens.
			referer = response.getString("referer");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}
		if (referer.equals(selectRequest.getPath()))
		{
			onMembersResponse(response);
		}
		else if (referer.equals(confirmRequest.getPath()))
		{
			onConfirmResponse(response);
		}
		else if (referer.equals(statusRequest.getPath()))
		{
			onPoolInfoResponse(response);
		}
		else if (referer.equals(poolInfoRequest.getPath()))
		{
			onStatusResponse(response);
		}
	}

	private void onStatusResponse(JSONObject response)
	{
		onPoolInfoResponse(response);
	}

	/**
	 * Shows remaining/total pool counts from the top-level pool, used and unset fields. An auth
	 * failure only shows a toast and returns. A JSON object without a "result" string releases the
	 * client and returns.
	 */
	private void onPoolInfoResponse(JSONObject response)
	{
		logMessage((String)("Check status!!! : " + response.toString()));

		String result = "";
		try
		{
			result = response.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}

		if ("FAILURE_AUTH".equals(result))
		{
			showToast(this.context.getString(R.string.ERROR_SERVICE));
			return;
		}
		else if (!("SUCCESS".equals(result)))
		{
			ApiClient.release();
		}

		// unsetCount is zeroed before parsing, and the ints are read in order pool, used, unset.
		// If "used" is missing, unset is never read and stays 0, and pool and used fall back to 0.
		// For example, pool 30 and used 12 display count 18 of total 30.
		unsetCount = 0;
		int poolCount = 0;
		int usedCount = 0;
		try
		{
			poolCount = response.getInt("pool");
			usedCount = response.getInt("used");
			unsetCount = response.getInt("unset");
		}
		catch (JSONException ignored)
		{
		}

		CharSequence countText = MessageFormatter.from(this.context.getString(R.string.RANDOM_SELECT_POOL_INFO)).put("count", poolCount - usedCount).put("total_count", poolCount).format();
		poolInfoView.setText(countText.toString());
	}

	/**
	 * Only reacts to failures: an auth failure shows a toast, and any other non-success result or
	 * a missing result releases the client.
	 */
	private void onConfirmResponse(JSONObject response)
	{

		String result = "";
		try
		{
			result = response.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}
		if ("FAILURE_AUTH".equals(result))
		{
			showToast(this.context.getString(R.string.ERROR_SERVICE));
		}
		else if (!("SUCCESS".equals(result)))
		{
			ApiClient.release();
		}
	}

	/**
	 * Builds the joined selection from the "members" array and shows it in the alert. If no member
	 * parses, an error toast is shown and no alert appears.
	 */
	private void onMembersResponse(JSONObject response)
	{
		resetSelection();

		logMessage((String)("CHECK : " + response.toString()));

		String result;
		try
		{
			result = response.getString("result");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}

		if ("FAILURE_AUTH".equals(result))
		{
			showToast(this.context.getString(R.string.ERROR_SERVICE));
			return;
		}
		else if (!("SUCCESS".equals(result)))
		{
			ApiClient.release();
		}
		JSONArray members;
		try
		{
			members = response.getJSONArray("members");
		}
		catch (JSONException e)
		{
			ApiClient.release();
			return;
		}

		logMessage(members.toString());


		// A member that lacks any field or has a malformed avatar URL is skipped before anything
		// is appended, so the id, name and uid strings keep the same entries in the same order.
		for (int index = 0; index < members.length(); ++index)
		{
			MemberInfo member = new MemberInfo();

			try
			{
				JSONObject memberObj = members.getJSONObject(index);
				member.setId(memberObj.getString("id"));
				member.setUid(memberObj.getString("uid"));
				String avatarUrl = memberObj.getString("avatar_image");
				// An empty avatar string stores a null URL instead of failing the URL parse.
				if (avatarUrl != null && !avatarUrl.isEmpty())
				{
					member.setAvatarImage(new URL(memberObj.getString("avatar_image")));
				}
				else
				{
					member.setAvatarImage((URL)null);
				}
				member.setName(memberObj.getString("name"));
			}
			catch (JSONException | MalformedURLException e)
			{
				continue;
			}

			// A separator is added only when an entry already exists. For example, two members
			// give ids "a,b" and names "A, B".
			if (!(memberIds.isEmpty()))
			{
				memberIds += ",";
				memberNames += ", ";
				memberUids += ",";
			}
			memberIds += member.getId();
			memberNames += member.getName();
			memberUids += member.getUid();
		}

		if (memberIds.isEmpty())
		{
			showToast(this.context.getString(R.string.ERROR_SERVICE));
			return;
		}

		alertBuilder.setMessage(memberNames);
		showSelectionDialog();

		// Here the counts come from the nested "status" object; if it is missing, both stay 0 and
		// the label shows 0 of 0.
		int poolCount = 0;
		int usedCount = 0;
		try
		{
			poolCount = response.getJSONObject("status").getInt("pool");
			usedCount = response.getJSONObject("status").getInt("used");
		}
		catch (JSONException ignored)
		{
		}

		CharSequence countText = MessageFormatter.from(this.context.getString(R.string.RANDOM_SELECT_POOL_INFO)).put("count", poolCount - usedCount).put("total_count", poolCount).format();
		poolInfoView.setText(countText.toString());

	}

	/**
	 * Only the network-status message is shown as is, with the client left alone. Any other
	 * content, including null (which is compared as ""), releases the client and shows the service
	 * error.
	 */
	public void onError(Throwable throwable, String content)
	{
		hideProgress();
		logMessage(throwable.toString());
		logMessage(content);
		if ((content == null ? "" : content).equals(this.context.getString(R.string.ERROR_NETWORK_STATUS)))
		{
			showToast(this.context.getString(R.string.ERROR_NETWORK_STATUS));
		}
		else
		{
			ApiClient.release();
			showToast(this.context.getString(R.string.ERROR_SERVICE));
		}
	}

	/**
	 * With no context, no toast is shown.
	 */
	void showToast(String message)
	{
		if (this.context != null)
		{
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void logMessage(String message)
	{
		// Logging is disabled.
	}
}
