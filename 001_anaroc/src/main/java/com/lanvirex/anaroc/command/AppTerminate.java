/*
 * Stops the app named by the appPackage capability on an Android or iOS device. The step passes
 * only when the app was installed and the terminate call returned without an exception. The same
 * capability value serves as the iOS bundle id. A browser session gives UNDEFINED; an app that is
 * not installed, an unrecognised platform or any error gives FAILED.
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

public class AppTerminate extends Command {

    public AppTerminate(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        final String packagename = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        final String bundleId = packagename;
        // Set only after terminateApp returns, and it alone can turn the FAILED default into
        // PASSED.
        boolean isAppTerminate = false;
        try {
            if(browser == null) {

                AndroidDriver androidDriver = null;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    // Checking installation first means a missing app leaves the flag false and
                    // the step FAILED, with no terminate call made.
                    if (androidDriver.isAppInstalled(packagename)) {
                        androidDriver.terminateApp(packagename);
                        isAppTerminate = true;
                    }
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    if (iosDriver.isAppInstalled(bundleId)) {
                        iosDriver.terminateApp(bundleId);
                        isAppTerminate = true;
                    }
                }
            }else{
                status = Status.UNDEFINED;
            }
            // Browser sessions never set the flag, so they keep UNDEFINED.
            if(isAppTerminate){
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
