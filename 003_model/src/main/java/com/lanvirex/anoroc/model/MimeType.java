package com.lanvirex.anoroc.model;

/**
 * Types of the data attached to a result.
 */
public enum MimeType {

	/**
	 * The only type; its text is the standard media type for HTML.
	 */
	TEXT_HTML("text/html");

	private final String type;

	MimeType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
