/*
 * Waits until the element at the step's XPath is present but no longer displayed. It polls every
 * two seconds, up to a timeout in seconds read from the step value, or the implicit-wait constant
 * when that value does not parse as an integer. An empty XPath turns the step into a plain sleep
 * for the timeout. It returns the base class's passed result on success, or a failed result with a
 * template chosen by exception type.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

/**
 * The Class WaitUntilElementNotDisplay.
 */
public class WaitUntilElementNotDisplay extends SeleniumActionWindow {

	/**
	 * Instantiates a new wait until element not display.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WaitUntilElementNotDisplay(final StepDefinition stepDefinition, final WebDriver webDriver,
			final Map<String, String> xPaths,
			final Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);

	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.lanvirex.anaroc.command.Command#executeWithSelenium()
	 */
	@Override
	protected Result executeWithSelenium() {
		try {
			final String xpath = getXpath();
			int timeout;
			try {
				// For example, "6" waits up to 6 seconds; an unparseable value uses the constant.
				timeout = Integer.parseInt(getValue());
			} catch (final NumberFormatException e) {
				timeout = Integer.parseInt(SeleniumConstants.IMPLICIT_WAIT_TIME.value());
			}
			if (xpath.isEmpty()) {
				final int newWaitTime = (int) TimeUnit.SECONDS.toMillis(timeout);
				// No XPath means nothing to watch, so it sleeps; a timeout of 4 sleeps 4000 ms.
				Thread.sleep(newWaitTime);
			} else {
				// Absence of the element is ignored during polling, so the condition is only ever
				// tested on an element that exists.
				final Wait<WebDriver> wait = new FluentWait<WebDriver>(webDriver)
						.withTimeout(timeout, TimeUnit.SECONDS).pollingEvery(2, TimeUnit.SECONDS)
						.ignoring(NoSuchElementException.class);
				wait.until(new ExpectedCondition<Boolean>() {
					@Override
					public Boolean apply(final WebDriver webDriver) {
						final WebElement element = webDriver.findElement(By.xpath(xpath));

						getPassedResult().setStatus(Status.PASSED);
						SeleniumHelper.formatString("Element displayed status is : " + element.isDisplayed());
						// Returns true only once the found element reports not displayed. If the
						// element is removed from the page, each poll throws the ignored
						// NoSuchElementException, so the wait runs on to the timeout.
						return !element.isDisplayed();

					}

				});

			}
			return getPassedResult();
		} catch (final TimeoutException e) {
			// Raised when the element stayed visible, or stayed absent, through the whole timeout.
			return getFailedResult(SeleniumHelper.formatString(
					SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
		} catch (final UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper
					.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
		} catch (final Exception e) {
			// Other exceptions, such as a stale element reference, end the wait here with their
			// class name and message.
			return getFailedResult(SeleniumHelper.formatString(
					SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
		}
	}
}
