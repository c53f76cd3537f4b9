/*
 * Forwards each pair of values it is notified about straight to the register activity's
 * setCredentials, keeping the argument order.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ValuePairListener;

class RegisterCallbackForwarder implements ValuePairListener {
    final RegisterActivity activity;

    RegisterCallbackForwarder(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onValuesChanged(String str, String str2) {
        this.activity.setCredentials(str, str2);
    }
}
