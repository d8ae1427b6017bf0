/*
 * Reads one attribute from an element and compares it with the expected text, ignoring case. The
 * attribute name comes from the step options and the expected value from the step value, and the
 * element's existence is checked before the lookup. One result object is built up front, and each
 * path sets its status and message and returns that same object.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * This is a common wrapper command to verify the attribute value of an element,
 * compared with the expected value ignoring case.
 * 
 *
 */
public class VerifyAttributeValue extends Command {

	public VerifyAttributeValue(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		String attributeName = getOptions();
		String expectedResult = getValue();
		Result result = Result.builder().build();

		try {
			if (isElementExist(xpath)) {
				boolean isUnaryVariable = false;
				WebElement element = getElement(xpath);
				// When the attribute is absent, getAttribute returns null and toString throws, so
				// the step ends in the generic catch as a failure.
				String actualResult = element.getAttribute(attributeName).toString();
				// The comparison ignores case but not whitespace, so " true" does not match
				// "true".
				if (actualResult.equalsIgnoreCase(expectedResult)) {
					result.setStatus(Status.PASSED);
					// The pass and fail messages are identical; only the status tells them apart.
					result.setErrorMessage("Actual value is " + actualResult + " and expected result is " + expectedResult);
				} else {
					result.setStatus(Status.FAILED);
					result.setErrorMessage("Actual value is " + actualResult + " and expected result is " + expectedResult);
				}
			} else {
				result.setStatus(Status.FAILED);
				result.setErrorMessage("Element doesn't exist");
			}
		} catch (NoSuchElementException e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Object not found :: " + e.getMessage());
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Exception occurred: " + e.getMessage());
		}
		return result;
	}
}
