/*
 * Drives a sign-in screen, and the intent's "parameter" extra picks one of three paths: launch a
 * splash screen and then go on to course selection, send a logout, or focus the credential fields.
 * Typed credentials go from attemptManualLogin to requestLogin. The login and logout requests
 * share one callback, and onLoginResponse tells their replies apart by comparing the reply's
 * "referer" with each request's path. On a successful login, the id, password (only when
 * auto-login is on), auto-login flag and teacher name are committed to shared preferences.
 * SelectCourseActivity then starts with the deep-link extras read in onCreate. bindViews must run
 * first, because every later method dereferences the requests, dialog, editor and views it
 * creates.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.ApiClient;
import com.veltetor.teacher.api.LoginRequest;
import com.veltetor.teacher.api.LogoutRequest;
import com.veltetor.teacher.api.ResultCallback;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.AppConfig;
import com.veltetor.teacher.util.session.SessionHolder;
import com.veltetor.teacher.util.ViewUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.pridalio.android.PushUser;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private AudioManager audioManager;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private LinearLayout loginLayout;
	private LinearLayout introLayout;
	private EditText loginIdInput;
	private EditText loginPwInput;
	private Button loginButton;
	private TextView goLoginButton;
	private TextView goRegisterButton;
	/**
	 * Boxed flag loaded in restoreLoginForm from preference "autoLogin" with default true.
	 * handleLoginResult unboxes it, so it must be set before any login reply is handled.
	 */
	Boolean autoLogin;
	ImageView autoLoginCheck;
	ProgressDialog progressDialog;

	private LoginRequest loginRequest;
	private LogoutRequest logoutRequest;
	
	/**
	 * These four deep-link flags are read once in onCreate. Each forwarding site checks them in
	 * the order board, thanks page, message menu, start class, so when several are true only the
	 * first is passed on.
	 */
	private boolean boardExtra;
	private boolean startClassExtra;
	private boolean viewThanksPageExtra;
	private boolean viewMessageMenuExtra;
	
	/**
	 * Set to "" in onCreate when the extra is absent, so the forwarded "course_uid" extra is never
	 * null.
	 */
	private String courseUid;
	private boolean isRequest;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is where posted dismiss tasks run.
	 */
	private final Handler handler = new Handler();
	/**
	 * One listener instance serves both loginRequest and logoutRequest.
	 */
	private ResultCallback listener = new LoginRequestCallback(this);

	/**
	 * Posting through the handler makes the dismiss task run on the handler's looper thread,
	 * whichever thread calls this method.
	 */
	private void postProgressDismiss() {
		Runnable runnable = new LoginDialogDismissTask(this);
		handler.post(runnable);
	}

	/**
	 * Most fields are looked up only while still null, so a second call reuses them. The two
	 * requests, however, are rebuilt on every call, and the find, register and checkbox click
	 * listeners are attached again each time.
	 */
	private void bindViews() {
		loginRequest = new LoginRequest(getApplicationContext(), listener, AppConstants.isDebugMode());
		logoutRequest = new LogoutRequest(getApplicationContext(), listener, AppConstants.isDebugMode());
		
		if (this.progressDialog == null) {
			this.progressDialog = ApplicationController.createProgressDialog(this);
		}
		
		if (this.preferences == null) {
			// Mode 0 is Context.MODE_PRIVATE. The editor created just below is the single editor
			// used for every later commit.
			this.preferences = getSharedPreferences(AppConstants.prefsName, 0);
		}
		
		if (this.preferencesEditor == null) {
			this.preferencesEditor = preferences.edit();
		}
		
		this.autoLoginCheck = (ImageView) findViewById(R.id.autoLoginCheck);
	
		TextView findBtn = (TextView) findViewById(R.id.findBtn);
		String findAccount = getString(R.string.FIND_ACCOUNT);
		// Html.fromHtml turns the wrapped string into a span, so the account-finding label is
		// drawn underlined.
		findBtn.setText(Html.fromHtml("<html><body><u>" + findAccount + "</u></body></html>"));
		findBtn.setOnClickListener(new LoginServerClickListener(this));
		
		TextView registerBtn = (TextView) findViewById(R.id.registerBtn);
		registerBtn.setOnClickListener(new LoginCancelClickListener(this));
		
		LinearLayout cbox = (LinearLayout) findViewById(R.id.checkBoxLayout);
		cbox.setOnClickListener(new LoginRememberCheckListener(this));

		if (this.loginIdInput == null) {
			this.loginIdInput = (EditText) findViewById(R.id.loginId);
		}
		
		if (this.loginPwInput == null) {
			this.loginPwInput = (EditText) findViewById(R.id.loginPw);
			// Inside the null check, the editor-action listener is attached only when the password
			// field is first bound.
			this.loginPwInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		}
		
		if (this.loginButton == null) {
			this.loginButton = (Button) findViewById(R.id.loginBtn);
		}
		
		if (this.goLoginButton == null) {
			this.goLoginButton = (TextView) findViewById(R.id.goLoginBtn);
		}
		
		if (this.goRegisterButton == null) {
			this.goRegisterButton = (TextView) findViewById(R.id.goRegisterBtn);
		}
		
		if (this.audioManager == null) {
			this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}
		
		// These two layouts are re-fetched on every call. showIntroLayout and onBackPressed use
		// them to switch between the intro and the form.
		this.loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		this.introLayout = (LinearLayout) findViewById(R.id.intro_layout);
	}
	
	void startPopupActivity(String url) {
		Intent i = new Intent(this, PopupActivity.class);
		i.putExtra("url", url);
		this.startActivity(i);
	}

	/**
	 * startActivityForResult failures, such as a missing activity, are caught and dropped, so a
	 * failed launch leaves the screen as it was.
	 */
	private void startWebViewForResult(String url, int requestCode) {
		try {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("EXTRA_SHOW_TOOLBAR", false);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
		}
	}

	/**
	 * The result comes back under resultCode206, and onActivityResult moves on to course selection
	 * only when the result equals flagBit4.
	 */
	final void openJoinPage() {
		String url = AppConfig.buildUrl(AppConstants.joinPath);
		startWebViewForResult(url, AppConstants.resultCode206);
	}

	/**
	 * Shares onActivityResult handling with openJoinPage, using request code resultCode200.
	 */
	final void openLoginPage() {
		String url = AppConfig.buildUrl(AppConstants.loginPath);
		startWebViewForResult(url, AppConstants.resultCode200);
	}

	/**
	 * Requires bindViews first, because it uses progressDialog, preferences and the bound views.
	 * The saved id is always prefilled, but the saved password only when autoLogin is true.
	 */
	private void restoreLoginForm() {
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.IN_PROGRESS));

		this.autoLogin = this.preferences.getBoolean("autoLogin", true);
		if (autoLogin) {
			autoLoginCheck.setImageResource(R.drawable.member_check_active);
		} else {
			autoLoginCheck.setImageResource(R.drawable.member_check_normal);
		}

		this.loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		this.goLoginButton.setOnClickListener(new LoginDialogClickListener(this));
		this.goRegisterButton.setOnClickListener(new LoginCloseClickListener(this));
		
		this.loginIdInput.setText(this.preferences.getString("loginId", ""));
		this.loginPwInput.setText(autoLogin.booleanValue() ? preferences.getString("loginPw", "") : "");
	}

	/**
	 * The emptiness checks trim, but the untrimmed text is sent. For example, an id of "  a "
	 * passes and is sent as "  a ", while "   " shows the empty-id toast. Calling clearFocus
	 * before requestFocus makes the field take focus again even if it already had it.
	 */
	final void attemptManualLogin() {
		Editable loginID = this.loginIdInput.getText();
		Editable loginPW = this.loginPwInput.getText();

		if (loginID != null && loginPW != null) {
			if (loginID.toString().trim().isEmpty()) {
				ApplicationController.getInstance().showToast(
						getString(R.string.WARN_LOGIN_ID_IS_EMPTY));
				this.loginIdInput.clearFocus();
				this.loginIdInput.requestFocus();
			} else if (loginPW.toString().trim().isEmpty()) {
				ApplicationController.getInstance().showToast(
						getString(R.string.WARN_LOGIN_PW_IS_EMPTY));
				this.loginPwInput.clearFocus();
				this.loginPwInput.requestFocus();
			} else {
				requestLogin(loginID.toString(), loginPW.toString());
				trackLoginEvent("user_action", "login", "manual_login");
			}
		} else {
			logMessage("Can't get instance from loginId, loginPw editText");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialised and app activation logged before the layout is inflated.
		FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
		setContentView(R.layout.login);
		
		// bindViews must come before restoreLoginForm, which reads the preferences and views it
		// sets. showIntro then starts the screen on the intro layout.
		bindViews();
		restoreLoginForm();
		showIntro();
		
		// 볼륨 제어.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Intent에서 값 받아오기.
		final Intent intent = this.getIntent();
		final String action = intent.getAction();
		boardExtra = intent.getBooleanExtra("board", false);
		startClassExtra = intent.getBooleanExtra("start_class", false);
		viewThanksPageExtra = intent.getBooleanExtra("view_thanks_page", false);
		viewMessageMenuExtra = intent.getBooleanExtra("view_message_menu", false);
		isRequest = intent.getBooleanExtra("isRequest", false);
		courseUid = intent.getStringExtra("course_uid");
		
		if(courseUid == null) {
			courseUid = "";
		}
		
		// When the extra is missing, the value defaults to flagBit8, so a plain launch takes the
		// splash branch.
		int parameter = intent.getIntExtra("parameter", AppConstants.flagBit8);
		if ((AppConstants.flagBit8 == parameter)) {
			// This branch runs when the activity is not its task's root and the intent is a
			// launcher MAIN intent. It relays the deep-link flag as a broadcast, using the first
			// true flag only, and then finishes without showing anything.
			if (isTaskRoot() == false
					&& intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				if (boardExtra) {
					String link = intent.getStringExtra("link");
					Intent i = new Intent("com.veltetor.teacher.action.BOARD");
					i.putExtra("board", true);
					i.putExtra("link", link);
					i.putExtra("course_uid", courseUid);
					sendBroadcast(i);
				} else if (viewThanksPageExtra) {
					Intent i = new Intent("com.veltetor.teacher.action.VIEW_THANKS_PAGE");
					i.putExtra("view_thanks_page", true);
					i.putExtra("course_uid", courseUid);
					sendBroadcast(i);
				} else if (viewMessageMenuExtra) {
					Intent i = new Intent("com.veltetor.teacher.action.VIEW_MESSAGE_MENU");
					i.putExtra("view_message_menu", true);
					i.putExtra("course_uid", courseUid);
					i.putExtra("isRequest", isRequest);
					sendBroadcast(i);
				} else if (startClassExtra) {
					Intent i = new Intent("com.veltetor.teacher.action.START_CLASS");
					i.putExtra("start_class", true);
					i.putExtra("course_uid", courseUid);
					sendBroadcast(i);
					logMessage("Login------------------------------------------------------------------------");					
				}
				finish();
				return;
			}
			
			// Finishes if any running task is based on this class and already holds more than one
			// activity. Any exception during the scan, for example a null list, is dropped, and
			// the code falls through to the splash launch.
			ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskinfo = am.getRunningTasks(Integer.MAX_VALUE);
			
			try
			{
				Iterator<RunningTaskInfo> iterator = taskinfo.iterator();
	            while (iterator.hasNext()) {
	                RunningTaskInfo ti = iterator.next();
	                if ((ti.baseActivity.getClassName().toString().equals(getClass().getName().toString())) && (ti.numActivities > 1)) {
	            		finish();
		    			return;
	                }
	            }
			} catch (Exception e) {
			}

			// NO_HISTORY keeps the splash out of the back stack. Its result returns under
			// resultCode201 to onActivityResult.
			Intent splash = new Intent(this, SplashActivity.class);
			splash.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(splash, AppConstants.resultCode201);
		} else if (AppConstants.flagBit2 == parameter) {
			
			// This is the logout path. The keyboard stays hidden, the spinner shows unless the
			// activity is finishing, and the reply is routed through onLoginResponse to
			// handleLogoutResult.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
			if(isFinishing() == false) 
			{
				progressDialog.show();
			}
			requestLogout();
			
		} else if (AppConstants.flagBit4 == parameter) {
			// This is the focus path. focusLoginField does nothing while the intro layout is
			// visible.
			Editable emailEditable = this.loginIdInput.getText();
			Editable passwordEditable = this.loginPwInput.getText();
			if (emailEditable != null && passwordEditable != null) {
				focusLoginField();
			} else {
				logMessage("can't get string from editText id & pw");
			}
		}
	}

	private void showIntroLayout() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.loginLayout.setVisibility(View.INVISIBLE);
		this.introLayout.setVisibility(View.VISIBLE);
		this.introLayout.bringToFront();
	}

	private void showIntro() {
		showIntroLayout();
	}

	/**
	 * Sends the cursor and soft keyboard to the id field when it is empty, otherwise to the
	 * password field.
	 */
	private void focusLoginField() {
		if (this.introLayout.getVisibility() == View.VISIBLE) return;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.loginIdInput.getText().length() < 1){
			this.loginIdInput.clearFocus();
			this.loginIdInput.requestFocus();
			imm.showSoftInput(this.loginIdInput, InputMethodManager.SHOW_IMPLICIT);
		} else {
			this.loginPwInput.clearFocus();
			this.loginPwInput.requestFocus();
			imm.showSoftInput(this.loginPwInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCodeNone relaunches the splash, so the screen keeps reopening until the splash
		// returns something else. Any result with the flagBit1 bit set finishes the activity, as a
		// bitwise test, so other bits may also be set. Every remaining value goes to
		// goToSelectCourse.
		if (requestCode == AppConstants.resultCode201) {
			if (resultCode == AppConstants.resultCodeNone) {
				Intent splash = new Intent(this, SplashActivity.class);
				splash.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivityForResult(splash, AppConstants.resultCode201);
			} else if ((resultCode & AppConstants.flagBit1) == AppConstants.flagBit1) {
				finish();
			} else {
				goToSelectCourse();
			}
		} else if (requestCode == AppConstants.resultCode206 || requestCode == AppConstants.resultCode200) {
			if (resultCode == AppConstants.flagBit4) {
				goToSelectCourse();
			}
		} 
	}

	/**
	 * Acts only when SessionHolder already holds a non-empty session key. Otherwise it returns
	 * silently and the login screen stays.
	 */
	private void goToSelectCourse() {
		if (!TextUtils.isEmpty(SessionHolder.getSessionKey()) ) {
			trackLoginEvent("user_action", "login", "auto_login");
			Intent i = new Intent(this, SelectCourseActivity.class);
			if (boardExtra) {
				i.putExtra("board", true);
				i.putExtra("course_uid", courseUid);
				i.putExtra("link", this.getIntent().getStringExtra("link"));
			} else if (viewThanksPageExtra) {
				i.putExtra("view_thanks_page", true);
				i.putExtra("course_uid", courseUid);
			} else if (viewMessageMenuExtra) {
				i.putExtra("view_message_menu", true);
				i.putExtra("course_uid", courseUid);
				i.putExtra("isRequest", isRequest);
			} else if (startClassExtra) {
				i.putExtra("start_class", true);
				i.putExtra("course_uid", courseUid);
			}

			this.startActivity(i);
			this.finish();
		}
	}

	private void requestLogout() {
		this.logoutRequest.send();
	}

	/**
	 * The id text is passed to the request as the email. The spinner is skipped while finishing,
	 * to avoid showing a dialog on a closing activity.
	 */
	private void requestLogin(String id, String password) {
		this.loginRequest.setEmail(id);
		this.loginRequest.setPassword(password);
		
		if(isFinishing() == false) 
		{
			progressDialog.show();
		}
		this.loginRequest.send();
	}

	/**
	 * The dismissal is posted first, so the spinner clears on every outcome, including a reply
	 * without "referer". The reply is matched against each request's path to decide whether it is
	 * a login or a logout result.
	 */
	public void onLoginResponse(JSONObject result) {
		postProgressDismiss();

		String requestType = null;

		try {
			requestType = result.getString("referer");
		} catch (JSONException e) {
			logMessage(e.toString());
			logMessage(result.toString());
			ApplicationController.getInstance().showToast(
					getString(R.string.ERROR_SERVICE));
			return;
		}

		if (requestType.equals(loginRequest.getPath())) {
			handleLoginResult(result);
		} else if (requestType.equals(logoutRequest.getPath())) {
			handleLogoutResult(result);
		}else {
			logMessage("abnormal response");
		}
	}

	/**
	 * "SUCCESS" saves state and moves on. The two FAILURE codes show specific toasts, and any
	 * other or missing status shows the generic service error.
	 */
	private void handleLoginResult(JSONObject result) {
		String status = "";
		try {
			status = result.getString("result");
		} catch (JSONException e) {
			ApplicationController.getInstance().showToast(
					getString(R.string.ERROR_SERVICE));
			logMessage(e.toString());
			logMessage(result.toString());
			return;
		}

		if ("SUCCESS".equals(status)) {
			String teacherName = "";
			try {
				 // A success reply without "teacher_name" aborts before anything is saved.
				 teacherName = result.getString("teacher_name");
			} catch (JSONException e) {
				ApplicationController.getInstance().showToast(getString(R.string.ERROR_SERVICE));
				return;
			}

			Editable editable = this.loginIdInput.getText();
			Editable editable2 = this.loginPwInput.getText();

			// When autoLogin is false, an empty string is stored as the password, and
			// restoreLoginForm then prefills an empty password field.
			if (editable2 != null) {
				preferencesEditor.putString("loginPw", (this.autoLogin.booleanValue() ? editable2
						.toString() : ""));
			} else {
				preferencesEditor.putString("loginPw", "");
			}

			preferencesEditor.putBoolean("autoLogin", this.autoLogin);

			if (editable != null) {
				preferencesEditor.putString("loginId", editable.toString());
			} else {
				preferencesEditor.putString("loginId", "");
			}

			preferencesEditor.putString("teacherName", teacherName);
			// commit writes synchronously, so the preferences are on disk before the next activity
			// starts.
			preferencesEditor.commit();

			// Forwards the same deep-link extras, in the same order, as goToSelectCourse does.
			Intent intent = new Intent(this, SelectCourseActivity.class);
			if (boardExtra) {
				intent.putExtra("board", true);
				intent.putExtra("course_uid", courseUid);
				intent.putExtra("link", this.getIntent().getStringExtra("link"));
			} else if (viewThanksPageExtra) {
				intent.putExtra("view_thanks_page", true);
				intent.putExtra("course_uid", courseUid);
			} else if (viewMessageMenuExtra) {
				intent.putExtra("view_message_menu", true);
				intent.putExtra("course_uid", courseUid);
				intent.putExtra("isRequest", isRequest);
			} else if (startClassExtra) {
				intent.putExtra("start_class", true);
				intent.putExtra("course_uid", courseUid);
			}
			
			this.startActivity(intent);
			this.finish();
		} else if ("FAILURE_NOT_EXISTS".equals(status)) {
			ApplicationController.getInstance().showToast(
					getString(R.string.ERROR_LOGIN_INVALID_USER));
		} else if ("FAILURE_MISMATCH".equals(status)) {
			ApplicationController.getInstance().showToast(
					getString(R.string.ERROR_LOGIN_INVALID_PASSWORD));
		} else {
			ApplicationController.getInstance().showToast(
					getString(R.string.ERROR_SERVICE));
			logMessage(result.toString());
		}
	}

	/**
	 * A reply that cannot be parsed is ignored with no toast. On success, the login id is kept
	 * while the password and teacher name are cleared, the push user id is reset, and the session
	 * is reset. The "autoLogin" preference is left unchanged.
	 */
	private void handleLogoutResult(JSONObject result) {
		String status = "";
		try {
			status = result.getString("result");
		} catch (JSONException e) {
			return;
		}

		if ("SUCCESS".equals(status)) {
			Editable editable = this.loginIdInput.getText();

			preferencesEditor.putString("loginPw", "");

			if (editable != null) {
				preferencesEditor.putString("loginId", editable.toString());
			} else {
				preferencesEditor.putString("loginId", "");
			}

			preferencesEditor.putString("teacherName", "");
			preferencesEditor.commit();

			PushUser.setUserId(null);
			
			SessionHolder.reset();
		} else {
			logMessage(result.toString());
		}
	}

	/**
	 * Errors whose request type matches the logout path are silent. For the other requests, an
	 * errorMessage equal to the localized network-status string shows that string. Anything else
	 * first calls ApiClient.release and then shows the generic service error. A null errorMessage
	 * is treated as "".
	 */
	public void onLoginError(Throwable throwable, String errorMessage,
			String requestType) {
		postProgressDismiss();

		logMessage(throwable.toString());
		logMessage(errorMessage);

		if (errorMessage == null) {
			errorMessage = "";
		}

		if (requestType.equals(logoutRequest.getPath())) {
			// errors of this request are not shown to the user
		} else {
			if (errorMessage.equals(getString(R.string.ERROR_NETWORK_STATUS))) {
				ApplicationController.getInstance().showToast(
						getString(R.string.ERROR_NETWORK_STATUS));
			} else {
				ApiClient.release();
				ApplicationController.getInstance().showToast(
						getString(R.string.ERROR_SERVICE));
			}
		}
	}

	// method : Called when Back key is pressed
	@Override
	public void onBackPressed() {
		// While the form is visible, Back returns to the intro instead of leaving. From the intro,
		// Back finishes the activity.
		if (this.loginLayout.getVisibility() == View.VISIBLE) {
			showIntroLayout();
			return;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys adjust the music stream directly, showing the volume UI and playing a
		// sound, and the key event is consumed. The stream matches the one set with
		// setVolumeControlStream in onCreate.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// A dialog still showing is dismissed before the window is torn down. ViewUtils.recycle
		// then receives the whole decor view, and a garbage collection is requested.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}

		ViewUtils.recycle(getWindow().getDecorView());

		System.gc();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs for every finish call, including those inside onCreate. The incoming activity fades
		// in and the outgoing one has no exit animation.
		overridePendingTransition(android.R.anim.fade_in, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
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

	private void trackLoginEvent(String category, String action, String label) {
		if (AppConstants.featureEnabled) {
		}
	}

	private void logMessage(String message) {
	}
}
