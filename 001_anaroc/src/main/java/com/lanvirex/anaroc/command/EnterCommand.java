/*
 * Highlights the element at the step's xpath and types the test data into it without clearing it
 * first, reporting PASSED once the keystrokes are sent.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EnterCommand extends Command{

	public EnterCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);

	}

	
	@Override
	protected Result executeWithSelenium() {
		String xPath=this.getXpath();
		String value=this.getValue();
		WebElement element=getElement(xPath);
		highLight(element);
		// Exceptions from finding or typing are not caught here, so they leave this method instead
		// of producing a FAILED result.
		element.sendKeys(value);
		return getPassedResult();
	}

}
