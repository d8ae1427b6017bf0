/*
 * Clicks the element found by the step's locator, choosing how to cast the driver from the
 * browserName and platformName capabilities. Native sessions use an AndroidDriver or IOSDriver,
 * and browser sessions use an AppiumDriver. Every path finds the element through the inherited
 * getElement and ends as PASSED, FAILED or UNDEFINED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppClick extends Command {

    public AppClick(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        // These capability lookups and getXpath run before the try, so a missing capabilities map
        // makes the method throw instead of returning FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("platformName");
        String xpath = getXpath();
        try {
            // for native app
            if (browser == null) {
                AndroidDriver androidDriver;
                // A null platformName throws and is caught as FAILED. A platform other than
                // android or iOS clicks nothing and is UNDEFINED.
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    getElement(androidDriver, xpath).click();
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    getElement(iosDriver, xpath).click();
                } else {
                    status = Status.UNDEFINED;
                }

            }
            // for Browser
            else {
                // With a browserName set, the driver must still be an Appium driver; a plain
                // WebDriver fails the cast and is reported as FAILED.
                AppiumDriver driver = (AppiumDriver) webDriver;
                (getElement(driver, xpath)).click();
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }

}
