/*
 * Turns touches on a view into swipe callbacks: onTouch hands every event to a GestureDetector,
 * whose SwipeGestureListener calls back into the four onSwipe hooks.
 */
package com.veltetor.teacher.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PictureSwipeListener implements View.OnTouchListener {

	final HandlingPictureActivity activity;
	private final GestureDetector gestureDetector;

	public PictureSwipeListener(HandlingPictureActivity activity, Context ctx) {
		this.activity = activity;
		this.gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * The hooks do nothing here; a subclass overrides the directions it needs.
	 */
	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}
}
