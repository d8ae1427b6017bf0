/*
 * Runs a calculation from an external library and records its result in the step arguments. The
 * result is stored as text under the key SumCA. Because allArgs is returned in the
 * CustomActionResult, the entry travels back to the caller with the step outcome. Any exception
 * from the library marks the step FAILED.
 */
package com.lanvirex.anaroc.command;

import com.pelrero.Add;
import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class CustomActionThirdParty extends CustomCommand
{
    public CustomActionThirdParty(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
    {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    @Override
    public CustomActionResult executeCustom()
    {
        Result result = Result.builder().build();
        try
        {
            System.out.println("inside try of CustomActionThirdParty ");
            Add add=new Add(12, 13);
            // String.valueOf turns the returned value into text because allArgs maps strings to
            // strings. Any existing SumCA entry is overwritten.
            allArgs.put("SumCA",String.valueOf(add.sum()));


            System.out.println("after CustomActionThirdParty ");
            System.out.println("15-dec-22//CustomUpdatedJar");
            System.out.println("happy new year 2023 cusacresfeb!!");
            result.setStatus(Status.PASSED);
        }catch(Exception exc)
        {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Exception Occured : " + exc.getMessage());
        }
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }
}
