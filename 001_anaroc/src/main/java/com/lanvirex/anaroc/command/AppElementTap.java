/*
 * Taps once on the element found by the step's locator in a native app session. On Android and iOS
 * the tap point comes from MobileUtils.getElementPoint using the element's location, and it is
 * sent as a tap followed by a release in one TouchAction. On any other platform the Selenium touch
 * actions singleTap the element. A browser session gives UNDEFINED, and any exception gives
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
import io.appium.java_client.android.AndroidElement;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.ios.IOSElement;
import io.appium.java_client.touch.offset.PointOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.interactions.touch.TouchActions;

public class AppElementTap extends Command {

    public AppElementTap(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        String xPath = getXpath();
        Status status = Status.PASSED;
        // The capability reads run before the try, so a missing capabilities map throws out of the
        // method instead of giving FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities"))
                .get("platformName");
        try {
            if (browser == null) {
                if (platform.equalsIgnoreCase("android")) {
                    AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    // This lookup uses the one-argument getElement; the result must be an
                    // AndroidElement, otherwise the cast throws and the step is FAILED.
                    AndroidElement element = (AndroidElement) getElement(xPath);
                    TouchAction touchAction = new TouchAction(androidDriver);
                    PointOption pointOption = MobileUtils.getElementPoint(element.getLocation());
                    // The tap, the release and the perform make one gesture sent in a single call,
                    // and the release ends the touch that the tap started.
                    touchAction.tap(pointOption)
                            .release()
                            .perform();
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    // This matches the Android path with an IOSElement cast; an element of another
                    // type fails the cast and gives FAILED.
                    IOSElement element = (IOSElement) getElement(xPath);
                    TouchAction touchAction = new TouchAction(iosDriver);
                    PointOption pointOption = MobileUtils.getElementPoint(element.getLocation());
                    touchAction.tap(pointOption)
                            .release()
                            .perform();
                } else {
                    // Any non-null platform other than android or iOS lands here and needs a
                    // MobileDriver and a MobileElement.
                    MobileDriver mobileDriver = (MobileDriver) getWebDriver();
                    MobileElement element = (MobileElement) getElement(xPath);
                    TouchActions touchActions = new TouchActions(mobileDriver);
                    touchActions.singleTap(element).perform();
                }

            } else {
                // With browserName set, no tap is made.
                status = Status.UNDEFINED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();

    }
}
