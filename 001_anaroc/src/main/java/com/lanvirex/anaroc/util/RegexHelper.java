/*
 * Reports whether a regular expression matches anywhere within a string.
 */
package com.lanvirex.anaroc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {
	public static boolean find(String input, String regex) {
		// Null or empty input returns false before any compile, so even a pattern that matches
		// empty text gives false.
		if (input == null || input.isEmpty()) {
			return false;
		}
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		return matcher.find();
	}
}
