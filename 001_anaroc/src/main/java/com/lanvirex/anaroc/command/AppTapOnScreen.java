/*
 * Taps a screen point in a native Android or iOS app as one test step. The step value is turned
 * into a point with MobileUtils.getPoint and tapped through Appium's TouchAction. Session kind and
 * platform come from the shared capabilities in WebDriverFactory. A browser session or any other
 * platform reports UNDEFINED, and any exception reports FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anaroc.util.MobileUtils;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.touch.offset.PointOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppTapOnScreen extends Command {

    public AppTapOnScreen(final StepDefinition stepDefinition, final WebDriver webDriver,
                          final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // No xpath is read; the step value alone, together with the driver, decides where the tap
        // lands.
        final String value = getValue();

        Status status = Status.PASSED;

        // These lookups run before the try, so a missing capabilities map throws out of the method
        // instead of giving FAILED.
        final String browser = (String) ((Map<?, ?>) (WebDriverFactory.getArgs().get("capabilities"))).get("browserName");
        final String platform = (String) ((Map<?, ?>) (WebDriverFactory.getArgs().get("capabilities"))).get("platformName");

        try {
            if (browser == null) {
                AndroidDriver androidDriver = null;
                // The comparison ignores case. A null platformName throws inside the try and
                // reports FAILED.
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    final TouchAction touchAction = new TouchAction(androidDriver);
                    final PointOption pointOptions = MobileUtils.getPoint(androidDriver, value);
                    touchAction.tap(pointOptions).perform();
                } else if(platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    final TouchAction touchAction = new TouchAction(iosDriver);
                    final PointOption iosPointOptions = MobileUtils.getPoint(iosDriver, value);
                    touchAction.tap(iosPointOptions).perform();
                } else {
                    status = Status.UNDEFINED;
                }

            }else{
                status = Status.UNDEFINED;
            }
        } catch (final Exception e) {
            return Result.builder()
                    .status(Status.FAILED)
                    .build();
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
