/*
 * Turns the API result of TokenRefresher.refresh into a notifyRefresh call. On success it passes
 * the ProfileInfo body; on failure it wraps the exception message and cause with code 104 and
 * passes a null profile.
 */
package com.pridalio.android.push.registration;

import com.pridalio.android.push.ProfileInfo;
import com.pridalio.android.push.ToastPushException;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.push.api.ResultCallback;

class RefreshCallback implements ResultCallback<ProfileInfo> {

    final TokenRefresher refresher;

    RefreshCallback(TokenRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onSuccess(ProfileInfo body) {
        refresher.notifyRefresh(WebChromeHost.success(), body);
    }

    @Override
    public void onFailure(ToastPushException e) {
        WebChromeHost result = new WebChromeHost(104, e.getMessage(), e);
        refresher.notifyRefresh(result, null);
    }

}
