/*
 * Compares the length of an element's visible text with an expected count given as digits. The
 * element must exist and the expected value must pass the digit check. If either fails, the step
 * fails with the same "Element doesn't Exist" message. The pass and fail messages both carry the
 * actual length.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.RegexHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Command to validate the text length of a single object
 * 
 * 
 */
public class VerifyElementTextLength extends Command {

	public VerifyElementTextLength(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expectedResult = getValue();
			if (isElementExist(xpath)) {
				WebElement element = getElement(xpath);
				// The length counts every character that getText returns, spaces included. For
				// example, the text "Hello" gives 5, which passes for an expected value of "5"
				// with the message "5".
				int valueSize = element.getText().length();
				if (RegexHelper.find(expectedResult, "\\d+")) {
					// If parseInt throws on the expected text, the catch turns that into a
					// failure.
					int expectedSize = Integer.parseInt(expectedResult);
					if (valueSize == -1) {
						return getFailedResult("Value attribute doesn't exist");
					} else {
						if (valueSize == expectedSize) {
							return getPassedResult("" + valueSize);
						}
						return getFailedResult("" + valueSize);
					}
				}
			}
			return getFailedResult("Element doesn't Exist");
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
