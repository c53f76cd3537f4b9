/*
 * Receives an id and a name through receiveLoginInfo.
 */
package com.veltetor.teacher.component;

public interface LoginInfoCallback {
    void receiveLoginInfo(String id, String name);
}
