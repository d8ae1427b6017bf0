/*
 * Rotates an Android or iOS app session to landscape or portrait and checks the result. The step's
 * value picks the orientation, ignoring case. Any other value makes the command toggle the
 * orientation the driver currently reports. After rotating, the orientation read back from the
 * driver must match the requested one for PASSED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.ScreenOrientation;
import org.openqa.selenium.WebDriver;

public class AppSwitchOrientation extends Command {

	public AppSwitchOrientation(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.FAILED;		
        String testData = this.getValue(); 

        // Read outside the try, so a missing capabilities map is not caught here.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
    	String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

        try {
            ScreenOrientation orientation;
			String queryState = "";

			// A null step value throws here and is caught as FAILED.
			if (testData.equalsIgnoreCase("landscape")) {
				orientation = ScreenOrientation.LANDSCAPE;
			}else if (testData.equalsIgnoreCase("portrait")) {
				orientation = ScreenOrientation.PORTRAIT;			
			}else {
				orientation = null;
			}
			
            if ( browser == null)  {

            	AndroidDriver adriver = null;
				if (platform.equalsIgnoreCase("android")) {
				 adriver = (AndroidDriver) this.getWebDriver();

					// No explicit orientation given: toggle the current one
					if (null == orientation) {
						// Example: the device reports portrait, so landscape is chosen. Any other
						// reported value leads to portrait.
						if (adriver.getOrientation().value().equalsIgnoreCase(ScreenOrientation.PORTRAIT.value())) {
							orientation = ScreenOrientation.LANDSCAPE;
						} else {
							orientation = ScreenOrientation.PORTRAIT;
						}
					}

					adriver.rotate(orientation);
					// The orientation is read back after rotating, so the check below compares
					// against what the device reports.
					queryState = adriver.getOrientation().value();

				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver idriver = (IOSDriver) this.getWebDriver();

					if (null == orientation) {
						if (idriver.getOrientation().value().equalsIgnoreCase(ScreenOrientation.PORTRAIT.value())) {
							orientation = ScreenOrientation.LANDSCAPE;
						} else {
							orientation = ScreenOrientation.PORTRAIT;
						}
					}

					idriver.rotate(orientation);
					queryState = idriver.getOrientation().value();

				}
            	
            } else {
                status = Status.UNDEFINED;
            }
	    	
	    	// When browserName is set, or the platform is neither android nor iOS, queryState
	    	// stays empty. A requested orientation then fails to match and the status stays as
	    	// already set. A toggle request leaves orientation null, so this call throws and the
	    	// result is FAILED.
	    	if(orientation.value().equalsIgnoreCase(queryState)) {
	    		status = Status.PASSED;
	    	}
	    	
        } catch (Exception e) {
        	status = Status.FAILED;
        }

        return Result.builder().status( status ).build();
	}
}
