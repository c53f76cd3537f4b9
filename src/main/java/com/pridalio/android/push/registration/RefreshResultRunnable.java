/*
 * Carries one refresh result and its profile to the TokenRefresher's ProfileCallbackListener.
 * notifyRefresh hands it to ThreadUtils.post, so the listener is called from run, not inline in
 * the API callback.
 */
package com.pridalio.android.push.registration;

import com.pridalio.android.push.ProfileInfo;
import com.pridalio.android.push.WebChromeHost;

class RefreshResultRunnable implements Runnable {

    final TokenRefresher refresher;
    final WebChromeHost result;
    final ProfileInfo profile;

    RefreshResultRunnable(TokenRefresher refresher, WebChromeHost result, ProfileInfo profile) {
        this.refresher = refresher;
        this.result = result;
        this.profile = profile;
    }

    @Override
    public void run() {
        refresher.callback.onResult(result, profile);
    }

}
