/*
 * Clicks the element at the step's xpath and then long-presses it with an Android TouchAction,
 * reporting PASSED. No exception is caught.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.touch.offset.ElementOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileLongPress extends Command {

    public MobileLongPress(final StepDefinition stepDefinition, final WebDriver webDriver,
                           final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        final String xpath = this.getXpath();

        final WebElement element = getElement(xpath);
        // The plain click runs before the long press.
        element.click();
        // Casts to AndroidDriver, so any other driver type throws ClassCastException out of the
        // method.
        new TouchAction((AndroidDriver) webDriver).longPress(ElementOption.element(element)).release().perform();

        return Result.builder().status(Status.PASSED).build();
    }

}
