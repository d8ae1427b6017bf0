/*
 * Sets the text of an element in a native app. It reads config.browser and config.platform from
 * the factory arguments. When the browser is APP, it casts the driver to match the platform,
 * clears the element and calls setValue. Any other browser gives UNDEFINED, and any exception
 * gives FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.AndroidElement;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.ios.IOSElement;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileSetValue extends Command {
    public MobileSetValue(final StepDefinition stepDefinition, final WebDriver webDriver,
                           final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        final String xpath = this.getXpath();
        final String value = this.getValue();

        // A missing setting yields null here, and the equalsIgnoreCase calls inside the try then
        // throw, so the step ends FAILED.
        final String browser = (String) WebDriverFactory.getArgs().get("config.browser");
        final String platform = (String) WebDriverFactory.getArgs().get("config.platform");

        try {
            if (browser.equalsIgnoreCase("APP")) {
                WebElement element = null;

                // Matching ignores case, so "ANDROID" or "ios" choose the same branches.
                if (platform.equalsIgnoreCase("android")) {
                    final AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    // Uses the getElement overload that takes the platform-specific driver.
                    element = getElement(androidDriver, xpath);
                    // Clearing first makes setValue replace the field's text instead of adding to
                    // it.
                    element.clear();
                    ((AndroidElement) element).setValue(value);
                } else if (platform.equalsIgnoreCase("iOS")) {
                    final IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    element = getElement(iosDriver, xpath);
                    element.clear();
                    ((IOSElement) element).setValue(value);

                } else {
                    // Platforms other than android and iOS fall back to the generic mobile driver
                    // and element types; a driver that does not fit these casts throws
                    // ClassCastException, which becomes FAILED.
                    final MobileDriver mobileDriver = (MobileDriver) getWebDriver();
                    element = (MobileElement) getElement(mobileDriver, xpath);
                    element.clear();
                    ((MobileElement) element).setValue(value);
                }

                // Reached only after setValue returned without an exception.
                status = Status.PASSED;
            } else {
                // UNDEFINED keeps non-app runs apart from real failures.
                status = Status.UNDEFINED;
            }
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();

    }

}
