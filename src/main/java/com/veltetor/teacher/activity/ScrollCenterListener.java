package com.veltetor.teacher.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Centers the seating chart's scroll view (horizontal in portrait, vertical in landscape) once
 * after layout. For example, a screen width of 1280 against a base of 1024 scrolls to 128.
 */
class ScrollCenterListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CourseActivity activity;
    final FrameLayout scrollView;

    @Override
    public void onGlobalLayout() {
        // A screen narrower than the base gives 0, so the view never scrolls to a negative offset.
        int x = Math.max(activity.screenWidth - activity.baseScreenWidth, 0) / 2;
        if (scrollView instanceof HorizontalScrollView)
            ((HorizontalScrollView) scrollView).smoothScrollTo(x, 0);
        else
            ((ScrollView) scrollView).smoothScrollTo(x, 0);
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

    ScrollCenterListener(CourseActivity courseactivity, FrameLayout scrollview) {
        activity = courseactivity;
        scrollView = scrollview;
    }
}
