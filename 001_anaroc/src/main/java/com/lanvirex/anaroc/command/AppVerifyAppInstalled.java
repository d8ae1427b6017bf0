/*
 * Checks that the app named by the appPackage capability is present on an Android or iOS device by
 * reading its Appium application state. The state's enum name is compared with NOT_INSTALLED, and
 * any other state, such as RUNNING_IN_FOREGROUND or NOT_RUNNING, gives PASSED. A browser session
 * gives UNDEFINED and any error gives FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppVerifyAppInstalled extends Command {
    public AppVerifyAppInstalled(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {

        Status status = Status.FAILED;
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        // The appPackage capability is used on both platforms, doubling as the iOS bundle id.
        final String packagename = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        final String bundleId = packagename;
        String queryState = "";

        try {
            if(browser == null) {

                AndroidDriver androidDriver = null;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    // queryAppState returns Appium's ApplicationState enum, and toString gives its
                    // constant name, which the later check compares as text.
                    queryState = androidDriver.queryAppState(packagename).toString();
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    queryState = iosDriver.queryAppState(bundleId).toString();
                }
            } else {
                status = Status.UNDEFINED;
            }
            // On an unrecognised platform queryState stays empty and the step stays FAILED.
            if(browser == null && !queryState.isEmpty() && !("NOT_INSTALLED".equalsIgnoreCase(queryState))) {
                status = Status.PASSED;
            }
        }catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
