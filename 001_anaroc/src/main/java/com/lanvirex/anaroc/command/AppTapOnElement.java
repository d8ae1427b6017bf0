/*
 * Taps one element of a native mobile app as a test step and reports the outcome as a Result
 * status. The xpath and step value come from the Command base, and the session kind and platform
 * come from the shared capabilities in WebDriverFactory. Android and iOS tap through Appium's
 * TouchAction with options built by MobileUtils, and other platforms tap through Selenium's
 * TouchActions. A browser session reports UNDEFINED and any error reports FAILED.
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

public class AppTapOnElement extends Command {

    public AppTapOnElement(final StepDefinition stepDefinition, final WebDriver webDriver,
                           final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        final String xpath = getXpath();
        final String value = getValue();

        Status status = Status.PASSED;

        // Capabilities come from WebDriverFactory.getArgs(), not from this command's driver. These
        // lookups sit outside the try, so a missing capabilities map throws out of the method
        // rather than reporting FAILED.
        final String browser = (String) ((Map<?, ?>) (WebDriverFactory.getArgs().get("capabilities"))).get("browserName");
        final String platform = (String) ((Map<?, ?>) (WebDriverFactory.getArgs().get("capabilities"))).get("platformName");

        try {
            // A null browserName marks a native-app session; with any browserName no tap is made.
            if (browser == null) {
                AndroidDriver androidDriver = null;
                // The match ignores case, so "ANDROID" also lands here. A null platformName throws
                // here inside the try and so reports FAILED.
                if (platform.equalsIgnoreCase("android")) {
                    androidDriver = (AndroidDriver) getWebDriver();
                    AndroidElement androidElement = (AndroidElement) getElement(androidDriver, xpath);
                    final TouchAction touchAction = new TouchAction(androidDriver);
                    // The step value is passed unchanged along with the element, so its format is
                    // whatever MobileUtils.getTapOption expects.
                    final TapOptions tapOptions = MobileUtils.getTapOption(androidElement, value);
                    touchAction.tap(tapOptions).perform();
                } else if(platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    IOSElement iosElement = (IOSElement) getElement(iosDriver, xpath);
                    final TouchAction touchAction = new TouchAction(iosDriver);
                    final TapOptions tapOptions = MobileUtils.getTapOption(iosElement, value);
                    touchAction.tap(tapOptions).perform();
                } else {

                    // This fallback taps the element without using the step value.
                    final MobileDriver mobileDriver = (MobileDriver)getWebDriver();
                    final MobileElement mobileElement = (MobileElement)this.getElement(mobileDriver, xpath);
                    final TouchActions touchActions = new TouchActions(mobileDriver);
                    touchActions.singleTap(mobileElement).perform();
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
