package com.lanvirex.anaroc.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static holder for shared regex constants and helpers; the protected constructor allows
 * subclassing but no direct instances elsewhere.
 */
public class CATSRegex {
	protected CATSRegex() {
	}

	/*
	 *  This are all some commonly used regex patterns
	 */
	public static final String SEMICOLON_SEPARATOR="\\s*;\\s*";
	public static final String COLON_SEPARATOR="\\s*:\\s*";
	public static final String JS_ERROR = "(EvalError|RangeError|ReferenceError|SyntaxError|TypeError|URIError)";
	public static final String UNITS = "px|pt|px|vh|cm|em|ex|in|mm|pt";
	/**
	 * Optional comparator, optional number or range, a unit, then an optional "~n unit" tolerance;
	 * for example "gte 10 px", "10 - 20 px" and "lt 5 em ~2 px" all match.
	 */
	public static final String PIXEL_PATTERN = "^(~|gte|gt|lte|lt){0,1}\\s*((\\d+)|(\\d+\\s*\\-\\s*\\d+)){0,1}\\s*(" + UNITS + ")\\s*((~\\d+)\\s*(" + UNITS + ")){0,1}$";
	public static final String SPLIT_WITH_COMMA="\\s*,\\s*";

	/**
	 * This function take reg expression pattern as input and return matcher object
	 * 
	 * @param string string on which reg expression has to be apply
	 * @param regex  pattern
	 * @return match object
	 */
	public static Matcher matcher(String string, String regex) {
		// The pattern is compiled again on every call, so hot loops may prefer a precompiled
		// Pattern.
		return Pattern.compile(regex).matcher(string);
	}

	/**
	 * This function take reg expression pattern as input and return true or false
	 * based on  if match found any value for pattern
	 * 
	 * @param string string on which reg expression has to be apply
	 * @param regex  pattern
	 * @return true if match found
	 */

	public static boolean find(String string, String regex) {
		// Null or empty input returns false without compiling the regex.
		if (string != null && !string.isEmpty())
			return Pattern.compile(regex).matcher(string).find();
		return false;
	}

	/**
	 * This function take reg expression pattern as input and return first matched
	 * string
	 * 
	 * @param string string on which reg expression has to be apply
	 * @param regex  pattern
	 * @return first matched string
	 */
	public static String firstMatch(String string, String regex) {
		// The string must be non-null here, unlike in find.
		Matcher m = Pattern.compile(regex).matcher(string);
		if (m.find()) {
			return m.group(0);
		}
		// No match gives an empty string, so callers cannot tell it apart from a match of zero
		// length.
		return "";
	}

	/**
	 * This function is used to replace all matched string with some other string
	 * 
	 * @param string      string on which reg expression has to be apply
	 * @param regex       pattern
	 * @param replacement replace string
	 * @return matched string is replace with different string
	 */
	public static String replaceAllMatch(String string, String regex, String replacement) {
		// The replacement goes through String.replaceAll, so "$" and "\" in it act as group
		// references and escapes.
		return string.replaceAll(regex, replacement);
	}

	/**
	 * This function is used to replace first matched string with some other string
	 * 
	 * @param string      string on which reg expression has to be apply
	 * @param regex       pattern
	 * @param replacement replace string
	 * @return matched string is replace with different string
	 */
	public static String replaceFirstMatch(String string, String regex, String replacement) {
		return string.replaceFirst(regex, replacement);
	}

	/**
	 * This function is used to replace a sub pattern in pattern match
	 * 
	 * @param string     string on which reg expression has to be apply
	 * @param regex      pattern
	 * @param subRegex   reg expression for which replacement to be happens
	 * @param subReplace replace value
	 * @return value after pattern replacement
	 */
	public static String replaceSubMatches(String string, String regex, String subRegex, String subReplace) {
		Matcher m = Pattern.compile(regex).matcher(string);
		while (m.find()) {
			String m1 = m.group(0);
			// Only the sub-replacement is quoted, so "$" and "\" in subReplace stay literal.
			String m2 = m1.replaceAll(subRegex, Matcher.quoteReplacement(subReplace));
			try {
				// The matcher keeps scanning the original input, while each replace rewrites every
				// occurrence of m1 in the working copy.
				string = string.replace(m1, m2);
			} catch (Exception ex) {
				// Any exception is ignored and the string keeps its previous value.
				;
			}
		}
		return string;
	}
}
