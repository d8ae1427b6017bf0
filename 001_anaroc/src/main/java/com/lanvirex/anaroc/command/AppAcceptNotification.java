/*
 * Accepts the alert currently shown in an Appium session and reports PASSED, or FAILED if anything
 * throws.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppAcceptNotification extends Command {

    public AppAcceptNotification(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        try {
            // No wait comes first, so an alert must already be open; a missing alert or a driver
            // that is not an Appium driver throws, and both are reported as FAILED.
            AppiumDriver driver = (AppiumDriver) webDriver;
            driver.switchTo().alert().accept();
        } catch (Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }
}
