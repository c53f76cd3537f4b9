/*
 * Plain holder for the views of one card: front and back frames, an icon, a label, fitted title
 * and subtitle texts and an info layout.
 */
package com.veltetor.teacher.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.teacher.component.FontFitTextView;

class CardViewHolder {
	FrameLayout backFrame;
	FrameLayout frontFrame;
	ImageView iconView;
	TextView labelText;
	FontFitTextView titleText;
	FontFitTextView subtitleText;
	LinearLayout infoLayout;
}
