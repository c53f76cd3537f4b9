/*
 * Declares one callback, onAction, with no arguments and no result.
 */
package com.veltetor.teacher.component;

public interface AttachmentActionCallback {
    void onAction();
}
