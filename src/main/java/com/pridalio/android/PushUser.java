package com.pridalio.android;

import com.pridalio.android.push.storage.PushPreferences;
import com.veltetor.teacher.application.ApplicationController;

/**
 * Push SDK facade for the app's user id.
 */
public final class PushUser {

    private PushUser() {
    }

    /**
     * Sets the user id that the SDK sends with its logs and push token records; null clears it.
     * It is kept in PushPreferences, where the SDK's senders read it (getUserId).
     */
    public static void setUserId(String userId) {
        PushPreferences.getInstance(ApplicationController.getInstance()).setUserId(userId);
    }
}
