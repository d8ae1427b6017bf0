/*
 * Finds an element by xpath, highlights it, then clicks it with WebElement.click and returns
 * passed. Failures are not caught here and propagate to the caller.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class ClickCommand extends Command {

	public ClickCommand(StepDefinition stepDefinition, WebDriver webDriver,Map<String, String> xPaths,Map<String, String> allArgs){
		super(stepDefinition,webDriver,xPaths,allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath=getXpath();
		WebElement element=getElement(xpath);
		highLight(element);
		element.click();
		return getPassedResult();
	}
}
