/*
 * Checks that one native-app element's enabled state equals the expected boolean given as the step
 * value. The xpath picks the element through an Android, iOS or generic MobileDriver cast chosen
 * from platformName in the shared capabilities. A browser session reports UNDEFINED; a mismatch or
 * an error in lookup or casting reports FAILED.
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

public class AppVerifyIsEnabled extends Command {

    public AppVerifyIsEnabled(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.FAILED;
        final String xpath = getXpath();
        // Only "true", ignoring case, expects an enabled element; "false", "enabled" or null all
        // expect a disabled one.
        final Boolean boolExpResult = Boolean.valueOf(getValue());
        final String browser = (String)((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        final String platform = (String)((Map)WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        Boolean isEnabled = false;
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
                    final MobileDriver mobileDriver = (MobileDriver) this.getWebDriver();
                    element = (MobileElement) this.getElement(mobileDriver, xpath);
                }
                // If isEnabled throws, the variable keeps its false default instead of failing the
                // step, so an expectation of false still passes.
                try {
                    isEnabled = element.isEnabled();
                } catch (Exception e) {
                }
                // The Boolean reference comparison matches values because autoboxing and
                // Boolean.valueOf hand out the same cached TRUE and FALSE objects.
                if (isEnabled == boolExpResult) {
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
