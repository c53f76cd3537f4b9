package com.pridalio.android.push.registration;

import com.pridalio.android.push.WebChromeHost;

/**
 * Listener interface which notifies the registration result.
 */
public interface RegistrationListener {

    /**
     * Notifies the registration result to this listener.
     *
     * @param result result code.
     * @param token push token which is registered into TOAST server. Returns null if the registration failed.
     * @param stored identifier held by the registrar when the result is notified.
     */
    void onResult(WebChromeHost result, String token, String stored);

}
