/*
 * Waits either for a fixed time or for an element to become visible, depending on whether the step
 * supplies an xpath. The test data gives the timeout in seconds, and data that cannot be parsed
 * falls back to the configured implicit wait time. Timeouts, browser loss and other errors each
 * map to their own FAILED message.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class ExplicitWaitCommand extends SeleniumActionWindow {
	public ExplicitWaitCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = this.getXpath();
			String testData = this.getValue();
			int timeout;
			try {
				// Any non-integer value, such as "" or "5s", throws NumberFormatException and
				// triggers the fallback.
				timeout = Integer.parseInt(testData);
			} catch (NumberFormatException e) {
				timeout = Integer.parseInt(SeleniumConstants.IMPLICIT_WAIT_TIME.value());
			}
			// With no xpath the step is a plain pause: a timeout of 5 becomes 5000 ms of
			// Thread.sleep.
			if (xpath.isEmpty()) {
				int newWaitTime = (int) TimeUnit.SECONDS.toMillis(timeout);
				Thread.sleep(newWaitTime);
			} else {
				// Visibility requires the element to be both present and displayed; the wait
				// throws TimeoutException if that does not happen within timeout seconds.
				new WebDriverWait(webDriver, timeout)
						.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(this.getXpath())));
			}
			return getPassedResult();
		} catch (TimeoutException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(),
					e.getClass().getSimpleName()));
		} catch (UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(),
					e.getClass().getSimpleName()));
		} catch (Exception e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_EXPLICIT_WAIT.value(),
					e.getClass().getSimpleName(), e.getMessage()));
		}
	}

}
