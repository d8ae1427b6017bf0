/*
 * Brings an installed native app to the foreground on Android or iOS, choosing the driver type
 * from the platformName capability. The appPackage capability names the app: it is the package
 * name on Android and the bundle id on iOS. An app reported as NOT_INSTALLED, a session with a
 * browserName, or any exception yields FAILED, and an unknown platform yields UNDEFINED.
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

public class AppActivate extends Command {

    public AppActivate(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        // These capability reads run before the try, so a missing capabilities map makes the
        // method throw instead of returning FAILED.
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
                // A null platformName throws here and is caught as FAILED.
                if (platform.equalsIgnoreCase("android")) {
                    AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    // The state is read before activating so that activation is tried only when
                    // the app is present on the device; the enum is compared by its string form.
                    queryState = androidDriver.queryAppState(packagename).toString();
                    if (!queryState.equalsIgnoreCase("NOT_INSTALLED")) {
                        androidDriver.activateApp(packagename);
                        queryState = androidDriver.queryAppState(packagename).toString();

                    } else {
                        status = Status.FAILED;
                    }
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    queryState = iosDriver.queryAppState(bundleId).toString();
                    // As on Android, any installed app is activated, whatever its current state.
                    if (!queryState.equalsIgnoreCase("NOT_INSTALLED")) {
                        iosDriver.activateApp(bundleId);
                        queryState = iosDriver.queryAppState(bundleId).toString();
                    } else {
                        status = Status.FAILED;
                    }
                } else {
                    status = Status.UNDEFINED;
                }

            }

            else {
                // A browser session has no app to activate, so it is reported as FAILED rather
                // than UNDEFINED.
                status = Status.FAILED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();

    }

}
