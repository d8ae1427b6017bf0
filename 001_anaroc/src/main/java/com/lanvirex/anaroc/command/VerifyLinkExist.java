/*
 * Checks whether a link whose text exactly matches the step value becomes visible within the
 * configured wait, and reports a passed or failed result. executeWithSelenium calls isLinkExist,
 * which waits and writes progress messages into the shared result field. executeWithSelenium then
 * sets the final message and status on that same field.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

/**
 * 
 * <pre>
 * VerifyLinkExist command used verify link is exist or not .Check the visibility of
 * element using link text as a locator.
 * </pre>
 */
public class VerifyLinkExist extends Command {

	public VerifyLinkExist(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * Shared result written by both methods; the message it keeps is the one executeWithSelenium
	 * sets last.
	 */
	Result result = Result.builder().build();
	/**
	 * Read once, when the object is built, after the superclass constructor has run.
	 */
	String expectedResult = getValue();

	@Override
	protected Result executeWithSelenium() {
		try {

			if (isLinkExist(expectedResult.trim())) {
				result.setErrorMessage("Link exists");
				result.setStatus(Status.PASSED);
			} else {
				result.setErrorMessage("Link doesn't exist");
				result.setStatus(Status.FAILED);
			}
		} catch (UnreachableBrowserException e) {
			result.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			result.setStatus(Status.FAILED);
		}

		catch (Exception e) {
			result.setStatus(Status.FAILED);
			// Other exceptions return a separate failed result carrying the exception text, not
			// the shared field.
			return getFailedResult("Exception occurred: " + e);
		}
		return result;
	}

	
	/**
	 * Function to verify the link with link text is exists or not.
	 * 
	 * @param linktext
	 *            link text of the link
	 * @return boolean is element exist or not
	 */

	public boolean isLinkExist(String linktext) {
		try {
			
			result.setErrorMessage("Expected link text: " + linktext);
			// Waits up to the implicit-wait constant in seconds and polls once a second.
			Wait<WebDriver> fluentWait = new FluentWait<WebDriver>(webDriver)
					.withTimeout(Integer.parseInt((SeleniumConstants.IMPLICIT_WAIT_TIME.value())), TimeUnit.SECONDS)
					.pollingEvery(1, TimeUnit.SECONDS);

			// The link text must match exactly; a timeout or any other exception makes the method
			// return false.
			WebElement webElement = fluentWait.until(ExpectedConditions.visibilityOfElementLocated(By.linkText(linktext)));
			result.setErrorMessage("Is link exist : true");
			return true;
		} catch (TimeoutException e) {
			result.setErrorMessage(
					"Timeout during explicit wait of link");
			return false;
		} catch (NoSuchElementException e) {
			result.setErrorMessage(
					"IsElement exist : false\n " + "Exception occured:" );
			return false;
		} catch (Exception e) {
			result.setErrorMessage(
					"IsElement not exist : false\n " + "Exception occured:" );
			return false;
		}
	}
}
