/*
 * Prepares a POST whose path embeds the course id given at construction, ending in
 * activateDefaultView; no parameters are added here.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class ActivateDefaultViewRequest extends BaseRequest {
    public ActivateDefaultViewRequest(Context context, ResultCallback callback, boolean debugMode, String cid) {
        super(context, callback, debugMode);
        setPath("/course/" + cid + "/activateDefaultView");
        setMethod("POST");
    }
}
