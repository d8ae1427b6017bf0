/*
 * Sends the Enter key to the element at the step's xpath, then performs two long-press-and-release
 * gestures on it through an Android TouchAction. Any exception, including a non-Android driver,
 * gives FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.touch.offset.ElementOption;

import java.util.Map;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileEnterPress extends Command {
    public MobileEnterPress(final StepDefinition stepDefinition, final WebDriver webDriver,
                            final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {

        final String xpath = this.getXpath();
        Status status = Status.PASSED;

        try {
            final WebElement element = this.getElement(xpath);
            element.sendKeys(Keys.ENTER);
            // The AndroidDriver cast happens only after Enter was sent, so on another driver type
            // the key press has already happened when the step reports FAILED.
            new TouchAction((AndroidDriver) webDriver).longPress(ElementOption.element(element)).release().perform();
            // Repeats the identical gesture a second time.
            new TouchAction((AndroidDriver) webDriver).longPress(ElementOption.element(element)).release().perform();
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }
}
