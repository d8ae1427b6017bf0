/*
 * Passes only when the xpath finds no element. A found element fails with "Element still Exist",
 * and an exception raised while checking also fails rather than counting as absence.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Command to Verify a Element is not Present
 * 
 */
public class VerifyElementNotPresent extends Command {

	public VerifyElementNotPresent(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			if (isElementExist(xpath)) {
				return getFailedResult("Element still Exist");
			} else {
				return getPassedResult();
			}
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
