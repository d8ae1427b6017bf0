/*
 * Submits an app element found by the step's xpath, using the driver cast picked from the
 * platformName capability. Status starts as PASSED. It changes only to UNDEFINED when a
 * browserName capability is set, or to FAILED when locating, casting or submit throws.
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

public class AppSubmit extends Command {

	public AppSubmit(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.PASSED;		
		String xpath = this.getXpath();

        // These are read outside the try, so a missing capabilities map escapes this method rather
        // than becoming FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
        String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		
        try {
        	// Only app sessions without a browserName capability are handled here.
            if ( browser == null)  {
                
				WebElement element = null;
				// The comparison ignores case, so "Android" and "ANDROID" both take this branch.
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

                // Nothing is checked after submitting. Reaching the end of this branch without an
                // exception is what counts as a pass.
                element.submit();

            } else {
                status = Status.UNDEFINED;
            }

        } catch(Exception e) {
        	status = Status.FAILED;
        }

		return Result.builder().status( status ).build();
	}

}
