/*
 * Checks that the text of the element at the step's XPath equals the step's value exactly, with
 * case and spaces both significant. On a mismatch the result carries the actual text. Timeouts, an
 * unreachable browser and other exceptions each map to a SeleniumConstants message, which is
 * formatted with the exception's class name and passed to getFailedResult.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.Objects;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyText extends Command {

	public VerifyText(StepDefinition stepDefinition, WebDriver webDriver, 
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		String data = getValue();
		try {
			// A missing element or a lost browser ends in the catch blocks below.
			WebElement webElement = webDriver.findElement(By.xpath(xpath));
			String ResultTxt = webElement.getText();
			Result result = Result.builder().build();
			// Objects.equals is null-safe: two nulls pass, and a single null fails without
			// throwing.
			if (Objects.equals(ResultTxt, data)) {
				result.setStatus(Status.PASSED);
			} else {
				result.setStatus(Status.FAILED);
				result.setErrorMessage("Actual text at " +  xpath + " is: " + ResultTxt);
			}
			return result;
		} catch (final TimeoutException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
		} catch (final UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
		} catch (Exception e) {
			// Only the generic message adds e.getMessage() as a second format argument.
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
		}
	}

	/**
	 * Returns true only when webElement is non-null and the text at xpath contains data as a
	 * substring. It locates the element by xpath again for each read, so it reads the live page
	 * rather than the element passed in.
	 */
	private boolean isDataPresent(String xpath, WebElement webElement, String data) {
		boolean isDataPresent = false;

		if (webElement != null && webDriver.findElement(By.xpath(xpath)).getText() != null) {
			String expText = webDriver.findElement(By.xpath(xpath)).getText();
				if (expText.contains(data)) {
					isDataPresent = true;
				}
			}
		return isDataPresent;
	}
}
