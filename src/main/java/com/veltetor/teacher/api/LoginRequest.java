/*
 * Posts login credentials: setEmail and setPassword place the email and password into the request
 * parameters, which the inherited send transmits to the fixed login path.
 */
package com.veltetor.teacher.api;

import android.content.Context;

public class LoginRequest extends BaseRequest {
    /**
     * 로그인
     */
    public LoginRequest(Context context, ResultCallback callback, boolean debugMode) {
        super(context, callback, debugMode);
        setPath("/auth/login");
        setMethod("POST");
    }

    /**
     * @param email (Required) 회원 이메일
     */
    public void setEmail(String email) {
        params.put("email", email);
    }

    /**
     * @param password (Required) 회원 비밀번호
     */
    public void setPassword(String password) {
        params.put("password", password);
    }
}
