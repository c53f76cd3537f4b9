/*
 * Keeps push SDK settings in PreferencesHelper files: one app-wide file for app key, user id,
 * service zone, country, language and device id, and one file per push provider for its token and
 * agreement. The single instance is created lazily. Its constructor copies data from the legacy
 * SDK preferences for "FCM" and "TENCENT", skipping any provider that already has a token.
 * Provider files are opened on first use and cached by provider name.
 */
package com.pridalio.android.push.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pridalio.android.ServiceZone;
import com.pridalio.android.push.Agreement;
import com.pridalio.android.push.PushLogger;
import com.pridalio.android.util.PreferencesHelper;
import com.pridalio.android.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 유틸 클래스.
 *<p>
 *     SharedPreferences 객체를 {@link Context } 객체와 함께 생성 및 반환함.
 *</p>
 *<p>
 *     SharedPreferences에 토큰을 넣거나 뺄 때에는 {@link PreferencesHelper} 를 사용해야 함.
 *</p>
 */
public final class PushPreferences {

    private static final String TAG = PushPreferences.class.getSimpleName();

    /**
     * Built by the first getInstance call, using that call's Context. Later calls ignore their
     * context argument.
     */
    private static PushPreferences instance;
    private Map<String, PreferencesHelper> providerPreferences;
    private PreferencesHelper appPreferences;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }

        return instance;
    }

    private PushPreferences(Context context) {
        appPreferences = new PreferencesHelper(context, getPreferencesName());
        providerPreferences = new HashMap<>();

        // Migration runs inside the constructor, so it happens at most once per process, on the
        // first getInstance call.
        migrateLegacy(context, "FCM");
        migrateLegacy(context, "TENCENT");
    }

    /**
     * Each provider gets its own file, for example "FCM" maps to
     * "com.pridalio.PushCore.Preferences.FCM". App-wide values live in the file without a suffix.
     */
    private String preferencesName(String push) {
        return "com.pridalio.PushCore.Preferences." + push;
    }

    /**
     * Creates the helper for a provider on first request and reuses it afterwards, so each
     * provider file is opened once per instance.
     */
    private PreferencesHelper providerPreferences(Context context, String push) {
        if (!providerPreferences.containsKey(push)) {
            providerPreferences.put(push, new PreferencesHelper(context, preferencesName(push)));
        }
        return providerPreferences.get(push);
    }

    public String getToken(Context context, String push) {
        return providerPreferences(context, push).getString("token", null);
    }

    public void setToken(Context context, String push, String token) {
        PreferencesHelper preferences = providerPreferences(context, push);
        // A null token deletes the key, so getToken returns null again instead of a stale value.
        if (token == null) {
            preferences.remove("token");
        } else {
            preferences.putString("token", token);
        }
    }

    public String getAppKey() {
        return appPreferences.getString("app-key", null);
    }

    public String getUserId() {
        return appPreferences.getString("user-id", null);
    }

    public void setUserId(String userId) {
        // Null removes the key, so getUserId falls back to its null default.
        if (userId == null) {
            appPreferences.remove("user-id");
        } else {
            appPreferences.putString("user-id", userId);
        }
    }

    /**
     * Returns null when the stored name is missing or empty. A non-empty name goes to
     * ServiceZone.fromString with ServiceZone.DEFAULT as the fallback.
     */
    public ServiceZone getServiceZone() {
        String name = appPreferences.getString("service-zone", null);
        if (TextUtils.isEmpty(name))
            return null;
        return ServiceZone.fromString(name, ServiceZone.DEFAULT);
    }

    /**
     * Returns null when nothing is stored, the stored value is empty, or any of the three flags is
     * missing or cannot be read as a boolean, because getBoolean then throws JSONException.
     */
    public Agreement getAgreement(Context context, String push) {
        String agreement = providerPreferences(context, push).getString("agreement", null);
        if (TextUtils.isEmpty(agreement))
            return null;

        try {
            JSONObject json = new JSONObject(agreement);
            boolean isNotificationAgreement = json.getBoolean("allow-notifications");
            boolean isAdAgreement = json.getBoolean("allow-advertisements");
            boolean isNightAdAgreement = json.getBoolean("allow-night-advertisements");
            return Agreement.newBuilder(isNotificationAgreement).setAdAgreement(isAdAgreement).setNightAdAgreement(isNightAdAgreement).build();
        } catch (JSONException e) {
            PushLogger.error(TAG, "fail to get agreements from preferences", e);
        }

        return null;
    }

    /**
     * Writes the three flags as JSON under the same keys getAgreement reads, so the two methods
     * must change together. The agreement must not be null, since its getters are called before
     * anything else.
     */
    public void setAgreement(Context context, String push, Agreement agreement) {
        boolean isNotificationAgreement = agreement.isNotificationAgreement();
        boolean isAdAgreement = agreement.isAdAgreement();
        boolean isNightAdAgreement = agreement.isNightAdAgreement();

        JSONObject json;
        try {
            // put declares JSONException. If it throws, the error is logged and nothing is
            // written, so any earlier agreement stays in place.
            json = new JSONObject()
                    .put("allow-notifications", isNotificationAgreement)
                    .put("allow-advertisements", isAdAgreement)
                    .put("allow-night-advertisements", isNightAdAgreement);
        } catch (JSONException e) {
            PushLogger.error(TAG, "fail to put agreements to preferences", e);
            return;
        }

        providerPreferences(context, push).putString("agreement", json.toString());
    }

    public String getCountry() {
        return appPreferences.getString("country", null);
    }

    public void setCountry(String country) {
        appPreferences.putString("country", country);
    }

    public String getLanguage() {
        return appPreferences.getString("language", null);
    }

    public void setLanguage(String language) {
        appPreferences.putString("language", language);
    }

    public String getDeviceId() {
        return appPreferences.getString("did", null);
    }

    public void setDeviceId(String did) {
        appPreferences.putString("did", did);
    }

    // Moves token, locale and agreement from the legacy SDK preferences when no token is stored yet.
    private void migrateLegacy(Context context, String push) {
        // A stored token means this provider was already migrated or registered, so its legacy
        // data is left alone.
        if (!StringUtils.isNullOrEmpty(getToken(context, push))) {
            return;
        }
        SharedPreferences legacyApp = context.getSharedPreferences("toast.pushsdk", Context.MODE_PRIVATE);
        String appKey = legacyApp.getString("appKey", null);
        String uid = legacyApp.getString("uid", null);
        // The legacy per-provider file name needs both appKey and uid, so without either one there
        // is nothing to find.
        if (StringUtils.isNullOrEmpty(appKey) || StringUtils.isNullOrEmpty(uid)) {
            return;
        }

        // The legacy file for "FCM" uses the suffix "GCM", and other providers keep their own
        // name. For example, appKey "k", uid "u" and "TENCENT" give "toast.pushsdk.k.u@TENCENT".
        SharedPreferences legacy = context.getSharedPreferences("toast.pushsdk." + appKey + "." + uid + "@" + ("FCM".equals(push) ? "GCM" : push), Context.MODE_PRIVATE);
        String token = legacy.getString("token", null);
        if (StringUtils.isNullOrEmpty(token)) {
            return;
        }

        // Writing the token first also makes the check at the top skip this provider on later
        // runs.
        setToken(context, push, token);

        String country = legacy.getString("country", null);
        if (country != null) {
            setCountry(country);
        }

        String language = legacy.getString("language", null);
        if (language != null) {
            setLanguage(language);
        }

        // Any legacy flag that is missing is read as false.
        boolean isNotificationAgreement = legacy.getBoolean("isNotificationAgreement", false);
        boolean isAdAgreement = legacy.getBoolean("isAdAgreement", false);
        boolean isNightAdAgreement = legacy.getBoolean("isNightAdAgreement", false);
        Agreement agreement = Agreement.newBuilder(isNotificationAgreement).setAdAgreement(isAdAgreement).setNightAdAgreement(isNightAdAgreement).build();
        setAgreement(context, push, agreement);

        // Only the per-provider legacy file is cleared. The shared "toast.pushsdk" file keeps
        // appKey and uid, so the other provider can still be migrated.
        legacy.edit().clear().apply();
    }

    private String getPreferencesName() {
        return "com.pridalio.PushCore.Preferences";
    }

}
