/*
 * Takes the token a push provider returns and turns it into a registration request to the push
 * server. A failed result or an empty token ends the flow at once through notifyResult with a null
 * token. Otherwise it fills in any missing user id and agreement on the shared TokenRegistrar,
 * builds the request, and sends it with a RegisterCallback that reports the outcome.
 */
package com.pridalio.android.push.registration;

import android.text.TextUtils;

import com.pridalio.android.push.Agreement;
import com.pridalio.android.push.PushParams;
import com.pridalio.android.push.TenantInfo;
import com.pridalio.android.push.TokenListener;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.push.api.PushApiClient;
import com.pridalio.android.push.api.RegisterTokenRequest;
import com.pridalio.android.push.api.RegisterTokenRequestBuilder;
import com.pridalio.android.push.device.DeviceIdentifier;
import com.pridalio.android.util.StringUtils;
import com.pridalio.android.util.TimeZoneUtils;

class TokenCallback implements TokenListener {

    final TokenRegistrar registrar;

    TokenCallback(TokenRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onResult(WebChromeHost result, String token) {
        if (result.isFailure()) {
            registrar.logError("GET_TOKEN", token, "Failed to get a token with a push provider", result.getMessage());
            registrar.notifyResult(result, null);
            return;
        }

        // A successful result can still carry no token. This case is reported with code 101 and
        // logged with the original result message.
        if (StringUtils.isNullOrEmpty(token)) {
            registrar.logError("GET_TOKEN", token, "Failed to get a token with a push provider", result.getMessage());
            registrar.notifyResult(new WebChromeHost(101, "Token is null or empty"), null);
            return;
        }
        String did = DeviceIdentifier.get(registrar.context);

        TenantInfo tenant = registrar.config.getTenant();
        String stored = registrar.config.getSavedToken();
        String pushToken = token;
        // With a tenant, the new token and the saved token get the same suffix so the comparison
        // below treats them alike. An empty saved token stays empty. For example, token "abc",
        // tenant "t1" and an empty saved token give pushToken "abc#tenant=t1", and no previous
        // token is sent.
        if (tenant != null) {
            pushToken += "#tenant=" + tenant.getId();
            if (!TextUtils.isEmpty(stored)) {
                stored += "#tenant=" + tenant.getId();
            }
        }

        if (StringUtils.isNullOrEmpty(registrar.token)) {
            registrar.token = did;
        }
        if (registrar.agreement == null) {
            Agreement agreement = registrar.config.getAgreement();
            registrar.agreement = (agreement == null ? Agreement.getDefault() : agreement);
        }

        PushParams params = registrar.config.getParams();
        String pushType = registrar.config.getPushProvider().getPushType();
        RegisterTokenRequestBuilder request = RegisterTokenRequest.newBuilder(pushToken)
                .setAgreement(registrar.agreement)
                .setCountry(params.getCountry())
                .setLanguage(params.getLanguage())
                .setDeviceId(did)
                .setPushType(pushType)
                .setTimeZone(TimeZoneUtils.getTimeZoneId())
                .setUserId(registrar.token);
        // A previous token is attached only when one was saved and it differs from the new value.
        // Re-registering the same token therefore sends no previous token and logs no refresh
        // event.
        if (!StringUtils.isNullOrEmpty(stored) && !pushToken.equals(stored)) {
            registrar.logEvent("REGISTER", pushToken, stored, "Refresh a token");
            request.setPreviousToken(stored);
        }

        // RegisterCallback receives the raw provider token, not pushToken, so listeners see the
        // token without the tenant suffix.
        new PushApiClient(registrar.context, params.getServiceZone()).execute(params.getAppKey(), request.build(), new RegisterCallback(this, token));
    }

}
