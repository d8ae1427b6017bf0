/*
 * Runs the step's value as JavaScript source against the element found by the step's XPath and
 * reports the script's return value in the Result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EXECUTEJAVASCRIPT extends Command{

	public EXECUTEJAVASCRIPT(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * This method is used to perform the required action : JavascriptExecutor
	 * 
	 */

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String testData = getValue().trim();
			WebElement element = getElement(xpath);
			JavascriptExecutor js = (JavascriptExecutor) webDriver;
			// The element is passed in as arguments[0], so the script can refer to it by that
			// name.
			Object returnValue = js.executeScript(testData, element);
			String value = "";
			// A script that returns nothing yields null, which stays as an empty string so the
			// error check and message still work.
			if (null != returnValue) {
				value = returnValue.toString();
			}
			// A return value that matches the JS error pattern fails the step even though the
			// script ran.
			if (CATSRegex.find(value, CATSRegex.JS_ERROR)) {
				return getFailedResult("JavascriptExecutorError");
			}
			return getPassedResult("Javascript Exdcuted and return value is " + value);
		} catch (Exception e) {
			return getFailedResult("Exception occurred: " + e.getMessage());
		}
	}

}
