/*
 * Passes when an element's text contains the expected value, ignoring case and surrounding
 * whitespace on both sides. The element is checked for existence before its text is read. Every
 * outcome, including exceptions, becomes a result, and the pass and fail messages quote the actual
 * text.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VeifyTextContainsIgnoreCase extends Command {

	public VeifyTextContainsIgnoreCase(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String result = null;
		try {
			String xpath = getXpath();
			String ExpectedResult = getValue();
			if (isElementExist(xpath)) {
				result = getElementText(xpath);
				// Both strings are trimmed and lowercased before contains is called, so the text
				// "Total: 42 Items " matches the expected value " items". An empty expected value
				// always matches.
				if (result.trim().toLowerCase().contains(ExpectedResult.trim().toLowerCase())) {
					return getPassedResult(result + " contains expected value.");
				} else {
					return getFailedResult(result + " does not contain expected value.");
				}
			} else {
				return getFailedResult("Element doesn't exist");
			}
		} catch (UnreachableBrowserException e) {
			return getFailedResult(e.getClass().getSimpleName());
		} catch (Exception e) {
			return getFailedResult("Exception occurred: " + e.getMessage());
		}
	}
}
