/*
 * Checks that an attribute of one native-app element equals an expected value, as a test step. The
 * element is found by the step xpath through the driver cast chosen by platformName. The attribute
 * name comes from the step options and the expected value from the step value, and the comparison
 * ignores case. A browser session reports UNDEFINED; a mismatch or any error reports FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppVerifyAttribute extends Command {

    public AppVerifyAttribute(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        final String xpath = this.getXpath();
        final String attribute = this.getOptions();
        final String expectedValue = this.getValue();
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        String actualValue = "";

        try {
            if(browser == null) {
                WebElement element = null;
                if (platform.equalsIgnoreCase("android")) {
                    AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
                    element = getElement(androidDriver, xpath);
                } else if (platform.equalsIgnoreCase("iOS")) {
                    IOSDriver iosDriver = (IOSDriver) getWebDriver();
                    element = getElement(iosDriver, xpath);
                } else {
                    // Platforms other than Android and iOS are still tried through a generic
                    // MobileDriver cast.
                    final MobileDriver mobileDriver = (MobileDriver) this.getWebDriver();
                    element = (MobileElement) this.getElement(mobileDriver, xpath);
                }

                // Fall back to the element text when the attribute cannot be read
                actualValue = element.getText();
                // A failing getAttribute is swallowed, so the text read above stays in
                // actualValue. An exception from getText itself is not caught here and reports
                // FAILED.
                try {
                    actualValue = element.getAttribute(attribute);
                } catch (Exception e) {
                }

                // If getAttribute returns null, equalsIgnoreCase gives false and the step fails.
                // An expected "TRUE" against a read "true" passes.
                if (expectedValue.equalsIgnoreCase(actualValue)) {
                    status = Status.PASSED;
                }

            }else{
                status = Status.UNDEFINED;
            }
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder()
                .status(status)
                .build();
    }
}
