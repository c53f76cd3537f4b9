/*
 * Holds one picture page's title, subtitle, width, height and rotation for the picture activity,
 * with package-private final accessors; the fields stay null or 0 until set.
 */
package com.veltetor.teacher.activity;

class PageState {

	private String title;
	private String subtitle;
	private int width;
	private int height;
	private int rotation;
	final HandlingPictureActivity activity;

	PageState(HandlingPictureActivity activity) {
		this.activity = activity;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final String getSubtitle() {
		return this.subtitle;
	}

	final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	final void setWidth(int width) {
		this.width = width;
	}

	final void setHeight(int height) {
		this.height = height;
	}

	final int getRotation() {
		return this.rotation;
	}

	final void setRotation(int rotation) {
		this.rotation = rotation;
	}
}
