/*
 * Compares the text of a native mobile element with the step's expected value, ignoring case, and
 * reports PASSED, FAILED or UNDEFINED. Driver casting follows the platformName in
 * WebDriverFactory's capabilities map, and the element is found by xpath through getElement. When
 * the element's visible text is blank, attribute fallbacks fill it in before the comparison.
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

import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppVerifyText extends Command {

	    public AppVerifyText(final StepDefinition stepDefinition, final WebDriver webDriver,final Map<String,String> xPaths,final Map<String,String> allArgs) {
	        super(stepDefinition,webDriver,xPaths,allArgs);
	    }

	    @Override
	    protected Result executeWithSelenium() {

	        Status status = Status.FAILED;
	        
	        String xpath=getXpath();

	        // If the expected value is null, equalsIgnoreCase below throws, and the outer catch
	        // reports FAILED.
	        String expectedValue = getValue();

	        @SuppressWarnings("unchecked")
	        String browser =  ((Map<String,String>) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
	        @SuppressWarnings("unchecked")
	        String platform =  ((Map<String,String>) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
	        
	        String actualValue="";
	        try {
	        // Only native app sessions (no browser name) are checked
	        if(browser == null)
	        {
		        WebElement element = null;
		        
		        if(platform.equalsIgnoreCase("android")) {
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
		        // If getText throws, control jumps to the outer catch and the step fails without
		        // trying the attribute fallbacks.
		        actualValue = element.getText();

		        // Fall back to attributes when the visible text is empty
		        try {
		        	// Each fallback runs only if the value so far is blank or absent, tried in order:
		        	// text, value, innerText. If a lookup throws, the value read so far is kept.
		        	actualValue = (StringUtils.isBlank(actualValue))?element.getAttribute("text"):actualValue;
			        actualValue = (StringUtils.isBlank(actualValue))?element.getAttribute("value"):actualValue;
			        actualValue = (StringUtils.isBlank(actualValue))?element.getAttribute("innerText"):actualValue;
		        }
		        catch(Exception e)
		        {
		        	
		        }
		        
		                      
		        // For example, expected "Submit" matches actual "SUBMIT". If every lookup returned
		        // null, equalsIgnoreCase(null) is false and the status stays FAILED.
		        if (expectedValue.equalsIgnoreCase(actualValue))
		        {
		        	status = Status.PASSED;
		        }
	        }
	        else
	        {
	        	// A browser session reports UNDEFINED, so a web run neither passes nor fails this
	        	// check.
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
