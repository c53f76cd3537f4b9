/*
 * Hosts a full-screen WebView that loads the teacher site's course create page or course edit
 * page, chosen from the intent extras, and hands a result code back to the caller when it closes.
 * onCreate reads the extras, binds the loading overlay and configures the WebView through
 * setupWebView. It then calls prepareUrl, which builds the URL and passes it to loadPage to set
 * the session cookie and start the load. The page callbacks and the JavaScript bridge exposed as
 * "Android" are each built with this activity, whose package-private helpers cover the overlay,
 * popups, the browser, mail, stored credentials and finishing.
 */
package com.veltetor.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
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
import com.veltetor.teacher.util.session.SessionHolder;

public class AddCourseActivity extends Activity {

    WebView webView;

    String url;

    /**
     * Address the session cookie is set on. It is the same base URL as the page, dev or
     * production, so the cookie belongs to the host being loaded.
     */
    private String cookieDomain;
    
    /**
     * Created while the activity is built on the main thread. It is used to post the delayed hide
     * of the loading overlay.
     */
    final Handler handler = new Handler();
    
    Context context;
    
    FrameLayout loadingLayout;

    private ProgressBar loadingProgressBar;
    
    /**
     * Edit mode also needs a non-empty courseId, and onCreate forces this flag back to false when
     * the id is empty.
     */
    private boolean modifyMode = false;
    
    private String courseId = "";
    
    private String userId;
    
    private String userPassword;

    HttpAuthHandler authHandler;


    @SuppressLint("JavascriptInterface")

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;

		setContentView(R.layout.register_layout);
		
		// Missing extras, a missing "cid" and an empty "cid" all end in create mode. For example,
		// modify=true with no cid leaves courseId as "", and the check below resets modifyMode to
		// false.
		Bundle extras = getIntent().getExtras();
		
		if(extras != null) {
			modifyMode = extras.getBoolean("modify", false);
			
			String cid = extras.getString("cid");
			
			if (cid == null) {
				courseId = "";
			} 
			else {
				courseId = cid;				
			}
		}
		else {
			modifyMode = false;
			courseId = "";
		}
		
		if (courseId.isEmpty()) {
			modifyMode = false;
		}

