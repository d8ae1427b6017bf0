/*
 * Performs a downward swipe on an app screen. The step's value and four direction-specific numbers
 * go to ElementCoordinates.evalXY, and its x1, y1, x2 and y2 fields then give the start and end
 * points. Android and other platforms play them as a TouchAction press, wait, move and release.
 * iOS sends them through the "mobile: swipe" script with direction down. The result is PASSED
 * unless an exception occurs, UNDEFINED when browserName is set, and FAILED on any exception.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anaroc.util.ElementCoordinates;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

public class AppSwipeDown extends Command {

	public AppSwipeDown(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.PASSED;		
		String value = this.getValue();
		
        // These reads happen before the try, so a missing capabilities map propagates instead of
        // becoming FAILED.
        String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
    	String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

        try {
        	// Only app sessions without a browserName capability are handled here.
            if ( browser == null)  {
            	ElementCoordinates ePt = new ElementCoordinates();

            	TouchAction<?> touchAction = null;
				if (platform.equalsIgnoreCase("android")) {
					AndroidDriver adriver = (AndroidDriver) this.getWebDriver();
	            	touchAction = new TouchAction(adriver);
	            	ePt.setDriver(adriver);
	            	// The driver is handed to ePt before evalXY in every branch. Down passes 50,
	            	// 15, 50, 85, while up passes the same numbers as 50, 85, 50, 15.
	            	ePt.evalXY(value, 50, 15, 50, 85);
					touchAction
						.press(ePt.screenPercentage(ePt.x1, ePt.y1))
						.waitAction(ePt.wait500ms())
						.moveTo(ePt.screenPercentage(ePt.x2, ePt.y2))
						.release().perform();

				} else if (platform.equalsIgnoreCase("iOS")) {
					
					IOSDriver idriver = (IOSDriver) this.getWebDriver();
					touchAction = new TouchAction(idriver);
					JavascriptExecutor js = (JavascriptExecutor) idriver;
					ePt.setDriver(idriver);
					ePt.evalXY(value, 50, 15, 50, 85);

					Map<String, String> swipeObject = new HashMap<String, String>();
					swipeObject.put("direction", "down");
					swipeObject.put("duration", "2000");
					// The return value is discarded. xOffset and yOffset are read right after each
					// screenPercentage call, so the start pair is captured before the call for the
					// end point.
					ePt.screenPercentage(ePt.x1, ePt.y1);
					swipeObject.put("startX", String.valueOf(ePt.xOffset()));
					swipeObject.put("startY", String.valueOf(ePt.yOffset()));
					ePt.screenPercentage(ePt.x2, ePt.y2);
					swipeObject.put("endX", String.valueOf(ePt.xOffset()));
					swipeObject.put("endY", String.valueOf(ePt.yOffset()));
					js.executeScript("mobile: swipe", swipeObject);

				} else {
					MobileDriver mdriver = (MobileDriver) this.getWebDriver();
					touchAction = new TouchAction(mdriver);
	            	// This branch casts to RemoteWebDriver for ePt. A driver that is not one
	            	// throws, and the step ends as FAILED.
	            	ePt.setDriver((RemoteWebDriver)this.getWebDriver());
	            	ePt.evalXY(value, 50, 15, 50, 85);
					touchAction
						.press(ePt.screenPercentage(ePt.x1, ePt.y1))
						.waitAction(ePt.wait500ms())
						.moveTo(ePt.screenPercentage(ePt.x2, ePt.y2))
						.release().perform();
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
