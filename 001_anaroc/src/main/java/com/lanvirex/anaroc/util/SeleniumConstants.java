/*
 * Holds text that the commands read through value() or toString(): a wait length kept as text, a
 * JavaScript click script, a key chord, an attribute name, a whitespace regex and message
 * patterns.
 */
package com.lanvirex.anaroc.util;

import org.openqa.selenium.Keys;

/**
 * Settings, scripts and messages of the Selenium commands. Messages are String.format patterns
 * filled with the arguments their callers pass. A constant's string form is its text.
 */
public enum SeleniumConstants {

	/**
	 * Kept as text, so Command.getElement parses it with Long.parseLong on every lookup; a
	 * non-numeric value would throw NumberFormatException there.
	 */
	IMPLICIT_WAIT_TIME("10"),
	WHITE_SPACE("\\s+"),
	CLICK_JS("arguments[0].click();"),
	/**
	 * Keys.chord joins CONTROL and a into one key string, which sends Ctrl+A as a single input.
	 */
	SELECT_ALL(Keys.chord(Keys.CONTROL, "a")),
	ELEMENT_VALUE_ATTRIBUTE("value"),
	JS_ERROR(CATSRegex.JS_ERROR),
	BROWSER_FAILURE("Browser is not reachable: %s"),
	TIMED_OUT_ELEMENT_NOT_FOUND("Timed out, element not found: %s"),
	/**
	 * Has two placeholders, so its callers must pass two values; String.format throws
	 * MissingFormatArgumentException if one is left out.
	 */
	ERROR_DURING_FLUENT_WAIT("Error during fluent wait: %s %s"),
	ERROR_DURING_EXPLICIT_WAIT("Error during explicit wait: %s %s"),
	UNABLE_TO_CLICK_ON_LINK("Unable to click on link: %s"),
	UNABLE_TO_PERFORM_ACTION("Unable to perform action: %s"),
	UNABLE_TO_FIND_GIVEN_TEXT_UNDER_THE_ELEMENT("Unable to find given text under the element"),
	HEIGHT_NOT_EQUALS("Height is not equal, expected %s but was %s"),
	WIDTH_NOT_EQUALS("Width is not equal, expected %s but was %s"),
	NOT_A_NUMBER_ERR_MSG("%s is not a number"),
	ENTER_APPEND_FAILED_MSG("Unable to append text: %s"),
	UNSELECT_FAILED_MSG("Element is not selected"),
	UNSELECT_FAILED_MSG_2("Element is still selected after the click"),
	LAYOUT_VERIFICATION_SUCCESS("Layout verification successful"),
	/**
	 * LayoutTest compares a failed grid check's message with this exact text.
	 */
	LAYOUT_VERIFICATION_FAIL("Layout verification failed");

	private final String value;

	SeleniumConstants(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
