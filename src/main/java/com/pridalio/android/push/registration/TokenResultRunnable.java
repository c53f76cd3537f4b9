/*
 * Delivers a registration result to the registrar's listener. The stored argument is the
 * registrar's token field read when run executes, not when notifyResult was called.
 */
package com.pridalio.android.push.registration;

import com.pridalio.android.push.WebChromeHost;

class TokenResultRunnable implements Runnable {

    final TokenRegistrar registrar;
    final WebChromeHost result;
    final String token;

    TokenResultRunnable(TokenRegistrar registrar, WebChromeHost result, String token) {
        this.registrar = registrar;
        this.result = result;
        this.token = token;
    }

    @Override
    public void run() {
        registrar.listener.onResult(result, token, registrar.token);
    }

}
