/*
 * Checks whether one native-app element's visibility matches the expected true or false given as
 * the step value. The element is found by the step xpath through the driver cast picked from
 * platformName in the shared capabilities. A browser session reports UNDEFINED; a mismatch or a
 * failure before the visibility read reports FAILED.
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

public class AppVerifyIsDisplayed extends Command {

    public AppVerifyIsDisplayed(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        final String xpath = getXpath();
        // Boolean.valueOf is true only for "true" in any case, so "yes", an empty value or a null
        // value all expect the element hidden.
        final Boolean boolExpResult = Boolean.valueOf(getValue());
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        Boolean isDisplayed = false;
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
                    // Other platforms go through a generic MobileDriver cast.
                    final MobileDriver mobileDriver = (MobileDriver) this.getWebDriver();
                    element = (MobileElement) this.getElement(mobileDriver, xpath);
                }
                // An exception from isDisplayed leaves isDisplayed false, so a step expecting
                // false then passes.
                try {
                    isDisplayed = element.isDisplayed();
                } catch (Exception e) {
                }
                // Both sides are Boolean objects. The == comparison works here because
                // Boolean.valueOf and autoboxing both return the shared TRUE and FALSE instances.
                if(isDisplayed == boolExpResult){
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
