package com.pridalio.android.push.listener;

import android.content.Context;

/**
 * Deprecated listener kind that receives a PushAction together with an Android Context.
 */
@Deprecated
public interface DeprecatedPushListener extends PushListener {
    @Deprecated
    void onReceiveDeprecatedAction(Context context, PushAction pushAction);
}
