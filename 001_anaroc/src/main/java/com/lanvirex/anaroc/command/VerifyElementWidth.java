/*
 * Compares the width that SeleniumHelper reports for one element with the expected value, which is
 * trimmed and compared ignoring case.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Command to Verify Width of an Image,Frame
 * 
 */
public class VerifyElementWidth extends Command {

	public VerifyElementWidth(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expectedWidth = getValue().trim();
			String elementWidth = null;
			WebElement webElement = getElement(xpath);
			elementWidth = SeleniumHelper.getElementwidthfromElement(webElement);

			// The comparison is between strings, so "100" and "100px" differ, and a null width
			// from the helper fails rather than throwing. This failure carries no message, unlike
			// the height command.
			if (expectedWidth.equalsIgnoreCase(elementWidth)) {
				return getPassedResult();
			}
			return getFailedResult();
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}

}
