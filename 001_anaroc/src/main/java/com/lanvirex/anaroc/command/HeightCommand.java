/*
 * Compares the rendered height of the element at the step's xpath, in pixels, with the trimmed
 * test data. It fails with a message showing both values when they differ, and with a separate
 * message when the data is not numeric.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class HeightCommand extends SeleniumActionWindow {

	public HeightCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = this.getXpath();
		String testdata = this.getValue().trim();
		WebElement element = getElement(xpath);
		int actualHeight = element.getSize().getHeight();
		int expectedHeight = 0;
		// Non-numeric data such as "40px" fails with a not-a-number message instead of throwing.
		if (SeleniumHelper.isNumeric(testdata)) {
			expectedHeight = Integer.valueOf(testdata);
			// For example, an expected "40" against a measured 38 fails with the message filled in
			// with 40 and 38.
			return actualHeight == expectedHeight ? getPassedResult()
					: getFailedResult(SeleniumHelper.formatString(SeleniumConstants.HEIGHT_NOT_EQUALS.value(),
							String.valueOf(expectedHeight), String.valueOf(actualHeight)));
		} else {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.NOT_A_NUMBER_ERR_MSG.value(), "Height"));
		}
	}
}
