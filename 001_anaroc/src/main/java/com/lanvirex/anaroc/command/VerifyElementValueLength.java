package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.RegexHelper;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Command to validate the length of the value attribute of the element at the xpath
 * 
 * 
 */
public class VerifyElementValueLength extends Command {

	public VerifyElementValueLength(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expectedResult = getValue();
			String value = SeleniumHelper.getElementValuefromElement(getElement(xpath));
			// The length of the element's value attribute; -1 when the element has none.
			int valueSize = value == null ? -1 : value.length();
			if (RegexHelper.find(expectedResult, "\\d+")) {
				// The digits only need to appear somewhere, so text with extra characters throws
				// NumberFormatException here and fails the step.
				int expectedSize = Integer.parseInt(expectedResult);
				if (valueSize == -1) {
					return getFailedResult("Value attribute doesn't exist");
				} else {
					if (valueSize == expectedSize) {
						return getPassedResult("" + valueSize);
					}
					return getFailedResult("" + valueSize);
				}
			} else {
				return getFailedResult("Regex didn't match");
			}
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
