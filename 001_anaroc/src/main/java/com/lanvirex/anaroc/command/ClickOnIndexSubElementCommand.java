/*
 * Clicks the element at a zero-based index, taken from the step value, among all matches of the
 * xpath. Any failure is mapped to one of two formatted messages.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class ClickOnIndexSubElementCommand extends Command {

	public ClickOnIndexSubElementCommand(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Result result = Result.builder().build();
		List<WebElement> elementList = new ArrayList<>();
		try {
			String xpath = getXpath();
			// Indexes are zero-based, so the value "2" clicks the third match. A non-numeric value
			// throws NumberFormatException and an index past the end throws
			// IndexOutOfBoundsException, and both reach the general catch.
			int index = Integer.parseInt(getValue());

			elementList = getElements(xpath);

			elementList.get(index).click();
			result.setStatus(Status.PASSED);
		} catch (UnreachableBrowserException e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.UNABLE_TO_PERFORM_ACTION.value(), e.getClass().getSimpleName()));
		}
		return result;
	}

}
