/*
 * Closes the app under test through the Appium driver and reports PASSED, or FAILED when anything
 * throws.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class MobileCloseApp extends Command {

    public MobileCloseApp(final StepDefinition stepDefinition, final WebDriver webDriver,
                          final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        final AppiumDriver driver;
        try {
            // A driver that is not an AppiumDriver makes this cast throw ClassCastException, which
            // becomes FAILED.
            driver = (AppiumDriver) webDriver;
            driver.closeApp();
        } catch (final Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }
}
