/*
 * Fields only, with no behavior and no constructor, so code elsewhere in this package assigns and
 * reads every view directly. Each field is package-private for that reason.
 */
package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one checklist row so a recycled row can be rebound.
 */
class ChecklistItemHolder {
	/**
	 * Rating, status and status-bar views each come as five numbered slots, from 1 to 5.
	 */
	TextView rating1;
	TextView rating2;
	TextView rating3;
	TextView rating4;
	TextView rating5;
	
	LinearLayout fourGradeLayout;
	LinearLayout checkLayout;
	LinearLayout fiveGradeLayout;
	LinearLayout scoreLayout;
	LinearLayout textLayout;
	LinearLayout emptyLayout;
	LinearLayout oxLayout;
	LinearLayout bottomLayout;
	TextView nameText;
	ImageView checkButton;
	ImageView oButton;
	ImageView xButton;
	ImageView grade1;
	ImageView grade2;
	ImageView grade3;
	LinearLayout deleteButton;
	TextView status1;
	TextView status2;
	TextView status3;
	TextView status4;
	TextView status5;
	TextView statusBar1;
	TextView statusBar2;
	TextView statusBar3;
	TextView statusBar4;
	TextView statusBar5;
	LinearLayout statusLayout;
	TextView countText;
	LinearLayout statusBarLayout;
	ImageView grade4;
	TextView scoreText;
	TextView textValue;
}
