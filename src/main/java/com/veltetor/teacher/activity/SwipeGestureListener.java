/*
 * Sorts a fling into one of four swipe directions and reports it to the owning
 * PictureSwipeListener.
 */
package com.veltetor.teacher.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PictureSwipeListener owner;

	SwipeGestureListener(PictureSwipeListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claims the down event; returning false would stop later events from reaching the
		// detector, so onFling would never run.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		float diffY = e2.getY() - e1.getY();
		float diffX = e2.getX() - e1.getX();
		// The dominant axis needs more than 100 px of travel and more than 100 px/s of speed:
		// diffX -150, diffY 40 and velocityX -800 give onSwipeLeft, while equal magnitudes match
		// neither branch and return false.
		if (Math.abs(diffX) > Math.abs(diffY)) {
			if (Math.abs(diffX) > 100
					&& 100 < Math.abs(velocityX)) {
				if (diffX > 0) {
					owner.onSwipeRight();
				} else {
					owner.onSwipeLeft();
				}
				result = true;
			}
		} else if (Math.abs(diffX) < Math.abs(diffY)
				&& Math.abs(diffY) > 100
				&& 100 < Math.abs(velocityY)) {
			if (diffY > 0) {
				owner.onSwipeDown();
			} else {
				owner.onSwipeUp();
			}
			result = true;
		}
		return result;
	}
}
