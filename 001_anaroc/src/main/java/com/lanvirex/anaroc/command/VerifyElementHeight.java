/*
 * Compares the element's height attribute, as written in the markup, with the expected text,
 * ignoring case; no rendered size is measured.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * 
 * Command Class to Verify Height of an Image,Frame
 * 
 */
public class VerifyElementHeight extends Command {

	public VerifyElementHeight(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expectedHeight = getValue().trim();
			String elementHeight = null;
			WebElement webElement = getElement(xpath);
			// A missing height attribute gives null, and equalsIgnoreCase(null) is false, so the
			// step fails rather than throwing. Example: height="120" with an expected value of "
			// 120 " passes after the trim.
			elementHeight = webElement.getAttribute("height");
			if (expectedHeight.equalsIgnoreCase(elementHeight)) {
				return getPassedResult();
			} else {
				return getFailedResult("Element Heights are not Matching");
			}
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
