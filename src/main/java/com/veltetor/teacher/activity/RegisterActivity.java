/*
 * Hosts a registration web page in a WebView and reports the outcome to the caller through the
 * activity result. onCreate prepares the loading overlay and the WebView, then loads the base URL,
 * picked by debug mode, with registerPath appended. The page reaches native code through the
 * "Android" JavaScript interface and the WebView client helpers. These can store credentials,
 * drive the loading overlay, or open popups and external URLs. finishWithCode returns the stored
 * id and password only for flagBit64, and the back key finishes with flagBit8.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.WebAppInterface;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.ViewUtils;

public class RegisterActivity extends Activity {
	private String userId;
	private String password;
	
    String url;
	WebView webView;
	Context context;
	HttpAuthHandler authHandler;
	FrameLayout loadingLayout;
	private ProgressBar loadingBar;
	
	/**
	 * Runs the delayed hide of the loading overlay on the main thread.
	 */
	final Handler handler = new Handler();

	// Accessors used by the helper classes in this package.
	static void access$2300(RegisterActivity activity, int i) {
		activity.updateProgress(i);
	}

	static void access$2400(RegisterActivity activity, String s) {
		activity.openPopup(s);
	}

	static void access$2700(RegisterActivity activity, String s) {
		activity.openUrl(s);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.register_layout);
        
        this.loadingLayout = (FrameLayout) this.findViewById(R.id.loadingLayout);
		this.loadingBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
		this.loadingLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent_layer));
		// With a maximum of 100, updateProgress values from 0 to 100 fill the bar proportionally.
		this.loadingBar.setMax(100);
		
		this.setupWebView();
		this.loadRegisterPage();
	}
    
    private void loadRegisterPage() {
    	url = AppConstants.appTeacherBaseUrl;
    	// In debug mode the development base URL replaces the release one before the path is
    	// appended.
    	if (AppConstants.isDebugMode()) url = AppConstants.devAppTeacherBaseUrl;
    	url += AppConstants.registerPath;
    	
    	webView.loadUrl(url);
    }
    
    final void showLoading() {
    	loadingLayout.setVisibility(View.VISIBLE);
    	// Resets progress so each new load starts from an empty bar.
    	loadingBar.setProgress(0);
    }
    
    final void hideLoadingDelayed() {
    	// The overlay is hidden by a task posted 200 ms later.
    	handler.postDelayed(new RegisterHideViewTask(this), 200);
    }
    
    private void updateProgress(int progress) {
    	loadingBar.setProgress(progress);
    }
    
	private void openPopup(String url) {
		Intent i = new Intent(context, PopupActivity.class);
		i.putExtra("url", url);
		startActivity(i);
    }
	
    private void openUrl(String url) {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	this.startActivity(intent);
    }
    
	final void sendMail(String email) {
		// A mailto intent with an empty subject, offered through a chooser.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent, getString(R.string.SEND_MAIL)));
    }
    
    private void setupWebView() {
		webView = (WebView) this.findViewById(R.id.webview);
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		// With multiple windows enabled, requests for new windows go to the chrome client.
		settings.setSupportMultipleWindows(true);
		
		webView.setWebChromeClient(new RegisterWebChromeClient(this)); 
		webView.setWebViewClient(new RegisterWebViewClient(this));
		
		WebAppInterface jsInterface = new WebAppInterface(this);
		jsInterface.setWebViewErrorHandler(new GoBackCallback(this));
		jsInterface.setRegisterInfo(new RegisterCallbackForwarder(this));
		jsInterface.setWebViewHandler(new KeyboardVisibilityCallback(this));
		// The page's scripts reach this object under the name "Android".
		webView.addJavascriptInterface(jsInterface, "Android");

		webView.clearHistory();
	}
	
	final void setCredentials(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}
	
	/**
	 * Returns the installed versionName, or "" when the package lookup fails.
	 */
	final String getAppVersion() {
		String version = "";
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
    public void onDestroy() {
		super.onDestroy();
		ViewUtils.releaseView(getWindow().getDecorView());
		System.gc();
	}

    public void finishWithCode(int resultCode) {
		Intent i = new Intent();
    	// Only flagBit64 carries the stored id and password back to the caller; other codes return
    	// an empty intent.
    	if (resultCode == AppConstants.flagBit64) {
    		i.putExtra("id", userId);
    		i.putExtra("pw", password);
    	}
    	
    	setResult(resultCode, i);
		this.finish();
	}

	final void logDebug(String msg) {
	}

	@Override
	public void onBackPressed() {
		finishWithCode(AppConstants.flagBit8);
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean featureEnabled = AppConstants.featureEnabled;
	}

	@Override
	public void onStop() {
		super.onStop();
		boolean featureEnabled = AppConstants.featureEnabled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Failures of the cookie sync calls are ignored. resumeTimers and pauseTimers act on all
		// WebViews in the process, not only this one.
		try { CookieSyncManager.getInstance().startSync(); } catch (Exception e) {}
		if (webView != null) webView.resumeTimers();
	}

	@Override
	public void onPause() {
		super.onPause();
		try { CookieSyncManager.getInstance().stopSync(); } catch (Exception e) {}
		if (webView != null) webView.pauseTimers();
	}
}
