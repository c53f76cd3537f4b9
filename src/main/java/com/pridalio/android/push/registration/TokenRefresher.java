package com.pridalio.android.push.registration;

import android.content.Context;
import android.text.TextUtils;

import com.pridalio.android.push.ProfileCallbackListener;
import com.pridalio.android.push.ProfileInfo;
import com.pridalio.android.push.PushConfig;
import com.pridalio.android.push.PushParams;
import com.pridalio.android.push.TenantInfo;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.push.api.PushApiClient;
import com.pridalio.android.push.api.TokenInfoRequest;
import com.pridalio.android.util.ThreadUtils;

/**
 * Refresher for TOAST Push token.
 *<p>
 *     This class refreshes the pending push token at TOAST server;
 *<p/>
 *<p>
 *     Instead of executing multiple instances simultaneously,
 *     it would be wise to invoke {@link #refresh()} method once in application instance.
 *</p>
 */
public final class TokenRefresher {

    /**
     * Receives every refresh outcome, posted through ThreadUtils.
     */
    final ProfileCallbackListener callback;
    private final Context context;
    private final PushConfig config;

    /**
     * Constructs refresher object.
     *
     * @param context Context.
     * @param config Push configuration object.
     * @param callback callback which accepts user profile.
     */
    public TokenRefresher(Context context, PushConfig config, ProfileCallbackListener callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Starts token refreshing procedure.
     */
    public void refresh() {
        PushParams params = config.getParams();
        String deviceId = config.getDeviceId();
        String token = config.getSavedToken();
        // Without a saved token nothing is sent. The callback gets code 105 and a null profile.
        if (TextUtils.isEmpty(token)) {
            notifyRefresh(new WebChromeHost(105, "Token has never been registered."), null);
            return;
        }

        // Uses the same suffix format as registration, so a tenant token "abc" with id "t1" is
        // looked up as "abc#tenant=t1".
        TenantInfo tenant = config.getTenant();
        if (tenant != null) {
            token += "#tenant=" + tenant.getId();
        }

        TokenInfoRequest refresh = new TokenInfoRequest(token, deviceId);
        // The outcome arrives in RefreshCallback, which posts it back through notifyRefresh.
        new PushApiClient(context, params.getServiceZone()).execute(params.getAppKey(), refresh, new RefreshCallback(this));
    }

    final void notifyRefresh(WebChromeHost result, ProfileInfo profileInfo) {
        ThreadUtils.post(new RefreshResultRunnable(this, result, profileInfo));
    }

}
