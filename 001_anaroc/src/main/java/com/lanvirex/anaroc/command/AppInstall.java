/*
 * Makes sure a native app is installed on Android or iOS, installing it from the appPath
 * capability when the appPackage id is not found. The status starts as FAILED and turns PASSED
 * only when an install check returns true, either before or after installing. An unknown platform
 * stays FAILED, a browser session gives UNDEFINED, and any exception gives FAILED.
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

public class AppInstall extends Command {

    public AppInstall(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }


    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("platformName");
        String packagename = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        String appPath = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("appPath");
        String bundleId = packagename;
        boolean isAppInstalled = false;
        try {
            // for native app
            if (browser == null) {
                AndroidDriver androidDriver;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    // An app already present is not reinstalled, so its installed version stays as
                    // it was.
                    if (androidDriver.isAppInstalled(packagename)) {
                        isAppInstalled = true;
                    } else {
                        androidDriver.installApp(appPath);
                        // Success is judged by checking again after installApp rather than
                        // trusting the call, so an install that returns but leaves the id absent
                        // still ends as FAILED.
                        isAppInstalled = androidDriver.isAppInstalled(packagename);
                    }
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    if (iosDriver.isAppInstalled(bundleId)) {
                        isAppInstalled = true;
                    } else {
                        iosDriver.installApp(appPath);
                        isAppInstalled = iosDriver.isAppInstalled(bundleId);
                    }
                }
            } else {
                // isAppInstalled stays false on this path, so the check below leaves UNDEFINED in
                // place.
                status = Status.UNDEFINED;
            }

            // status
            if (isAppInstalled) {
                status = Status.PASSED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }

}
