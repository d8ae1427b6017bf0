/*
 * Clears the input element found by the step's xpath and returns a passed result, or a failed one
 * whose message names the xpath and the exception.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * This class is responsible to performs clear action in AUT.
 */
public class ClearField extends SeleniumActionWindow {

    public ClearField(StepDefinition stepDefinition, WebDriver webDriver,Map<String,String> xPaths,Map<String,String> allArgs) {
       super(stepDefinition,webDriver,xPaths,allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
    try {
            String xpath=getXpath();
            WebElement element= getElement(xpath);
            element.clear();
            return getPassedResult();
    } catch (Exception e) {
        // getXpath is called again to build the message, so the xpath appears even when the lookup
        // itself threw.
        return getFailedResult("Unable to clear the Field in the path " + getXpath() + " got the Exception" + e);
    }
    }
}
