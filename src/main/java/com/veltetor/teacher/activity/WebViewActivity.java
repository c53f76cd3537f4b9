/*
 * In-app browser screen. It loads the URL from the intent with the session token set as a cookie,
 * optionally shows a toolbar, and exposes a WebAppInterface to page scripts under the name
 * Android. onCreate reads the intent, sets up views and the progress dialog, then configures the
 * WebView and loads the page. That order matters because configureWebView reads the url field.
 * syncCookies copies the WebView's cookies for the loaded URL into the shared HTTP cookie store,
 * so native requests can send the same session.
 */
package com.veltetor.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.veltetor.teacher.R;
import com.veltetor.teacher.api.CookieStoreHolder;
import com.veltetor.teacher.application.ApplicationController;
import com.veltetor.teacher.component.WebAppInterface;
import com.veltetor.teacher.databinding.PopupLayoutBinding;
import com.veltetor.teacher.util.AppConstants;
import com.veltetor.teacher.util.ViewUtils;
import com.veltetor.teacher.util.session.SessionHolder;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.regex.Pattern;

public class WebViewActivity extends AppCompatActivity {

    /*************************
     * Activity lifecycle
    *************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.popup_layout);

        context = this;

        // CookieSyncManager must be created here before the getInstance calls in loadPage,
        // onResume, onPause and syncCookies. Sync errors are ignored.
        if(Build.VERSION.SDK_INT >= 21) {
            CookieSyncManager.createInstance(this);
            try {
                CookieSyncManager.getInstance().sync();
            } catch(Exception e) {}
        } else {
            CookieSyncManager.createInstance(this);
            try {
                CookieSyncManager.getInstance().sync();
            } catch(Exception e) {}
        }

        // Debug builds target the development base URL. The session cookie is set against this
        // base URL, not the page URL.
        if(AppConstants.isDebugMode()) {
            baseUrl = AppConstants.devAppTeacherBaseUrl;
        } else {
            baseUrl = AppConstants.appTeacherBaseUrl;
        }
        cookieDomain = AppConstants.siteDomain;

        url = getIntent().getStringExtra("url");

        showToolbar = getIntent().getBooleanExtra("EXTRA_SHOW_TOOLBAR", false);
        showProgress = getIntent().getBooleanExtra("progressDialog",false);
        setupViews();

        createProgressDialog();

        configureWebView();
    }

    /************************
     * Setup views
     * ***********************/
    private void setupViews() {
        // GONE removes the toolbar from layout entirely, so the WebView takes its space.
        binding.toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        binding.backButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void loadPage(String uri) {
        String token = SessionHolder.getToken();
        CookieManager cookieManager = CookieManager.getInstance();
        // The session token goes in as the tinfo cookie before the load, so the first request
        // already carries it. For example, token abc is stored as tinfo=abc.
        cookieManager.setCookie(baseUrl, "tinfo=" + token);

        if(Build.VERSION.SDK_INT >= 21) {
            try {
                CookieSyncManager.getInstance().sync();
            } catch(Exception e) {}
        } else {
            try {
                CookieSyncManager.getInstance().sync();
            } catch(Exception e) {}
        }

        binding.webView.loadUrl(uri);
    }

    final void onUrlLoaded(String url) {
        return;
    }

    final void sendMail(String toEmail) {
        // fromParts encodes the address into a mailto URI. ACTION_SENDTO with that URI limits the
        // chooser to mail apps, with an empty subject.
        Uri uri = Uri.fromParts("mailto", toEmail, null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(intent, getString(R.string.SEND_MAIL)));
    }

    private void createProgressDialog() {
        progressDialog = ApplicationController.createProgressDialog(this);
    }

    private void configureWebView(){
        binding.webView.setVisibility(View.VISIBLE);
        binding.webView.clearView();

        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript must be on for the bridge. DOM storage is enabled for the page, and multiple
        // windows let pages open new windows through the chrome client.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportMultipleWindows(true);

        binding.webView.setWebChromeClient(new WebViewChromeClient(this));
        binding.webView.setWebViewClient(new WebViewPageClient(this));

        // The bridge gets two listeners from this activity, one as its error handler and one as
        // its general handler. It is then exposed to page scripts as window.Android.
        WebAppInterface appInterface = new WebAppInterface(this);
        appInterface.setWebViewErrorHandler(new WebViewBackListener(this));
        appInterface.setWebViewHandler(new WebViewBridgeListener(this));

        binding.webView.addJavascriptInterface(appInterface, "Android");

        // The page loads last, so both clients and the bridge are in place for the first request.
        loadPage(url);

    }

    @Override
    public void onBackPressed() {
        //webView canGoBack
        if(progressDialog.isShowing()) {
            // Back is ignored while the progress dialog is showing. Otherwise it steps back
            // through WebView history and closes the screen only when no history is left.
            return;
        }
        if(binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed so it is not left attached to the destroyed window.
        if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        View decor = getWindow().getDecorView();
        ViewUtils.unbindViews(decor);

        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Cookie syncing starts here and stops in onPause, matching the visible lifetime.
            CookieSyncManager.getInstance().startSync();
        } catch(Exception e) {}

        if(binding.webView != null) {
            // pauseTimers affects every WebView in the process, so timers must be resumed here
            // after onPause paused them.
            binding.webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            CookieSyncManager.getInstance().stopSync();
        } catch(Exception e) {}

        if(binding.webView != null) {
            binding.webView.pauseTimers();
        }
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
     * Returns this package's versionName, or an empty string if the lookup fails. It needs the
     * context field set in onCreate.
     */
    final String getAppVersion() {
        String result = "";
        try {
            result =  context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {  }

        return result;
    }

    public void finishWithResult(int resultCode) {
        // An empty intent is attached as the result data.
        setResult(resultCode, new Intent());
        finish();
    }

    final void syncCookies() {
        // remove all old cookies
        try {
            // Flushes WebView cookies first, then empties the shared store so only the cookies for
            // url remain.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {  }
        CookieStoreHolder.getCookieStore().clear();

        // If cookies exist, add cookies to cookie store
        if(CookieManager.getInstance().hasCookies()) {
            // getCookie returns every cookie for url as one string, such as a=1; b=2.
            String cookies = CookieManager.getInstance().getCookie(url);
            if(cookies != null && !cookies.isEmpty()) {
                Pattern cookieSplitPattern = Pattern.compile(";");
                Pattern nameValuePattern = Pattern.compile("=");

                String[] cookieList = cookieSplitPattern.split(cookies);
                if(cookieList != null && cookieList.length > 0) {
                    for(int i=0; i<cookieList.length; i++) {
                        if(cookieList[i] != null) {
                            // The limit of 2 keeps values that contain '=' whole. For example, "
                            // k=ab=c" gives name k and value ab=c after trimming. Entries with no
                            // '=' are skipped.
                            String[] parts = nameValuePattern.split(cookieList[i], 2);
                            if(parts == null || parts.length != 2) continue;
                            if(parts[1] == null) parts[1] = "";
                            BasicClientCookie basicCookie = new BasicClientCookie(parts[0].trim(), parts[1].trim());
                            // Every copied cookie gets path / and the site domain, whatever scope
                            // it had in the WebView.
                            basicCookie.setPath("/");
                            basicCookie.setDomain(cookieDomain);
                            CookieStoreHolder.getCookieStore().addCookie(basicCookie);
                        }
                    }
                }
            }
        }
    }

    PopupLayoutBinding binding;
    /**
     * Set to this activity in onCreate and used by getAppVersion.
     */
    Context context;
    ProgressDialog progressDialog;

    private String baseUrl;
    private String cookieDomain;

    private String url;
    private boolean showToolbar;
    /**
     * Pending HTTP auth request for this screen's WebView.
     */
    HttpAuthHandler authHandler;
    boolean showProgress = false;
}
