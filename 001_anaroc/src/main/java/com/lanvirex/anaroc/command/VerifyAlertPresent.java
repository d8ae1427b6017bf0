/*
 * Checks for an open JavaScript alert by trying to switch the driver to it. Any exception from
 * that switch counts as no alert, and an alert that is found is left open, neither accepted nor
 * dismissed.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * This is a wrapper command to verify that an alert is present
 * 
 * 
 */
public class VerifyAlertPresent extends Command {

	public VerifyAlertPresent(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		// The result is built empty and filled in place; its message field carries the outcome
		// even on a pass.
		Result result = Result.builder().build();
		try {
			webDriver.switchTo().alert();
			result.setErrorMessage("Alert present");
			result.setStatus(Status.PASSED);
		} catch (Exception e) {
			result.setErrorMessage("Alert not present");
			result.setStatus(Status.FAILED);
		}
		return result;
	}

}
