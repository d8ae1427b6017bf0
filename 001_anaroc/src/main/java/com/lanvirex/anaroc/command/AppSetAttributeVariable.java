/*
 * Checks that one attribute of an app element matches an expected string. The step's xpath finds
 * the element through getElement, on a driver cast that depends on the platformName capability.
 * The step's options name the attribute, and the step's value is the expected text. The result is
 * PASSED on a case-insensitive match, UNDEFINED when a browserName capability is set, and FAILED
 * otherwise, including on any exception.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppSetAttributeVariable extends Command {
	
	public AppSetAttributeVariable(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.FAILED;		
		String xpath = this.getXpath( );
		String attribute = this.getOptions();
        String expectedValue = this.getValue();

        // Both capabilities are read before the try block, so a missing capabilities map throws
        // out of this method instead of producing FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
    	String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

        String actualValue = "";

        try {
        	// Only app sessions without a browserName capability are handled here.
            if ( browser == null)  {

                WebElement element = null;
				if (platform.equalsIgnoreCase("android")) {
					AndroidDriver adriver = (AndroidDriver) this.getWebDriver();
					element = this.getElement(adriver,xpath);
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver idriver = (IOSDriver) this.getWebDriver();
					element = this.getElement(idriver,xpath);
				} else {
					MobileDriver mdriver = (MobileDriver) this.getWebDriver();
					element = this.getElement(mdriver,xpath);
				}
                actualValue = element.getText();

                // The attribute replaces the text read above unless getAttribute throws. If the
                // attribute is null, the comparison below is false.
                try { actualValue = element.getAttribute(attribute); } catch (Exception e) { }
                
                if (expectedValue.equalsIgnoreCase(actualValue)) {
                    status = Status.PASSED;
                } 

            } else {
                status = Status.UNDEFINED;
            }

        } catch (Exception e) {
        	status = Status.FAILED;
        }

		return Result.builder().status( status ).build();
	}

}
