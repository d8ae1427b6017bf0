package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Step that removes the app whose id is given as the step value; an app that was not removed or
 * any driver error reports FAILED.
 */
public class AppUninstall extends Command {
    public AppUninstall(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        final String appPackage = getValue();
        try {
            status = ((AppiumDriver)webDriver).removeApp(appPackage) ? Status.PASSED : Status.FAILED;
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
