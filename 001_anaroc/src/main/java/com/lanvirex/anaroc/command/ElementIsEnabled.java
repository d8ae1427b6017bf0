/*
 * Checks whether the element at the step's xpath is enabled and turns the answer into a Result.
 * The Result is PASSED when the element is enabled, and FAILED when it is not or when the check
 * throws.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class ElementIsEnabled extends Command {

	public ElementIsEnabled(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * @return Result of enabled check
	 */
	@Override
	protected Result executeWithSelenium() {
		String xpath = this.getXpath();
		// The Result starts without a status, and every branch below sets one before it is
		// returned.
		Result result = Result.builder().build();

		WebElement element = getElement(xpath);
		try {
			if (element.isEnabled()) {
				result.setStatus(Status.PASSED);
			} else {
				result.setStatus(Status.FAILED);
			}
		} catch (UnreachableBrowserException e) {
			result.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			result.setStatus(Status.FAILED);
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage(String.valueOf(e));
		}
		return result;
	}
}
