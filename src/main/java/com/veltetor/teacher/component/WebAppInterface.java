package com.veltetor.teacher.component;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    Context context;
    RegisterInfoHandler registerInfo;
    AttachmentActionCallback webViewErrorHandler;
    AttachmentEventListener webViewHandler;

    public WebAppInterface(Context context){this.context = context;}

    @JavascriptInterface
    public void setLoginInfo(final String id, final String name){
        // Needs setRegisterInfo to have been called before the page calls this.
        registerInfo.setLoginInfo(id, name);
    }

    @JavascriptInterface
    public void retry(){
        // Needs setWebViewErrorHandler to have been called before the page calls this.
        webViewErrorHandler.doAction();
    }

    @JavascriptInterface
    public void close(){
        // Until setWebViewHandler is called, the page's call is ignored.
        if(webViewHandler == null) return;
        webViewHandler.close();
    }

    @JavascriptInterface
    public void startCourse(final String courseId, final String courseFontColor, final String courseName){
        if(webViewHandler == null) return;
        webViewHandler.startCourse(courseId, courseFontColor, courseName);
    }

    @JavascriptInterface
    public void openSoftKeyboard(){
        // Needs setWebViewHandler to have been called before the page calls this.
        webViewHandler.openSoftKeyboard();
    }

    @JavascriptInterface
    public void hideSoftKeyboard(){
        webViewHandler.hideSoftKeyboard();
    }

    @JavascriptInterface
    public void archiveCourse(){
        webViewHandler.archiveCourse();
    }

    @JavascriptInterface
    public void uploadBoard(String courseId, String boardId, long time, long courseEndTime, long courseCurrentTime){
        if(webViewHandler == null) return;
        // The three long values are handed on unchanged.
        webViewHandler.uploadBoard(courseId, boardId, time, courseEndTime, courseCurrentTime);
    }

    @JavascriptInterface
    public void uploadBoardComment(String courseId, String boardId, String message, String submitResult, long time, long accumulatedFrame){
        if(webViewHandler == null) return;
        webViewHandler.uploadBoardComment(courseId, boardId, message, submitResult, time, accumulatedFrame);
    }

    @JavascriptInterface
    public void setUserBackButton(){
        if(webViewHandler == null) return;
        webViewHandler.setUserBackButton();
    }

    @JavascriptInterface
    public void restoreUserBackButton(){
        if(webViewHandler == null) return;
        webViewHandler.restoreUserBackButton();
    }

    @JavascriptInterface
    public void playVideo(String url){
        if(webViewHandler == null) return;
        webViewHandler.playVideo(url);
    }

    @JavascriptInterface
    public void downloadFile(String url) {
        if(webViewHandler == null) return;
        webViewHandler.downloadFile(url);
    }

    public void setWebViewErrorHandler(AttachmentActionCallback handler) {
        this.webViewErrorHandler = handler;
    }

    public void setRegisterInfo(RegisterInfoHandler handler){
        this.registerInfo = handler;
    }

    public void setWebViewHandler(AttachmentEventListener handler){
        this.webViewHandler = handler;
    }
}
