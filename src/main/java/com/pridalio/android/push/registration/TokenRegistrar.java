package com.pridalio.android.push.registration;

import android.content.Context;

import com.pridalio.android.logger.LogLevel;
import com.pridalio.android.push.Agreement;
import com.pridalio.android.push.PushConfig;
import com.pridalio.android.push.TenantInfo;
import com.pridalio.android.push.WebChromeHost;
import com.pridalio.android.push.log.PushEventLogger;
import com.pridalio.android.util.StringUtils;
import com.pridalio.android.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registrar for TOAST Push token.
 *<p>
 *     This class registers the acquired token from push provider to TOAST server;
 *<p/>
 *<p>
 *     Instead of executing multiple instances simultaneously,
 *     it would be wise to invoke {@link #start()} method once in application instance.
 *</p>
 */
public final class TokenRegistrar {

    /**
     * Despite its name, this holds the user id sent with registration. It starts from the tenant
     * or config, then is filled from the profile, then from the device id.
     */
    final Context context;
    final PushConfig config;
    final RegistrationListener listener;
    String token;
    Agreement agreement;

    /**
     * Constructs registrar object.
     *
     * @param context Context.
     * @param config Push configuration object.
     * @param agreement user agreement for advertisement.
     * @param listener result listener.
     */
    public TokenRegistrar(Context context, PushConfig config, Agreement agreement, RegistrationListener listener) {
        this.context = context;
        this.config = config;
        this.agreement = agreement;
        this.listener = listener;

        TenantInfo tenantInfo = config.getTenant();
        // When a tenant is set, its user id is used and the config user id is ignored, even if the
        // tenant's is empty.
        token = tenantInfo == null ? config.getUserId() : tenantInfo.getUserId();
    }

    /**
     * Starts token registration procedure.
     */
    public void start() {
        // The profile is fetched only to fill a missing user id or agreement. Either path ends in
        // requestToken2, because ProfileCallback continues on failure too.
        if (StringUtils.isNullOrEmpty(token) || agreement == null) {
            fetchConfig();
        } else {
            requestToken2();
        }
    }

    private void fetchConfig() {
        config.requestProfile(context, new ProfileCallback(this));
    }

    /**
     * Each run posts exactly one result: from TokenCallback's early failures or from
     * RegisterCallback.
     */
    final void requestToken2() {
        config.getPushProvider().requestToken(context, new TokenCallback(this));
    }

    /**
     * The listener is called from a runnable posted through ThreadUtils, not on the thread that
     * produced the result.
     */
    final void notifyResult(WebChromeHost result, String provider) {
        ThreadUtils.post(new TokenResultRunnable(this, result, provider));
    }

    /**
     * The logged user id is whatever the token field holds at call time, so it may still be empty
     * before the fallbacks run.
     */
    final void logEvent(String event, String provider, String previous, String message) {
        PushEventLogger.log(context, event, config.getDeviceId(), token, provider, previous, message);
    }

    /**
     * The cause goes into the extra map under "detailMessage", and the message argument is passed
     * as null.
     */
    final void logError(String event, String provider, String error, String cause) {
        Map<String, Object> additional = new HashMap<String, Object>();
        additional.put("detailMessage", cause);
        PushEventLogger.log(context, LogLevel.ERROR, event, config.getDeviceId(), token, provider, error, null, additional);
    }

}
