package com.veltetor.teacher.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Centers the scroll view once after layout. For example, a screen width of 1280 against a base of
 * 1024 scrolls to 128.
 */
class ScrollCenterListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CourseActivity activity;
    final HorizontalScrollView scrollView;

    @Override
    public void onGlobalLayout() {
        // A screen narrower than the base gives 0, so the view never scrolls to a negative offset.
        scrollView.smoothScrollTo(Math.max(activity.screenWidth - activity.baseScreenWidth, 0) / 2, 0);
        ViewTreeObserver viewtreeobserver = scrollView.getViewTreeObserver();
        // The listener removes itself so it runs only once. The removal method was renamed at API
        // 16.
        if (Build.VERSION.SDK_INT >= 16) {
            viewtreeobserver.removeOnGlobalLayoutListener(this);
            return;
        } else {
            viewtreeobserver.removeGlobalOnLayoutListener(this);
            return;
        }
    }

    ScrollCenterListener(CourseActivity courseactivity, HorizontalScrollView horizontalscrollview) {
        activity = courseactivity;
        scrollView = horizontalscrollview;
    }
}
