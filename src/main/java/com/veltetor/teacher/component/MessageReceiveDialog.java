/*
 * Lets the user view and change whether messages are received for a target id, along with a
 * default message text. show() does not display the dialog at once: it shows a progress dialog and
 * fetches the current setting, and only a SUCCESS response to that fetch fills the controls and
 * calls Dialog.show(). Confirm validates the text and sends the save request, whose SUCCESS
 * reports Y or N to the ActionListener and closes the dialog. Both requests report through
 * MessageReceiveCallback, and responses are told apart by their referer path.
 */
package com.veltetor.teacher.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.GetMessageRequestSettingRequest;
import com.veltetor.teacher.api.SetMessageRequestSettingRequest;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.IconDrawable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiveDialog extends Dialog {
	private Context context;
	public ActionListener callback;
	private String targetId;
	private LinearLayout defaultMessageLayout;
	private EditText defaultMessageInput;
	private GetMessageRequestSettingRequest fetchRequest;
	private SetMessageRequestSettingRequest saveRequest;
	private TextView allowButton;
	private TextView notAllowButton;
	private int padding;
	/**
	 * Current choice; it is set by the allow buttons and by a fetched is_allow value, and the save
	 * request sends it as it stands.
	 */
	boolean allowReceive;
	/**
	 * Last fetched or saved message; every setAllowSelected call copies it into the input.
	 */
	private String defaultMessage = "";
	ProgressDialog progressDialog;
	/**
	 * Bound to the thread that builds the dialog, so posted dismissals run on that thread
	 * whichever thread delivers the API callback.
	 */
	private final Handler handler = new Handler();

	public MessageReceiveDialog(Context context, String targetId) {
		super(context);
		
		this.context = context;
		this.targetId = targetId;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_receive_setting_layout);

		defaultMessageLayout = (LinearLayout) findViewById(R.id.default_message_layout);
		defaultMessageInput = (EditText) findViewById(R.id.default_message);
		
		final TextView closeBtn = (TextView) this.findViewById(R.id.close_btn);

		padding = context.getResources().getDimensionPixelSize(R.dimen.font_padding_15);
		final IconDrawable floatIcon = IconDrawable.load(context.getResources(), R.xml.ic_times_circle);

		floatIcon.setColor(Color.parseColor("#FFBE0E"));
		floatIcon.setSize(dpToPx(30));

		closeBtn.setCompoundDrawables(null, null, floatIcon, null);
		closeBtn.setCompoundDrawablePadding(padding);
		closeBtn.setPadding(0, 2, padding, 2);
		closeBtn.setOnClickListener(clickListener);

		allowButton = (TextView) findViewById(R.id.allow_receive_btn);
		notAllowButton = (TextView) findViewById(R.id.not_allow_receive_btn);

		allowButton.setOnClickListener(clickListener);
		notAllowButton.setOnClickListener(clickListener);
		
		allowButton.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_check_circle_o), null, null, null);
		allowButton.setCompoundDrawablePadding(padding);
		allowButton.setPadding(padding, 0, 0, 0);
		notAllowButton.setCompoundDrawables(IconDrawable.load(context.getResources(), R.xml.ic_ban), null, null, null);
		notAllowButton.setCompoundDrawablePadding(padding);
		notAllowButton.setPadding(padding, 0, 0, 0);
		
		findViewById(R.id.confirm).setOnClickListener(clickListener);

		progressDialog = ApplicationController.createProgressDialog(context);
		// Each request gets its own MessageReceiveCallback, but both feed handleResponse, which
		// separates them by path.
		fetchRequest = new GetMessageRequestSettingRequest(context, new MessageReceiveCallback(this), AppConstants.isDebugMode());
		saveRequest = new SetMessageRequestSettingRequest(context, new MessageReceiveCallback(this), AppConstants.isDebugMode());

		// Starts in the not-allowed state, with the message row invisible and the input empty
		// until a fetch fills them.
		setAllowSelected(false);
	}
	
	/**
	 * Posts the dismissal instead of running it directly, so it runs on the handler's thread.
	 */
	private void dismissProgressDialog() {
		handler.post(new DismissProgressTask3(this));
	}
	
	public void setCallback(ActionListener callback) {
		this.callback = callback;
	}

	void handleResponse(JSONObject response) {
		// Dismissed first, so every exit below, including the silent returns, leaves no progress
		// dialog on screen.
		dismissProgressDialog();
		
		Log.e("AppLog", response.toString());
		
		String result, path;
		
		// A response without result or referer is dropped silently; for a fetch, that means the
		// dialog never appears.
		try {
			result = response.getString("result");
			path = response.getString("referer");
		} catch (JSONException e) {
			return;
		}
		
		// Any result other than SUCCESS, including these two named failures, ends here without a
		// toast.
		if("FAILURE_AUTH".equals(result)) return;
		else if("FAILURE_NOT_EXISTS".equals(result)) return;
		
		if(!"SUCCESS".equals(result)) return;

		// For example, a referer equal to fetchRequest.getPath() loads the settings, one equal to
		// saveRequest.getPath() completes the save, and any other path is ignored.
		if(path.equals(fetchRequest.getPath())) {
			applySettings(response);
		} else if(path.equals(saveRequest.getPath())) {
			// The payload is Y when allowReceive is true and N otherwise; callback must be set
			// before a save can succeed.
			callback.onAction(getClass().getName(), AppConstants.ACTION_MESSAGE_RECEIVE_SAVED, (allowReceive) ? "Y" : "N");
			closeDialog();
		}
	}
	
	/**
	 * is_allow is required and default_message is optional; for example, is_allow Y with a
	 * default_message of only spaces gives allowReceive true and, once trimmed to empty, the
	 * localized fallback message.
	 */
	private void applySettings(JSONObject data) {
		String is_allow, message;
		
		try {
			is_allow = data.getString("is_allow");
			message = (data.has("default_message")) ? data.getString("default_message") : "";
		} catch (JSONException e) {
			return;
		}
		
		allowReceive = "Y".equals(is_allow);
		defaultMessage = message.trim();
		
		if(defaultMessage.isEmpty()) defaultMessage = context.getString(R.string.Z01602_MESSAGE_REQUEST_DEFAULT_MESSAGE);
		
		// Applied before super.show(), so the dialog opens already showing the fetched state.
		setAllowSelected(allowReceive);
		
		// super.show() is needed because this class's show() only shows progress and starts the fetch.
		super.show();
	}
	
	final void showErrorMessage(Throwable error, String content) {
		dismissProgressDialog();
		
		if(content == null) content = "";
		
		// Only a response text exactly equal to the network status string gets the network toast;
		// null and anything else get the generic service toast.
		if(content.equals(context.getString(R.string.ERROR_NETWORK_STATUS))) {
			ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_NETWORK_STATUS));
		} else {
			ApplicationController.getInstance().showToast(context.getString(R.string.ERROR_SERVICE));
		}
	}
	
	/**
	 * Callers trigger a fetch through this method; the dialog itself becomes visible later, from
	 * applySettings. Each call sends another fetch.
	 */
	@Override
	public void show() {
		progressDialog.show();
		fetchRequest.sendForCourse(targetId);
	}

	/**
	 * Swaps which button has the active background (both keep the same text color), shows or hides
	 * the message row and keyboard, and reloads defaultMessage into the input, so switching the
	 * choice replaces any unsaved edits.
	 */
	public void setAllowSelected(boolean allowSelected) {
		if(allowSelected) {
			allowButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			notAllowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			allowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
			notAllowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
		} else {
			notAllowButton.setBackgroundResource(R.drawable.yellow_border_box_active);
			allowButton.setBackgroundResource(R.drawable.yellow_border_box_normal);
			notAllowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
			allowButton.setTextColor(context.getResources().getColor(R.color.dark_gray_font_color));
		}

		allowButton.setCompoundDrawablePadding(padding);
		allowButton.setPadding(padding, 0, 0, 0);
		notAllowButton.setCompoundDrawablePadding(padding);
		notAllowButton.setPadding(padding, 0, 0, 0);
		
		if(allowSelected) {
			defaultMessageLayout.setVisibility(View.VISIBLE);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(defaultMessageInput, 1);
		} else {
			// INVISIBLE rather than GONE keeps the row's space, so the dialog does not resize when
			// the choice changes.
			defaultMessageLayout.setVisibility(View.INVISIBLE);
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(defaultMessageInput.getWindowToken(), 0);
		}
		
		defaultMessageInput.setText(defaultMessage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if (isShowing()) closeDialog();
				return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: 30 dp at a display density of 2.0 gives 60 px; any fraction is dropped by the int
	 * cast.
	 */
	private int dpToPx(int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
	}

	/**
	 * Hides the keyboard before dismissing, so it does not stay open over the screen behind.
	 */
	final void closeDialog() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(defaultMessageInput.getWindowToken(), 0);
		dismiss();
	}
	
	final void saveDefaultMessage() {
		String message = defaultMessageInput.getText().toString().trim();
		
		// Empty or whitespace-only text only shows a warning and sends nothing, even when
		// receiving is not allowed.
		if(message.isEmpty()) {
			ApplicationController.getInstance().showToast(context.getString(R.string.WARN_WRITE_CONTENTS));
			return;
		}
		
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(defaultMessageInput.getWindowToken(), 0);
		
		// Stored before sending, so the trimmed text is what setAllowSelected shows even if the
		// save then fails.
		defaultMessage = message;
		saveRequest.setIsAllow(allowReceive);
		saveRequest.setDefaultMessage(defaultMessage);
		progressDialog.show();
		saveRequest.sendForCourse(targetId);
	}
	
	/**
	 * Each choice button updates allowReceive before redrawing, so a later confirm sends the value
	 * that was picked.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
				case R.id.close_btn:
					closeDialog();
					break;
				case R.id.allow_receive_btn:
					allowReceive = true;
					setAllowSelected(true);
					break;
				case R.id.not_allow_receive_btn:
					allowReceive = false;
					setAllowSelected(false);
					break;
				case R.id.confirm:
					saveDefaultMessage();
					break;
			}
		}
	};
}
