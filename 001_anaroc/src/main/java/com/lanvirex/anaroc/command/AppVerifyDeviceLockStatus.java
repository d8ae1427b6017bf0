/*
 * Passes only when the Android or iOS device in the current native session reports itself locked.
 * Platform and session kind come from the shared capabilities in WebDriverFactory, and a browser
 * session reports UNDEFINED.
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

public class AppVerifyDeviceLockStatus extends Command {
    public AppVerifyDeviceLockStatus(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    @Override
    protected Result executeWithSelenium() {
        // The FAILED default is also the result for an unrecognised platform, since neither branch
        // changes it.
        Status status = Status.FAILED;
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        try {
            // A null browserName selects the native-app branches.
            if(browser == null) {

                AndroidDriver androidDriver = null;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    // An unlocked device yields FAILED, and any driver error is caught below with
                    // the same result.
                    status = androidDriver.isDeviceLocked()?Status.PASSED:Status.FAILED;
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    status = iosDriver.isDeviceLocked()?Status.PASSED:Status.FAILED;
                }
            }else{
                status = Status.UNDEFINED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
