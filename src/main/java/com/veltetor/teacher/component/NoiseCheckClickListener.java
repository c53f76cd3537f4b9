/*
 * Forwards taps on the panel's noise-check button to the controller, which reports a noise-check
 * action to its listener.
 */
package com.veltetor.teacher.component;

import android.view.View;

class NoiseCheckClickListener implements View.OnClickListener
{

    // Fields
    final CourseTimerController controller;


    NoiseCheckClickListener(CourseTimerController controller)
    {
    	this.controller = controller;
    }


	@Override
	public void onClick(View view)
	{
		controller.onNoiseCheckClicked();
	}
	
}
