/*
 * Double-taps an element by tapping twice at its on-page location, using two separate TouchAction
 * chains on the Appium driver.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.TouchAction;
import io.appium.java_client.touch.offset.PointOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppElementDoubleTap extends Command {

    public AppElementDoubleTap(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium(){
        Status status = Status.PASSED;
        String xpath = getXpath();
        try {
            WebElement element = getElement(xpath);
            // getLocation gives the element's top-left corner, so the taps land at that corner
            // rather than at the centre; for an element at (40, 120), both taps hit (40, 120).
            int x = element.getLocation().getX();
            int y = element.getLocation().getY();
            PointOption pointOption = PointOption.point(x, y);
            new TouchAction((AppiumDriver) webDriver)
                    .tap(pointOption)
                    .perform();
            new TouchAction((AppiumDriver) webDriver)
                    .tap(pointOption)
                    .perform();

        } catch (Exception e) {
            // A lookup failure, a non-Appium driver or a rejected tap all report FAILED.
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }
}
