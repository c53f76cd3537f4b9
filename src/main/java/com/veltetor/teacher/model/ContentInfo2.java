/*
 * Holds a title and a description; each with-method sets its field and returns this same object,
 * so the calls can be chained.
 */
package com.veltetor.teacher.model;

public class ContentInfo2 {
	private String title;
	private String description;


	public String getTitle() {
		return title;
	}

	public ContentInfo2 withTitle(String val) {
		title = val;
		return this;
	}


	public String getDescription() {
		return description;
	}

	public ContentInfo2 withDescription(String val) {
		description = val;
		return this;
	}

}
