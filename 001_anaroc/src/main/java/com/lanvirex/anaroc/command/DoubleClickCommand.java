/*
 * Double-clicks the element found by the step's XPath using the Selenium Actions API and reports
 * the outcome as a Result instead of throwing.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class DoubleClickCommand extends SeleniumActionWindow {
	
	public DoubleClickCommand(final StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, final Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

    @Override
    protected Result executeWithSelenium() {
        String xPath = getXpath();
        Result result = Result.builder().build();
		try
		{
			final Actions builder = new Actions(webDriver);
			// The lookup sits inside the try, so a missing element is reported with the generic
			// failure message.
			final WebElement element = getElement(xPath);
			builder.doubleClick(element).build().perform();
			result.setStatus(Status.PASSED);
		}
		
		catch (final UnreachableBrowserException e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
        } catch (final Exception e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.UNABLE_TO_PERFORM_ACTION.value(),e.getClass().getSimpleName()));
        }
        return result;
	}
}
