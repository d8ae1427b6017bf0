/*
 * Applies one string transformation, named by the first ";"-separated part of getOptions(), to the
 * text of each element the XPath matches. Each transformed text is compared case-insensitively
 * with getValue(), counting passes and failures. A single mismatch fails the step, and an empty
 * match list fails with "Element doesn't exist". Malformed arguments, such as a missing part, a
 * non-numeric length or an out-of-range index, throw and are reported as failed results through
 * the catch.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyElementsStringOperations extends Command {

	public VerifyElementsStringOperations(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {

		try {
			String xpath = getXpath();
			String expectedResult = getValue();
			String testData = getOptions();
			List<WebElement> list = getElements(xpath);
			int passcounter = 0, failcounter = 0;
			Pattern LTRIM = Pattern.compile("^\\s+");
			Pattern RTRIM = Pattern.compile("\\s+$");
			// The -1 limit keeps trailing empty parts, so "replace;foo;" yields ["replace", "foo",
			// ""] and deletes every "foo".
			List<String> testDataParts = Arrays.asList(testData.split(";", -1));
			// modifiedStr is shared across loop iterations. An unknown keyword leaves it
			// unchanged, so it is null on the first element and the comparison then throws into
			// the catch.
			String originalStr = null, modifiedStr = null;
			Integer count = list.size();

			for (WebElement webElement : list) {
				originalStr = webElement.getText();
				switch (testDataParts.get(0).toLowerCase()) {
				case "lcase":
				case "lower":
					modifiedStr = originalStr.toLowerCase();
					break;
				case "ucase":
				case "upper":
					modifiedStr = originalStr.toUpperCase();
					break;
				case "left":
					int len = Integer.parseInt(testDataParts.get(1));
					// "left;3" on "abcdef" gives "abc"; a length beyond the text throws instead of
					// returning the whole text.
					modifiedStr = originalStr.substring(0, len);
					break;
				case "right":
					int lenRight = Integer.parseInt(testDataParts.get(1));
					// "right;2" on "abcdef" gives "ef", the last two characters.
					modifiedStr = originalStr.substring(originalStr.length() - lenRight);
					break;
				case "replace":
					// "replace;foo;bar" replaces foo with bar before the comparison.
					modifiedStr = originalStr.replace(testDataParts.get(1), testDataParts.get(2));
					break;
				case "ltrim":
					modifiedStr = LTRIM.matcher(originalStr).replaceAll("");
					break;
				case "rtrim":
					modifiedStr = RTRIM.matcher(originalStr).replaceAll("");
					break;
				case "trim":
					modifiedStr = originalStr.trim();
					break;
				case "charat":
					int index = Integer.parseInt(testDataParts.get(1));
					// The index is 0-based here, so "charat;0" on "abc" gives "a".
					modifiedStr = Character.toString(originalStr.charAt(index));
					break;
				case "mid":
				case "getsubstring":
					int start =Integer.parseInt(testDataParts.get(1));
					int length = Integer.parseInt(testDataParts.get(2));
					// Start is 1-based and the end is clamped to the text length: on "abcdef",
					// "mid;2;3" gives "bcd" and "mid;5;10" gives "ef".
					modifiedStr = originalStr.substring(start-1, Math.min(start+length-1, originalStr.length()));
					break;
				case "length":
					modifiedStr = Integer.toString(originalStr.length());					
					break;
				case "contains":
					// These three checks ignore case and produce the text "true" or "false", so
					// the expected value must be one of those words.
					modifiedStr = String.valueOf(originalStr.toLowerCase().contains(testDataParts.get(1).toLowerCase()));
					break;
				case "startswith":
					modifiedStr = String.valueOf(originalStr.toLowerCase().startsWith(testDataParts.get(1).toLowerCase()));
					break;
				case "endswith":
					modifiedStr = String.valueOf(originalStr.toLowerCase().endsWith(testDataParts.get(1).toLowerCase()));
					break;
				default:
					break;
				}
				if (modifiedStr.equalsIgnoreCase(expectedResult))
					passcounter++;
				else
					failcounter++;
			}
			// Failures are checked first, so one non-matching element fails the step even if all
			// the others pass.
			if (failcounter > 0) {
				return getFailedResult(
						String.format("\"%s\" elements didn't match the expected text value(s)", failcounter));
			} else if (passcounter > 0) {
				return getPassedResult(
						String.format("\"%s\" elements match the expected text value(s)", passcounter));
			} else if (count > 0) {
				return getFailedResult(String.format(
						"\"%s\" none of the elements match the expected text value(s)", count));
			} else {
				return getFailedResult("Element doesn't exist");
			}
		} catch (final Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
