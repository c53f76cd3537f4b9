package com.veltetor.teacher.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one checklist row so a recycled row can be rebound; the field numbers only
 * tell the views apart.
 */
class ChecklistItemHolder {
	TextView text0;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	
	LinearLayout layout0;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;
	LinearLayout layout5;
	LinearLayout layout6;
	LinearLayout layout7;
	TextView text5;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image5;
	ImageView image6;
	LinearLayout layout8;
	TextView text6;
	TextView text7;
	TextView text8;
	TextView text9;
	TextView text10;
	TextView text11;
	TextView text12;
	TextView text13;
	TextView text14;
	TextView text15;
	LinearLayout layout9;
	TextView text16;
	LinearLayout layout10;
	ImageView image7;
	TextView text17;
	TextView text18;
}
