/*
 * Clicks an element found by xpath through a Selenium Actions chain instead of calling click on
 * the element, and returns passed if nothing is thrown.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

public class ClickATCommand extends Command {

	public ClickATCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,Map<String, String> allArgs){
		super(stepDefinition,webDriver,xPaths,allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath=getXpath();
		WebElement element=getElement(xpath);
	    Actions builder = new Actions(webDriver);
	   
	    // Click at a 1,1 offset inside the element
	    builder.moveToElement(element, 1, 1).click().build().perform();
	    // There is no try/catch here, so a lookup or click failure propagates to the caller
	    // instead of producing a failed result.
	    return getPassedResult();
	}
}
