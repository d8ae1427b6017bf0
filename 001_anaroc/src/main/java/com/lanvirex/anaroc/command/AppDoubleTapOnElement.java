/*
 * Double-taps the element found by the step's locator in a native app session. On Android and iOS
 * it builds tap options from the element and the step value through MobileUtils and sends two
 * taps. On any other platform it uses the Selenium touch actions doubleTap on the element. A
 * browser session is UNDEFINED, and any exception is FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anaroc.util.MobileUtils;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.AndroidElement;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.ios.IOSElement;
import io.appium.java_client.touch.TapOptions;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.touch.TouchActions;

public class AppDoubleTapOnElement extends Command {

    public AppDoubleTapOnElement(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        String xpath = getXpath();
        // The step value is passed only to MobileUtils.getTapOption, on the Android and iOS paths.
        String value = getValue();
        Status status = Status.PASSED;
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("platformName");

        try {
            if (browser == null) {
                if (platform.equalsIgnoreCase("android")) {
                    AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    AndroidElement element = (AndroidElement) getElement(androidDriver, xpath);
                    TouchAction touchAction = new TouchAction(androidDriver);
                    TapOptions tapOptions = MobileUtils.getTapOption(element, value);
                    // The two taps go out in two perform calls, one after the other, with the same
                    // options, so the gap between them depends on the driver round trip.
                    touchAction.tap(tapOptions).perform().tap(tapOptions).perform();
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    IOSElement element = (IOSElement) getElement(iosDriver, xpath);
                    TouchAction touchAction = new TouchAction(iosDriver);
                    TapOptions tapOptions = MobileUtils.getTapOption(element, value);
                    touchAction.tap(tapOptions).perform().tap(tapOptions).perform();
                } else {
                    // Any non-null platformName other than android or iOS reaches this branch. It
                    // needs the driver to be a MobileDriver and the element a MobileElement, and a
                    // failed cast ends as FAILED.
                    MobileDriver mobileDriver = (MobileDriver) getWebDriver();
                    MobileElement element = (MobileElement) getElement(mobileDriver, xpath);
                    TouchActions touchActions = new TouchActions(mobileDriver);
                    touchActions.doubleTap(element).perform();
                }

            } else {
                // A session with browserName set performs nothing and reports UNDEFINED.
                status = Status.UNDEFINED;
            }

        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }
}
