/*
 * Finds the element at the step's xpath, highlights it and reports PASSED; if finding or
 * highlighting throws, the exception leaves this method.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class HighlightCommand extends Command {

	public HighlightCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);

	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = this.getXpath();
		WebElement element = getElement(xpath);
		highLight(element);
		return getPassedResult();
	}

}
