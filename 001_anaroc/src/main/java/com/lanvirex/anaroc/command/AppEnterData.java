/*
 * Replaces the text of the element found by the step's locator with the step value through an
 * Appium session, reporting PASSED, or FAILED on any exception.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppEnterData extends Command {

    public AppEnterData(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
            Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        String xpath = getXpath();
        String value = getValue();
        try {
            AppiumDriver driver = (AppiumDriver) webDriver;
            WebElement element = getElement(driver, xpath);
            // Clearing first makes the field hold exactly the value afterwards, instead of having
            // the value appended to existing text. A null value passed to sendKeys throws and is
            // reported as FAILED.
            element.clear();
            element.sendKeys(value);
        } catch (Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();

    }
}
