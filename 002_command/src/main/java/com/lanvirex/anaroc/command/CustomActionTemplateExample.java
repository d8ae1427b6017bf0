package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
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

/**
 * Shows the helper methods a custom action can call; the casts to Android, iOS and mobile drivers
 * cannot all succeed on one driver.
 */
public class CustomActionTemplateExample extends CustomCommand
{
    public CustomActionTemplateExample(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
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

            /*There are several Method available*/

            /*get xpath of first indexed element*/
            String xpath = getXpath();

            /*get value provided by user*/
            String value = getValue();

            /*check if element exists in DOM*/
            boolean isElementExist = isElementExist(xpath);

            /*get WebElement for the defined xpath*/
            WebElement element = getElement(xpath);

            /*Higlight Element*/
            highLight(element);

            /*get a driver directly specific to Android Platform*/
            AndroidDriver driver = (AndroidDriver) getWebDriver();

            /*get Element for Android Platform*/
            WebElement webElement = getElement(driver,xpath);

            /*get a driver directly specific to IOS Platform*/
            IOSDriver iosdriver = (IOSDriver) getWebDriver();

            /*get Element for IOS Platform*/
            WebElement iosElement = getElement(iosdriver,xpath);

            /*get a driver directly for Mobile Platform*/
            MobileDriver mobileDriver = (MobileDriver) getWebDriver();

            /*get Element for MobilePlatform*/
            MobileElement element1 = (MobileElement)getElement(mobileDriver,xpath);

            /*get address of the linked file provided by user*/
            String fileName = getLinkedFileAddress("filename.txt");

            /*to put values specific to steps into the step arguments*/
            allArgs.put("Your Key","Your Value");

            // Reached only if every call above, including all three driver casts, completed
            // without throwing.
            result.setStatus(Status.PASSED);
        }catch(Exception exc)
        {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Exception Occured " + exc.getMessage());
        }
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }
}
