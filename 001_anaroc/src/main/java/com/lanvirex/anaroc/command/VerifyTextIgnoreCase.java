/*
 * Compares the text of the element at the step's XPath with the step's value, ignoring case, and
 * sets PASSED or FAILED. Unlike the exact and contains checks, a failed comparison sets no error
 * message. Lookup errors and other exceptions become failed results through the SeleniumConstants
 * messages, each formatted with the exception's class name.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyTextIgnoreCase extends Command {

    public VerifyTextIgnoreCase(StepDefinition stepDefinition, WebDriver webDriver,
                                Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        String xpath = getXpath();
        String data = getValue();
        try {
            // A missing element or a lost browser ends in the catch blocks below.
            WebElement webElement = webDriver.findElement(By.xpath(xpath));
            String ResultTxt = webElement.getText();
            Result result = Result.builder().build();
            // data is the receiver, so a null value throws here and lands in the generic catch.
            // Neither side is trimmed: "Submit" matches "SUBMIT", but "Submit " does not match
            // "Submit".
            if (data.equalsIgnoreCase(ResultTxt)) {
                result.setStatus(Status.PASSED);
            } else {
                result.setStatus(Status.FAILED);
            }
            return result;
        } catch (final TimeoutException e) {
            return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
        } catch (final UnreachableBrowserException e) {
            return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
        } catch (Exception e) {
            return getFailedResult(
                    SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
        }
    }
}