		// The sync manager has to exist before getInstance() is called here and in loadPage,
		// onResume and onPause. Sync failures are swallowed so the page still loads.
		CookieSyncManager.createInstance(this);
        try{
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){}

        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        loadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent_layer));
        
        // Values passed to setProgressValue are read against a maximum of 100, so they work as
        // percentages.
        loadingProgressBar.setMax(100);
		
        // The WebView has to be set up before prepareUrl, because prepareUrl ends in loadPage,
        // which calls webView.loadUrl.
        setupWebView();
        
        prepareUrl();

    }
    
    private void prepareUrl() {
    	
        // The production base URL is the default. Debug mode switches both the page URL and the
        // cookie address to the dev base URL.
        url = AppConstants.appTeacherBaseUrl;
        cookieDomain = AppConstants.appTeacherBaseUrl;

        if (AppConstants.isDebugMode()) {
            url = AppConstants.devAppTeacherBaseUrl;
            cookieDomain = AppConstants.devAppTeacherBaseUrl;
        }
		
    	// In edit mode the modify path is appended and every "{cid}" in the resulting URL is
    	// replaced with the course id; a courseId of "42" turns each placeholder into 42. Create
    	// mode appends the create path with no substitution.
    	if (modifyMode) {
    		url += AppConstants.courseModifyPath;
        	url = url.replace("{cid}", courseId);
    	}
    	else {
    		url += AppConstants.courseCreatePath;
    	}

    	onUrlReady(url);
    	    	
        loadPage(url);
    	
    }
    
    void loadPage(String urlToLoad) {
        
        // The session's teacher info is stored as cookie "tinfo" for the page's address before
        // loadUrl, so the first request can already carry it.
        String cookieInfo = "tinfo=" + SessionHolder.getTeacherInfo();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(cookieDomain, cookieInfo);

        // Flushes the cookie before the load starts; any failure is ignored.
        try{
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){}

        webView.loadUrl(urlToLoad);

    }
    
    final void onUrlReady(String url) {
    	
    }

    /**
     * Makes the overlay visible and resets its bar to zero.
     */
    final void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);

        setProgressValue(0);

    }





    /**
     * Hides the overlay 200 ms later through the activity's handler. INVISIBLE keeps the overlay's
     * layout space, unlike GONE.
     */
    final void hideLoadingDelayed() {



        final Runnable r = new Runnable() {

            public void run() {

                loadingLayout.setVisibility(View.INVISIBLE);

            }

        };



        handler.postDelayed(r, 200);

    }


    
    void setProgressValue(int progress) {

        loadingProgressBar.setProgress(progress);

    }



    /**
     * Opens the URL in PopupActivity, passed as the "url" extra.
     */
    void openPopup(String url) {

        Intent intent = new Intent(context, PopupActivity.class);

        intent.putExtra("url", url);

        startActivity(intent);

    }



    /**
     * Passes the URL to whichever app handles ACTION_VIEW for it.
     */
    final void openInBrowser(String url) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(browserIntent);

    }



    /**
     * Builds a mailto: URI for the given address with an empty subject. The send is always shown
     * through an app chooser titled with SEND_MAIL.
     */
    final void sendMail(String email) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

        startActivity(Intent.createChooser(emailIntent, getString(R.string.SEND_MAIL)));

    }







    @SuppressLint("JavascriptInterface")

    private void setupWebView() {

        webView = (WebView) findViewById(R.id.webview);

        webView.setVisibility(View.VISIBLE);

        webView.clearView();



        WebSettings settings = webView.getSettings();

        // JavaScript must be on for page scripts to reach the "Android" bridge added below.
        settings.setJavaScriptEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        settings.setDomStorageEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setSupportMultipleWindows(true);



        webView.setWebChromeClient(new CourseWebChromeClient(this));
        
        webView.setWebViewClient(new AddCourseWebViewClient(this));

        // One bridge object gets an error callback, a register-info callback and a handler, each
        // holding this activity. The object is exposed to page scripts as window.Android.
        WebAppInterface webAppInterface = new WebAppInterface(this);


        webAppInterface.setWebViewErrorHandler(new AddCourseCallback(this));
        webAppInterface.setRegisterInfo(new AddCourseResultCallback(this));
        webAppInterface.setWebViewHandler(new AddCourseListener(this));
        webView.addJavascriptInterface(webAppInterface, "Android");
        
        webView.clearHistory();
    }
    
	/**
	 * Returns the installed package's versionName, or "" if the package manager cannot find this
	 * package.
	 */
	final String getAppVersionName() {

		try {

			return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {

			return "";

		}

	}


	/**
	 * Keeps the id and password that finishWithResult returns for result flagBit64.
	 */
	final void setCredentials (String id, String password) {
		userId = id;
		userPassword = password;
	}

    @Override

    public void onDestroy() {

        super.onDestroy();

        ViewUtils.releaseViews(getWindow().getDecorView());
        
        System.gc();
    }
    
    /**
     * A result intent is always returned. It carries "id" and "pw" only when result equals
     * flagBit64, and both are null if setCredentials was never called.
     */
    public void finishWithResult(int result) {
		Intent returnIntent = new Intent();
		if (result == AppConstants.flagBit64) {
			returnIntent.putExtra("id", userId);
			returnIntent.putExtra("pw", userPassword);
		}
		
        setResult(result, returnIntent);
        finish();
    }



    @Override

    public void onBackPressed() {
    	
    	// Back always closes with flagBit8 and does not step back through the WebView's own
    	// history.
    	finishWithResult(AppConstants.flagBit8);
    	
    }



    @Override

    public void onResume(){

        super.onResume();

        try{
            // Cookie syncing starts on resume and stops on pause, with errors ignored.
            CookieSyncManager.getInstance().startSync();
        }catch (Exception e){}

        if(webView != null){
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            webView.resumeTimers();
        }

    }



    @Override

    public void onPause(){

        super.onPause();

        try{
            CookieSyncManager.getInstance().stopSync();
        }catch (Exception e){}

        if(webView != null){
            webView.pauseTimers();
        }

    }



    @Override

    public void onStart(){

        super.onStart();



        if(AppConstants.featureEnabled){



        }

    }



    @Override

    public void onStop(){

        super.onStop();



        if(AppConstants.featureEnabled){



        }

    }

}
