/*
 * Clicks the first anchor whose link text contains a given fragment, taken from getXpath. Errors
 * are split the same way as for the exact-link click. An unreachable browser gets the
 * browser-failure message and anything else the link-failure message, each formatted with the
 * exception's simple class name.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class ClickOnPartialLinkCommand extends SeleniumActionWindow {
      public ClickOnPartialLinkCommand(final StepDefinition stepDefinition, final WebDriver webDriver,final Map<String,String> xPaths,final Map<String,String> allArgs) {
        super(stepDefinition, webDriver, xPaths,allArgs);
    }
    @Override
    protected Result executeWithSelenium() {
    String partialLinkText = getXpath();
    Result result = Result.builder().build();
    try {
            // findElement returns the first match in document order, so the fragment "Sign" clicks
            // whichever of "Sign in" or "Sign up" comes first. No match throws
            // NoSuchElementException and goes to the general catch.
            WebElement element = webDriver.findElement(By.partialLinkText(partialLinkText));
            element.click();
            result.setStatus(Status.PASSED);
        } catch (UnreachableBrowserException e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
        } catch (Exception e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.UNABLE_TO_CLICK_ON_LINK.value(), e.getClass().getSimpleName()));
        }
        return result;
    }
}
