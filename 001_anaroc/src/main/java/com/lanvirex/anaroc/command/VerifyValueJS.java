/*
 * Compares the element's "data" attribute with the step's value, ignoring case. WebDriver reads
 * the attribute first. If that gives null or "", a script run in the page reads it again, and its
 * string result is compared instead. On a mismatch whose text matches the CATSRegex.JS_ERROR
 * pattern, the message is "JavascriptExecutorError". Exceptions map to the SeleniumConstants
 * failure messages.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyValueJS extends Command {

    public VerifyValueJS(StepDefinition stepDefinition, WebDriver webDriver,
                         Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        String xpath = getXpath();
        String data = getValue();

        Result result = Result.builder().build();
        try {
            WebElement webElement = webDriver.findElement(By.xpath(xpath));
            String ResultTxt = webElement.getAttribute("data");
            // An empty or absent attribute is read again through the script.
            if (ResultTxt == null || ResultTxt.equals("")) {
                // fall back to reading the attribute through JavaScript
                ResultTxt = String.valueOf((((JavascriptExecutor) webDriver)
                        .executeScript("try{return arguments[0]" +
                                ".getAttribute('data');}catch (err) {return err;}" ,webElement)));
            }
            // data is the receiver, so a null step value throws and reaches the generic catch.
            if (data.equalsIgnoreCase(ResultTxt)) {
                result.setStatus(Status.PASSED);
            } else {
                result.setStatus(Status.FAILED);
                // The status is already FAILED here. This test only decides whether an error
                // message is attached, and the else branch sets the same status again.
                if (CATSRegex.find(ResultTxt, CATSRegex.JS_ERROR)){
                    result.setErrorMessage("JavascriptExecutorError");
                }else
                    result.setStatus(Status.FAILED);
            }
            return result;
        } catch (final TimeoutException e) {
            return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(), e.getClass().getSimpleName()));
        } catch (final UnreachableBrowserException e) {
            return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(), e.getClass().getSimpleName()));
        } catch (Exception e) {
            return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(), e.getClass().getSimpleName(), e.getMessage()));
        }
    }
}
