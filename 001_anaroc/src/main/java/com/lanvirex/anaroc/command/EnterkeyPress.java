/*
 * Sends a single Enter keystroke to the element at the step's xpath and reports PASSED if no
 * exception occurs.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EnterkeyPress extends SeleniumActionWindow{

	public EnterkeyPress(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xPath=this.getXpath();
			WebElement element=getElement(xPath);
			element.sendKeys(Keys.ENTER);
			return getPassedResult();
		}
		catch(Exception e) {
			return getFailedResult("Exception in Enter Key Press"+e.getMessage());
		}
	}

}
