/*
 * Waits until a CSS property of the element at the step's XPath reads an expected value. The
 * options give the property and value as "name = value", and the step value gives the timeout in
 * seconds. If the step value is not an integer, the implicit-wait constant is used instead. An
 * empty XPath skips polling, sleeps for the timeout and passes. A timeout, a lost browser or any
 * other exception becomes a failed result, each with its own SeleniumConstants template.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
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
 * The Class WaitTillCSSDisplay.
 */
public class WaitTillCSSDisplay extends SeleniumActionWindow {

	/**
	 * Instantiates a new wait till CSS display.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WaitTillCSSDisplay(final StepDefinition stepDefinition, final WebDriver webDriver,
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
		final String expResult = getOptions();
		// A final single-element list, so the anonymous condition below can replace its content
		// with the latest CSS value read on each poll.
		final List<String> JSOutput = new ArrayList<>();
		JSOutput.add("");
		// Splitting on "=" with any surrounding spaces turns "display = block" into ["display",
		// "block"]. Options without "=" give one element, so index 1 throws before the try.
		final String[] expResultStrings = expResult.split("\\s*=\\s*");
		final String value = expResultStrings[1].trim();
		final String attr = expResultStrings[0];

		try {
			final String xpath = getXpath();
			int timeout;
			try {
				timeout = Integer.parseInt(getValue());
			} catch (final NumberFormatException e) {
				timeout = Integer.parseInt(SeleniumConstants.IMPLICIT_WAIT_TIME.value());
			}
			if (xpath.isEmpty()) {
				// Converts seconds to milliseconds, so a timeout of 5 sleeps 5000 ms.
				final int newWaitTime = (int) TimeUnit.SECONDS.toMillis(timeout);
				Thread.sleep(newWaitTime);
			} else {
				// Polls every 2 seconds until the timeout. A NoSuchElementException during a poll
				// counts as "not yet", so an element that appears late can still pass.
				final Wait<WebDriver> wait = new FluentWait<WebDriver>(webDriver)
						.withTimeout(timeout, TimeUnit.SECONDS).pollingEvery(2, TimeUnit.SECONDS)
						.ignoring(NoSuchElementException.class);
				wait.until(new ExpectedCondition<Boolean>() {
					@Override
					public Boolean apply(final WebDriver driver) {
						final WebElement e = driver.findElement(By.xpath(xpath));
						String result = e.getCssValue(attr);
						JSOutput.clear();
						JSOutput.add(result);
						// A result starting with "JSError" never matches. Otherwise the
						// case-insensitive match lets "Block" satisfy "block". Returning false
						// keeps the wait polling.
						return result.startsWith("JSError") ? false : result.equalsIgnoreCase(value);
					}

				});

			}
			return getPassedResult();
		} catch (final TimeoutException e) {
			// FluentWait throws this when the condition is still false, or the element still
			// absent, at the deadline.
			return getFailedResult(SeleniumHelper.formatString(
					SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
		} catch (final UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper
					.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
		} catch (final Exception e) {
			return getFailedResult(SeleniumHelper.formatString(
					SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
		}
	}
}
