/*
 * Exposes methods to page scripts through the JavascriptInterface annotation and forwards each
 * call, with its arguments in order, to one of three handlers supplied by the setters. Login info
 * goes to registerInfo, retry goes to webViewErrorHandler, and every other call goes to
 * webViewHandler. Bridge calls arrive on a WebView background thread rather than the UI thread, so
 * handlers that touch views must switch threads.
 */
package com.veltetor.teacher.component;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    Context context;
    ValuePairListener registerInfo;
    AttachmentActionCallback webViewErrorHandler;
    AttachmentEventListener webViewHandler;

    public WebAppInterface(Context context){this.context = context;}

    /**
     * There is no null check here, so registerInfo must be set before a page calls this.
     */
    @JavascriptInterface
    public void setLoginInfo(final String id, final String name){
        registerInfo.onValuesChanged(id, name);
    }

    @JavascriptInterface
    public void retry(){
        webViewErrorHandler.onAction();
    }

    /**
     * Returns quietly when no handler is set, as the other guarded calls do.
     */
    @JavascriptInterface
    public void close(){
        if(webViewHandler == null) return;
        webViewHandler.onRefresh();
    }

    @JavascriptInterface
    public void startCourse(final String courseId, final String courseFontColor, final String courseName){
        if(webViewHandler == null) return;
        webViewHandler.onAdd(courseId, courseFontColor, courseName);
    }

    /**
     * Maps to onClear. This call and the next two skip the null check, so webViewHandler must be
     * set before a page uses them.
     */
    @JavascriptInterface
    public void openSoftKeyboard(){
        webViewHandler.onClear();
    }

    @JavascriptInterface
    public void hideSoftKeyboard(){
        webViewHandler.onShow();
    }

    @JavascriptInterface
    public void archiveCourse(){
        webViewHandler.onHide();
    }

    @JavascriptInterface
    public void uploadBoard(String courseId, String boardId, long time, long courseEndTime, long courseCurrentTime){
        if(webViewHandler == null) return;
        webViewHandler.onProgress(courseId, boardId, time, courseEndTime, courseCurrentTime);
    }

    @JavascriptInterface
    public void uploadBoardComment(String courseId, String boardId, String message, String submitResult, long time, long accumulatedFrame){
        if(webViewHandler == null) return;
        webViewHandler.onDownloadComplete(courseId, boardId, message, submitResult, time, accumulatedFrame);
    }

    @JavascriptInterface
    public void setUserBackButton(){
        if(webViewHandler == null) return;
        webViewHandler.onSelect();
    }

    @JavascriptInterface
    public void restoreUserBackButton(){
        if(webViewHandler == null) return;
        webViewHandler.onCancel();
    }

    @JavascriptInterface
    public void playVideo(String url){
        if(webViewHandler == null) return;
        webViewHandler.onOpen(url);
    }

    @JavascriptInterface
    public void downloadFile(String url) {
        if(webViewHandler == null) return;
        webViewHandler.onRemove(url);
    }

    public void setWebViewErrorHandler(AttachmentActionCallback handler) {
        this.webViewErrorHandler = handler;
    }

    public void setRegisterInfo(ValuePairListener handler){
        this.registerInfo = handler;
    }

    public void setWebViewHandler(AttachmentEventListener handler){
        this.webViewHandler = handler;
    }
}
