package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.RegexHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Command to validate the number of elements matching the xpath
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
			List<WebElement> webElement = getElements(xpath);
			// Counts the matching elements; no matches gives 0, which passes when "0" is expected.
			int valueSize = webElement.size();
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
