/*
 * Receives the profile requested by TokenRegistrar.fetchConfig and fills in only the registrar's
 * token and agreement that are still unset, then continues registration through requestToken2.
 */
package com.pridalio.android.push.registration;

import com.pridalio.android.push.ProfileCallbackListener;
import com.pridalio.android.push.ProfileInfo;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.util.StringUtils;

class ProfileCallback implements ProfileCallbackListener {

    final TokenRegistrar registrar;

    ProfileCallback(TokenRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onResult(WebChromeHost result, ProfileInfo profile) {
        if (result.isSuccess() && profile != null) {
            if (StringUtils.isNullOrEmpty(registrar.token)) {
                registrar.token = profile.getUserId();
            }
            if (registrar.agreement == null) {
                registrar.agreement = profile.getAgreement();
            }
        }
        // This runs whether or not the profile fetch succeeded, so a failed fetch still moves on
        // to token acquisition with the values the registrar already holds.
        registrar.requestToken2();
    }

}
