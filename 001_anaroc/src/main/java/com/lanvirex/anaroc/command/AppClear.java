/*
 * Clears the element found by the step's locator through an Appium session and reports PASSED, or
 * FAILED when the cast, the lookup or the clear throws.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppClear extends Command {

    public AppClear(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        // The locator is read before the try, so anything getXpath throws leaves this method
        // instead of being reported as FAILED.
        String xpath = getXpath();
        try {
            AppiumDriver driver = (AppiumDriver) webDriver;
            getElement(driver, xpath).clear();
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }

}
