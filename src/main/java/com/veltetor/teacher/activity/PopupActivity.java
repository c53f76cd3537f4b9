/*
 * Shows the page named by the "url" extra in a WebView with JavaScript, DOM storage and multiple
 * windows enabled. It exposes a WebAppInterface to page scripts under the name "Android", with
 * listener objects built on this activity as its handlers. Back steps through web history and
 * finishes the activity once there is none. Cookie sync and WebView timers run between onResume
 * and onPause.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.WebAppInterface;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.ViewUtils;

public class PopupActivity extends Activity
{
	WebView webView;
	Context context;
	ProgressDialog progressDialog;
	
	HttpAuthHandler authHandler;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_layout);

		context = PopupActivity.this;
		// Null if the starter gave no url extra; setupWebView loads the value unchanged.
		url = getIntent().getStringExtra("url");
		initProgressDialog();
		setupWebView();
	}
	
	final void sendMail(String mailto)
	{
		// Uri.fromParts makes the address the scheme-specific part of a mailto URI, so the chooser
		// offers apps that handle SENDTO for mailto.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailto, null));
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(emailIntent, getString(R.string.SEND_MAIL)));
	}
	
	private void initProgressDialog()
	{
		progressDialog = ApplicationController.createProgressDialog(this);
	}
	
	private void setupWebView()
	{
		webView = (WebView) findViewById(R.id.web_view);
		webView.setVisibility(View.VISIBLE);
		webView.clearView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(PluginState.ON_DEMAND);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		// With multiple windows supported, window.open requests go to the chrome client's window
		// callbacks instead of loading in this view.
		webSettings.setSupportMultipleWindows(true);
		
		webView.setWebChromeClient(new PopupWebChromeClient(this));
		webView.setWebViewClient(new PopupWebViewClient(this));
		WebAppInterface webAppInterface = new WebAppInterface(this);
		// Page scripts reach these handlers through the object registered below as "Android"; each
		// listener is constructed with this activity.
		webAppInterface.setWebViewErrorHandler(new PopupGoBackListener(this));
	    webAppInterface.setWebViewHandler(new PopupCloseListener(this));
	    webView.addJavascriptInterface(webAppInterface, "Android");
	    webView.loadUrl(url);
	}

	final String getAppVersion()
	{
		// Stays empty when the package lookup throws NameNotFoundException.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try
		{
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionName;
	}

	@Override
	public void onBackPressed()
	{
		// The dialog is created in onCreate, so it is never null here. While it shows, back is
		// ignored; otherwise it steps back in web history and finishes only when there is no
		// history left.
		if (progressDialog.isShowing())
		{
			return;
		}
		else
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
		ViewUtils.releaseViews(getWindow().getDecorView());
		System.gc();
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
		try
		{
			// Cookie sync runs only while the activity is in the foreground, and any exception
			// from the sync manager is ignored so that resume goes on.
			CookieSyncManager.getInstance().startSync();
		}
		catch (Exception e)
		{
		}
		if (webView != null)
		{
			// resumeTimers and pauseTimers act on every WebView in the process, not just this one,
			// so the two calls are paired across onResume and onPause.
			webView.resumeTimers();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
        try
        {
            CookieSyncManager.getInstance().stopSync();
        }
        catch (Exception e)
        {
		}
		if (webView != null)
		{
            webView.pauseTimers();
		}
	}
}
