/*
 * Checks that the visible value of an app element equals the step's value, ignoring case. The
 * element is found from the step's xpath through getElement, on a driver cast chosen by the
 * platformName capability. Its value is taken from getText, with attribute fallbacks. Sessions
 * that set browserName get UNDEFINED, and any exception while locating or reading the element
 * gives FAILED.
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

import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class AppSetVariable extends Command {
	
	public AppSetVariable(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.FAILED;		
		String xpath = this.getXpath( );
		String expectedValue = this.getValue();

        // These lookups sit outside the try, so a missing capabilities map is not turned into
        // FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
    	String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

        String actualValue = "";

        try {
        	// Only app sessions without a browserName capability are handled here.
            if ( browser == null)  {

                WebElement element = null;
				// A null platformName throws here and is caught as FAILED. Any platform other than
				// android or iOS goes through the generic MobileDriver cast.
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

                // Each fallback runs only while the value is still blank, in the order text,
                // value, innerText. An attribute that returns null counts as blank, so the next
                // one is read.
                try { actualValue = StringUtils.isBlank(actualValue)?element.getAttribute("text"):actualValue; } catch (Exception e) { }
                try { actualValue = StringUtils.isBlank(actualValue)?element.getAttribute("value"):actualValue; } catch (Exception e) { }
                try { actualValue = StringUtils.isBlank(actualValue)?element.getAttribute("innerText"):actualValue; } catch (Exception e) { }
                
                // Example: getText gives an empty string and the text attribute is null, so value
                // is read. If it returns "Submit" and the step expects "SUBMIT", the step passes.
                // A null expected value throws and ends as FAILED.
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
