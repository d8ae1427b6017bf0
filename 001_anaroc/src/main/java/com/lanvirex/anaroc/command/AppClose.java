/*
 * Closes a native app on Android or iOS and then checks that it is no longer running. The
 * appPackage capability names the app on both platforms. The final status depends on the state
 * queried after closing: only a state whose text begins with NOT_RUNNING gives PASSED.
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

public class AppClose extends Command {

    public AppClose(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("platformName");
        String packagename = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        String bundleId = packagename;
        String queryState = "";

        try {
            // for native app

            if (browser == null) {
                if (platform.equalsIgnoreCase("android")) {
                    AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    // An app missing from the device skips closeApp and leaves queryState empty.
                    if (androidDriver.isAppInstalled(packagename)) {
                        androidDriver.closeApp();
                        queryState = androidDriver.queryAppState(packagename).toString();
                    } else {
                        status = Status.FAILED;
                    }
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    if (iosDriver.isAppInstalled(bundleId)) {
                        iosDriver.closeApp();
                        queryState = iosDriver.queryAppState(bundleId).toString();
                    } else {
                        status = Status.FAILED;
                    }
                } else {
                    status = Status.UNDEFINED;
                }

                // This check overrides every status set above. An empty queryState, left when the
                // app is not installed or the platform is unknown, fails startsWith, so those
                // cases end as FAILED, including the UNDEFINED one. A closed app queried as
                // NOT_RUNNING passes.
                if (queryState.startsWith("NOT_RUNNING")) {
                    status = Status.PASSED;
                } else {
                    status = Status.FAILED;
                }

            }

            else {
                // A browser session skips the state check and stays UNDEFINED.
                status = Status.UNDEFINED;
            }
        } catch (Exception e) {
            // A null platformName, a failed driver cast or a driver error all end here as FAILED.
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();

    }

}
