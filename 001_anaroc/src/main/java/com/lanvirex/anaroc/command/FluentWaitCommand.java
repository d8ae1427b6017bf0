/*
 * Waits either for a fixed time or until an element is present in the page, choosing by whether
 * the step has an xpath. The trimmed test data gives the timeout in seconds and falls back to the
 * configured implicit wait time when it is not an integer. Unlike a visibility check, presence is
 * satisfied by an element that exists in the DOM even if it is hidden.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class FluentWaitCommand extends SeleniumActionWindow {

	/**
	 * @param stepDefinition
	 * @param webDriver
	 *          instance of webdriver to be used
	 * @param xPaths
	 *          map of xPath
	 * @param allArgs
	 *          map of all args to be used
	 */
	public FluentWaitCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/*
	 *wait till element is present with given time out
	 */
	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = this.getXpath();
			// Trimming lets a value such as " 10 " parse as 10 instead of falling back to the
			// default.
			String testdata = this.getValue().trim();
			int timeout;
			try {
				timeout = Integer.parseInt(testdata);
			} catch (NumberFormatException e) {
				timeout = Integer.parseInt(SeleniumConstants.IMPLICIT_WAIT_TIME.value());
			}

			if (xpath.isEmpty()) {
				// An empty xpath means a plain pause, e.g. 3 seconds sleeps 3000 ms.
				int newWaitTime = (int) TimeUnit.SECONDS.toMillis(timeout);
				Thread.sleep(newWaitTime);
			} else {
				@SuppressWarnings("deprecation")
				Wait<WebDriver> wait = new FluentWait<>(webDriver).withTimeout(timeout, TimeUnit.SECONDS).pollingEvery(2, TimeUnit.SECONDS).ignoring(NoSuchElementException.class);
				wait.until(ExpectedConditions.presenceOfElementLocated(By.xpath(this.getXpath())));
			}
			return getPassedResult();
		} catch (TimeoutException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(),
					e.getClass().getSimpleName()));
		} catch (UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(),
					e.getClass().getSimpleName()));
		} catch (Exception e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(),
					e.getClass().getSimpleName(), e.getMessage()));
		}
	}
}
