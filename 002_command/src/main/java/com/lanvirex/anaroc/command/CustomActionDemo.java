/*
 * Captures a screenshot of the current screen as one step of a custom action, names it after the
 * step's instruction and returns it inside the step result. Any failure is reported as a FAILED
 * status with the exception message instead of propagating. This includes a driver that cannot
 * take screenshots.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

public class CustomActionDemo extends CustomCommand
{
    public CustomActionDemo(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
    {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    @Override
    public CustomActionResult executeCustom()
    {
        Result result = Result.builder().build();
try
{
    // The cast throws ClassCastException for drivers without screenshot support, and the catch
    // below turns that into FAILED.
    TakesScreenshot screenshot = (TakesScreenshot) webDriver;
    ScreenShot screenShot = new ScreenShot();
    screenShot.setName(stepDefinition.getInstruction());
    screenShot.setData(screenshot.getScreenshotAs(OutputType.BASE64));
    // Setting a new list here makes this screenshot the only one carried by the result.
    result.setScreenShots(new ArrayList<>());
    result.getScreenShots().add(screenShot);
    result.setStatus(Status.PASSED);
}catch(Exception exc)
{
    result.setStatus(Status.FAILED);
    result.setErrorMessage("Exception Occured " + exc.getMessage());
}
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }

}
