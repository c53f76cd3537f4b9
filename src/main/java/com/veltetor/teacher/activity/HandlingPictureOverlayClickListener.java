/*
 * Maps taps on the ten overlay views to page numbers 1 through 10 and selects that overlay on the
 * picture activity. It then redraws the activity's current page and plays the slide-in animation
 * on the overlay image. A tap on the overlay that already matches currentPage does nothing at all.
 */
package com.veltetor.teacher.activity;

import android.view.View;

import com.veltetor.teacher.R;

class HandlingPictureOverlayClickListener implements View.OnClickListener {

	final HandlingPictureActivity activity;

	HandlingPictureOverlayClickListener(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // Each case compares against currentPage first and returns early, so re-tapping the active
        // overlay skips both the refresh and the animation; for example, with currentPage 3,
        // tapping overlay3 returns while tapping overlay5 calls selectOverlay(5).
        switch (v.getId()) {
            case R.id.overlay1: {
                if (activity.currentPage == 1) {
                    return;
                }
                activity.selectOverlay(1);
                break;
            }
            case R.id.overlay2: {
                if (activity.currentPage == 2) {
                    return;
                }
                activity.selectOverlay(2);
                break;
            }

            case R.id.overlay3: {
                if (activity.currentPage == 3) {
                    return;
                }
                activity.selectOverlay(3);
                break;
            }

            case R.id.overlay4: {
                if (activity.currentPage == 4) {
                    return;
                }
                activity.selectOverlay(4);
                break;
            }

            case R.id.overlay5: {
                if (activity.currentPage == 5) {
                    return;
                }
                activity.selectOverlay(5);
                break;
            }

            case R.id.overlay6: {
                if (activity.currentPage == 6) {
                    return;
                }
                activity.selectOverlay(6);
                break;
            }
            case R.id.overlay7: {
                if (activity.currentPage == 7) {
                    return;
                }
                activity.selectOverlay(7);
                break;
            }
            case R.id.overlay8: {
                if (activity.currentPage == 8) {
                    return;
                }
                activity.selectOverlay(8);
                break;
            }
            case R.id.overlay9: {
                if (activity.currentPage == 9) {
                    return;
                }
                activity.selectOverlay(9);
                break;
            }
            case R.id.overlay10: {
                if (activity.currentPage == 10) {
                    return;
                }
                activity.selectOverlay(10);
                break;
            }
        }
		// Runs after any branch that does not return, including an id that matches no case, where
		// the page is redrawn and animated without selectOverlay being called; currentPage is read
		// after the switch, so it uses whatever value selectOverlay left there.
		activity.refreshPage(activity.currentPage);
		activity.overlayImage.startAnimation(activity.slideInLeft);
	}
}
