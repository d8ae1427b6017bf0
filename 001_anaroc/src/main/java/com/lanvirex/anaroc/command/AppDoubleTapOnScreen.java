/*
 * Double-taps a screen point in a native app session. On Android and iOS the point comes from
 * MobileUtils.getPoint with the driver and the step value, and it is tapped twice in two perform
 * calls. On other platforms the step's locator is resolved and the element is double-tapped
 * through Selenium touch actions. A browser session yields UNDEFINED, and any exception yields
 * FAILED.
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
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.touch.offset.PointOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.touch.TouchActions;

public class AppDoubleTapOnScreen extends Command {

    public AppDoubleTapOnScreen(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // The locator is read on every run, but only the fallback branch looks an element up with
        // it.
        String xpath = getXpath();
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
                    TouchAction touchAction = new TouchAction(androidDriver);
                    // No element is looked up on this path; the point comes from the step value
                    // and the driver.
                    PointOption pointOption = MobileUtils
                            .getPoint(androidDriver, value);
                    // The same point is used both times, so both taps land in one place.
                    touchAction.tap(pointOption).perform().tap(pointOption).perform();
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    TouchAction touchAction = new TouchAction(iosDriver);
                    PointOption pointOption = MobileUtils.getPoint(iosDriver, value);
                    touchAction.tap(pointOption).perform().tap(pointOption).perform();
                } else {
                    // Reaching this branch needs a non-null platformName other than android or
                    // iOS; a null one throws earlier and ends as FAILED.
                    MobileDriver mobileDriver = (MobileDriver) getWebDriver();
                    MobileElement element = (MobileElement) getElement(mobileDriver, xpath);
                    TouchActions touchActions = new TouchActions(mobileDriver);
                    touchActions.doubleTap(element).perform();
                }

            } else {
                status = Status.UNDEFINED;
            }

        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }
}
