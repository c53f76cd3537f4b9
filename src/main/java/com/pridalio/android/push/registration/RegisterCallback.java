/*
 * Ends a registration that TokenCallback started. On success it reports the raw provider token
 * captured at construction, not the tenant-suffixed value sent to the server. On failure it
 * reports code 104 with the exception and a null token.
 */
package com.pridalio.android.push.registration;

import com.pridalio.android.push.ToastPushException;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.push.api.ResultCallback;

class RegisterCallback implements ResultCallback<String> {

    final TokenCallback callback;
    final String token;

    RegisterCallback(TokenCallback callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onSuccess(String body) {
        callback.registrar.notifyResult(WebChromeHost.success(), this.token);
    }

    @Override
    public void onFailure(ToastPushException e) {
        WebChromeHost result = new WebChromeHost(104, e.getMessage(), e);
        callback.registrar.notifyResult(result, null);
    }

}
