/*
 * Passes when a displayed element at the step's XPath does not contain the step's trimmed value in
 * its text. Both the value and the options are read, but only the value takes part in the check.
 * When the element is not displayed, no status is set here and the result goes back as the builder
 * made it. Exceptions map to the SeleniumConstants failure messages.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyTextNotAsExpected extends Command {

	public VerifyTextNotAsExpected(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		String data = getValue();
		getOptions();
		Result result = Result.builder().build();
		try {
			WebElement webElement = webDriver.findElement(By.xpath(xpath));
			if (webElement.isDisplayed()) {
				// The screenshots returned here are not kept or used.
				result.getScreenShots();
				String elementText = webElement.getText();
				// The value is trimmed, but the page text is not. Text "Error: none" with value "
				// Error " contains "Error", so the step fails. An empty or all-space value trims
				// to "", which every text contains, so a displayed element always fails.
				if (!elementText.contains(data.trim())) {
					result.setStatus(Status.PASSED);
				} else {
					result.setStatus(Status.FAILED);
				}
			}
			return result;
		} catch (final TimeoutException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
		} catch (final UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
		} catch (Exception e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
		}
	}

	/**
	 * Returns true only when webElement is non-null and the text freshly located at xpath contains
	 * data as a substring. It runs two further lookups by xpath rather than reading the element
	 * passed in.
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
