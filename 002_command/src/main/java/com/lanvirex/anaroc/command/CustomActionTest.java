/*
 * Checks that the element at the step's xpath is displayed, passing when it is and failing when it
 * is not. The xpath, option and value are read through the inherited step accessors and printed
 * for tracing. Only the xpath affects the outcome. Lookup errors, such as no element matching,
 * become FAILED with the exception message.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class CustomActionTest extends CustomCommand
{
    public CustomActionTest(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
    {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    @Override
    public CustomActionResult executeCustom()
    {
        Result result = Result.builder().build();
        try
        {
            System.out.println("CustomAction run to append");

            String xpath = getXpath();
            String option = getOptions();
            String value = getValue();

            WebElement webElement = getElement(xpath);


            System.out.println(" Value of xpath::"+xpath+" option::"+option+" value::"+value);
            System.out.println("Element is present  "+webElement.isDisplayed());
            // A present but hidden element yields FAILED with no error message, which
            // distinguishes it from a lookup failure.
            if(webElement.isDisplayed()) {
                result.setStatus(Status.PASSED);
            }else
            {
                result.setStatus(Status.FAILED);
            }
        }catch(Exception exc)
        {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Exception Occured : " + exc.getMessage());
        }
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }
}
