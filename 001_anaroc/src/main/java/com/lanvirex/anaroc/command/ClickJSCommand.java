/*
 * Clicks an element by running the SeleniumConstants.CLICK_JS script through the
 * JavascriptExecutor rather than a native click, after highlighting the element.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class ClickJSCommand extends Command {

	public ClickJSCommand(StepDefinition stepDefinition, WebDriver webDriver,Map<String, String> xPaths,Map<String, String> allArgs){
		super(stepDefinition,webDriver,xPaths,allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath=getXpath();
		WebElement element = getElement(xpath);
		highLight(element);
        JavascriptExecutor jsExecutor=(JavascriptExecutor)webDriver;
        // The element is handed to executeScript as arguments[0], and exceptions from the script
        // or the lookup are not caught here.
        jsExecutor.executeScript(SeleniumConstants.CLICK_JS.value(),element);
		return getPassedResult();
	}

}
