/*
 * Skeleton custom step in which the try block holds the driver interaction. As written it always
 * reports PASSED, because nothing in the block can throw.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class CustomActionTemplate extends CustomCommand
{
    public CustomActionTemplate(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
    {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    @Override
    public CustomActionResult executeCustom()
    {
        Result result = Result.builder().build();
try
{
    //Your Code to interact with java-client

    result.setStatus(Status.PASSED);
}catch(Exception exc)
{
    // Any exception from code added above lands here, so the step returns FAILED with the message
    // instead of stopping the run.
    result.setStatus(Status.FAILED);
    result.setErrorMessage("Exception Occured " + exc.getMessage());
}
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }
}
