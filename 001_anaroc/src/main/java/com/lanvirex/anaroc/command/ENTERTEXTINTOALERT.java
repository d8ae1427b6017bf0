/*
 * Waits for a browser alert to appear and types the step's value into it, returning a passed or
 * failed Result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class ENTERTEXTINTOALERT extends Command{

	public ENTERTEXTINTOALERT(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * This method is used to perform the required action : EnterMessage into alert
	 * 
	 */

	@Override
	protected Result executeWithSelenium() {
		try {
			String testData = getValue().trim();
			// Polls once a second for up to 30 seconds; if no alert shows up, until throws
			// TimeoutException, which the catch turns into a failed Result.
			Wait<WebDriver> fluentWait = new FluentWait<WebDriver>(webDriver)
					.withTimeout(30, TimeUnit.SECONDS).pollingEvery(1, TimeUnit.SECONDS);
			
			fluentWait.until(ExpectedConditions.alertIsPresent());
			Alert alert = webDriver.switchTo().alert();
			// Only types into the prompt; the alert is neither accepted nor dismissed here.
			alert.sendKeys(testData);
			return getPassedResult("Enter message into alert");
		} catch (Exception e) {
			return getFailedResult("Unable to enter message into alert"+e.getMessage());
		}
	}

}
