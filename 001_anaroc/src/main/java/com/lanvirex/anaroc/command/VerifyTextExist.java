/*
 * Passes when the step's value occurs anywhere in the browser's page source, not in a single
 * element's text. The page source includes markup, so the value can also match tag names or
 * attribute text.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyTextExist extends Command {


	public VerifyTextExist(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);

	}
	/**
	 * Field initializers run after the super constructor returns, so getXpath sees the state that
	 * constructor set. The XPath is read once per instance.
	 */
	String xpath = getXpath();
	@Override
	protected Result executeWithSelenium() {
		// The returned element is not used. This call sits outside the try, so anything it throws
		// reaches the caller instead of the catch blocks below.
		getElement(xpath);
		String text = getValue();
		Result result = Result.builder().build();
		try {
			if (isTextExist(text)) {
				result.setStatus(Status.PASSED);
			} else {
				result.setStatus(Status.FAILED);
			}
		} catch (final UnreachableBrowserException e) {
			result.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			result.setStatus(Status.FAILED);
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage(String.valueOf(e));
		}
		return result;
	}
	 public synchronized boolean isTextExist(String text){
		return  webDriver.getPageSource( ).contains(text);
	}
 
}
