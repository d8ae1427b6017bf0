/*
 * Checks whether a native mobile element's selected state matches an expected true or false given
 * in the step value, and reports PASSED, FAILED or UNDEFINED. It reads browserName and
 * platformName from the capabilities map held by WebDriverFactory. It casts the session driver to
 * an Android, iOS or generic mobile driver by platform and finds the element by xpath through
 * getElement. It then compares the element's isSelected flag with the expected flag.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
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

public class AppVerifyIsSelected extends Command {
	
	public AppVerifyIsSelected(StepDefinition stepDefinition, WebDriver webDriver,Map<String,String> xPaths,Map<String,String> allArgs){
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {

        Status status = Status.FAILED;
        
        String xpath=getXpath();

        // Boolean.valueOf gives true only for "true" in any letter case, and anything else,
        // including null, gives false, so an unreadable value expects an unselected element.
        Boolean boolExpResult = Boolean.valueOf(getValue());

        @SuppressWarnings("unchecked")
        String browser =  ((Map<String,String>) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        @SuppressWarnings("unchecked")
        String platform =  ((Map<String,String>) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
        
        // Starts false, so if isSelected throws below, the comparison treats the element as
        // unselected and passes when false was expected.
        Boolean isSelected = false;
        try {
	        // Only native app sessions (no browser name) are checked
	        if(browser == null)
	        {
	        	
	        WebElement element = null;
	        
	        // A null platformName throws here, and the outer catch reports it as FAILED.
	        if(platform.equalsIgnoreCase("android")) {
	        	// A driver that is not an Android driver throws ClassCastException on this cast,
	        	// which also ends in FAILED.
	        	AndroidDriver<MobileElement> mDriver =(AndroidDriver<MobileElement>) getWebDriver();
	    		 element = getElement(mDriver, xpath);
	        }
	        else if(platform.equalsIgnoreCase("iOS"))
    		{
				IOSDriver<MobileElement> mDriver = (IOSDriver<MobileElement>) getWebDriver();
				element = getElement(mDriver, xpath);
    		}
    		else {
				MobileDriver<MobileElement> mDriver = (MobileDriver<MobileElement>) getWebDriver();
	    		 element = (MobileElement) getElement(mDriver, xpath);
    		}	        

	        try {
		        isSelected = element.isSelected();
	        }
	        catch(Exception e)
	        {
	        	
	        }       
	                    
	        // Both operands are boxed Boolean, and == works because autoboxing and Boolean.valueOf
	        // both return the shared TRUE and FALSE instances.
	        if (isSelected==boolExpResult)
	        {
	        	status = Status.PASSED;
	        }
        }
        else
        {
        	// A browser session reports UNDEFINED rather than FAILED, so this check neither passes
        	// nor fails there.
        	status = Status.UNDEFINED;
        }
        }
        catch(Exception e)
        {
        	status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }

}
