/*
 * Steps the add-course web view back through its history when it can, and otherwise reloads the
 * activity's stored url.
 */
package com.veltetor.teacher.activity;

class AddCourseBackRunnable implements Runnable {
    final AddCourseCallback holder;

    AddCourseBackRunnable(AddCourseCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if(holder.activity.webView.canGoBack())
            holder.activity.webView.goBack();
        else
            holder.activity.loadPage(holder.activity.url);
    }
}
