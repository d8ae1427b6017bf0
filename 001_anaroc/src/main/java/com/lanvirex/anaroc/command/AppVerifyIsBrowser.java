/*
 * Checks whether the current native Android or iOS session reports a browser context through the
 * driver's isBrowser. Android asks directly. iOS first launches the app if the appPackage bundle
 * id is installed, and asks only once the app's state is a running one. A browser session reports
 * UNDEFINED, and every other path that does not reach a true isBrowser reports FAILED.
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

public class AppVerifyIsBrowser extends Command {
    public AppVerifyIsBrowser(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {

        Status status = Status.FAILED;
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        final String packagename = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
        final String bundleId = packagename;
        String queryState = "";

        try {
            if(browser == null) {

                AndroidDriver androidDriver = null;
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    status = androidDriver.isBrowser()?Status.PASSED:Status.FAILED;
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver<?> iosDriver = (IOSDriver) getWebDriver();
                    queryState = iosDriver.queryAppState(bundleId).toString();
                    if (iosDriver.isAppInstalled(bundleId)) {
                        // launchApp takes no argument and starts the session's configured app. The
                        // state is then re-read so the check below sees the state after launch.
                        iosDriver.launchApp();
                        queryState = iosDriver.queryAppState(bundleId).toString();

                        // startsWith accepts RUNNING_IN_FOREGROUND and the other RUNNING_IN_
                        // states but not NOT_RUNNING; any other state leaves FAILED.
                        if(queryState.startsWith("RUNNING")){
                            status = iosDriver.isBrowser()?Status.PASSED:Status.FAILED;
                        }
                    }
                }
            }else{
                status = Status.UNDEFINED;
            }
        }catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
