/*
 * Treats a successful lookup as proof of presence. The step passes whenever getElement returns
 * without throwing, the returned element is not inspected, and any exception becomes a failure
 * carrying its text.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class VerifyElementPresent extends Command {

	public VerifyElementPresent(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			getElement(xpath);
			return getPassedResult();
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
