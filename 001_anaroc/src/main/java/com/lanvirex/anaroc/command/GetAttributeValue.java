/*
 * Reads an attribute from the element at the step's xpath and stores it in the shared argument map
 * under a variable name, so later steps that use the same map can refer to it. The step's options
 * name the attribute and its value names the variable.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class GetAttributeValue extends Command {

	public GetAttributeValue(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		String attributeName = getOptions();
		String variableName = getValue();
		Result result = Result.builder().build();
		try {
			WebElement element = getElement(xpath);
			// If the element lacks the attribute, getAttribute returns null and toString throws
			// NullPointerException, which ends up in the general handler below.
			String attributeValue = element.getAttribute(attributeName).toString();
			// An existing entry with the same variable name is overwritten.
			getAllArgs().put(variableName, attributeValue);
			result.setStatus(Status.PASSED);
		} catch (NoSuchElementException e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Element doesn't exist " + e.getMessage());
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Exception occurred: " + e.getMessage());
		}
		return result;
	}
}
