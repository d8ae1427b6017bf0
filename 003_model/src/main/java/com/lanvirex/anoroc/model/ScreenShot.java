package com.lanvirex.anoroc.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A picture or document attached to a result; data is base64.
 */
@Getter @Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor @NoArgsConstructor
@Builder
public class ScreenShot {

	private String name;
	private String data;
	/**
	 * Holds the type's text, as given by MimeType.getType, not the enum.
	 */
	private String mimeType;
}
