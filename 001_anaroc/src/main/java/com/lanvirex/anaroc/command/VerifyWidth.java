/*
 * Checks that the rendered pixel width of the element at the step's XPath equals the width given
 * as the step value. It builds its own Result and sets PASSED or FAILED on it, with an error
 * message when the widths differ.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

/**
 * The Class VerifyWidth.
 */
public class VerifyWidth extends Command {

	/**
	 * Instantiates a new verify width.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public VerifyWidth(final StepDefinition stepDefinition, final WebDriver webDriver,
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
		final String xpath = getXpath();
		final String data = getValue();
		// The lookup and the size read run before the try block, so a missing element or a lost
		// browser here throws out of this method instead of producing a FAILED result.
		final WebElement webElement = webDriver.findElement(By.xpath(xpath));
		final Result result = Result.builder().build();
		final int iWidth = webElement.getSize().width;
		final String sWidtht = Integer.toString(iWidth);
		try {
			// The comparison is on text, so a width of 120 becomes "120". A value of "120" passes,
			// while "120px" or " 120" fails.
			if (data.equalsIgnoreCase(sWidtht)) {
				result.setStatus(Status.PASSED);
			} else {
				result.setStatus(Status.FAILED);
				result.setErrorMessage("Element width not as expected. Actual width is" + sWidtht);
			}
		} catch (final UnreachableBrowserException ex) {
			getFailedResult(SeleniumConstants.BROWSER_FAILURE.value());
			result.setStatus(Status.FAILED);
		} catch (final Exception e) {
			result.setStatus(Status.FAILED);
		}
		return result;
	}
}
