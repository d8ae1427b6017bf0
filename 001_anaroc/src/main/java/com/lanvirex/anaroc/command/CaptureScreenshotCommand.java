/*
 * Takes a screenshot of the current driver view and returns it as a Base64 string attached to a
 * PASSED result, or FAILED with the exception message if it cannot be captured.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class CaptureScreenshotCommand extends Command {

    public CaptureScreenshotCommand(StepDefinition stepDefinition, WebDriver webDriver,Map<String,String> xPaths,Map<String,String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Result result = Result.builder().build();
        try {
            // A driver without screenshot support throws ClassCastException on this cast, which
            // the catch reports as FAILED.
            TakesScreenshot screenshot = (TakesScreenshot) webDriver;
            ScreenShot screenShot = new ScreenShot();
            // The image is named after the step instruction, and unlike the axe report no mime
            // type is set on it.
            screenShot.setName(stepDefinition.getInstruction());
            screenShot.setData(screenshot.getScreenshotAs(OutputType.BASE64));
            result.setScreenShots(new ArrayList<>());
            result.getScreenShots().add(screenShot);
            result.setStatus(Status.PASSED);
        }catch (Exception e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Exception Occured "+e.getMessage());
        }
        return result;
    }
}
