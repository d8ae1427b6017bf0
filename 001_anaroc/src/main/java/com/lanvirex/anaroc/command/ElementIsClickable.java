/*
 * Waits up to ten seconds for the element at the step's XPath to become visible and enabled, and
 * returns a passed or failed Result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ElementIsClickable extends Command {

	public ElementIsClickable(final StepDefinition stepDefinition, WebDriver driver, Map<String, String> xPaths,
			final Map<String, String> allArgs) {
		super(stepDefinition, driver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		Result result = Result.builder().build();
		// The lookup is outside the try, so any exception it throws reaches the caller instead of
		// becoming a failed Result.
		WebElement element = getElement(xpath);
		try {
			WebDriverWait wait = new WebDriverWait(webDriver, 10);
			wait.until(ExpectedConditions.elementToBeClickable(element));
			result.setStatus(Status.PASSED);
			result.setErrorMessage("Element is clickable");
		} catch (TimeoutException e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Element isn't clickable");
		}
		return result;
	}

}
