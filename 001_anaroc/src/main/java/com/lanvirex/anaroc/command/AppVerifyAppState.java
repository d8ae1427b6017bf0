/*
 * Brings the app named by the appPackage capability forward with activateApp, then compares its
 * Appium application state with the expected state given as the step value. Android and iOS use
 * their own driver casts. A browser session reports UNDEFINED; a mismatch, an unrecognised
 * platform or any error reports FAILED.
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

public class AppVerifyAppState extends Command {

    public AppVerifyAppState(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        // In a native session the expected value is compared ignoring case against the state's
        // enum name, so "running_in_foreground" matches RUNNING_IN_FOREGROUND. A null value throws
        // at that comparison and reports FAILED.
        final String expResult = getValue();
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        // appPackage serves as both the Android package and the iOS bundle id.
        final String packagename = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        final String bundleId = packagename;
        String queryState = "";
        try {
            if(browser == null) {

                AndroidDriver androidDriver = null;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    // Activation happens before the query, so the state read is the app's state
                    // after activateApp rather than before it.
                    if (androidDriver.isAppInstalled(packagename)) {
                        androidDriver.activateApp(packagename);
                        queryState = androidDriver.queryAppState(packagename).toString();
                    }
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    if (iosDriver.isAppInstalled(bundleId)) {
                        iosDriver.activateApp(bundleId);
                        queryState = iosDriver.queryAppState(bundleId).toString();
                    }
                }
            }else{
                status = Status.UNDEFINED;
            }
            // An uninstalled app leaves queryState empty, so only an empty expected value would
            // match; a browser session stays UNDEFINED.
            if(browser == null && expResult.equalsIgnoreCase(queryState)){
                status = Status.PASSED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
