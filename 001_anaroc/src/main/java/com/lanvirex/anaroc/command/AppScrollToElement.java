/*
 * Performs one scroll gesture on a native app screen: a coordinate swipe on Android and other
 * mobile platforms, and a "mobile: scroll" script on iOS. No xpath or element is read, only the
 * step value. The platform and browser come from the capabilities map in WebDriverFactory.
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

public class AppScrollToElement extends Command {

	public AppScrollToElement(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as PASSED. A browser session gives UNDEFINED, and any exception, including one
		// from a null platformName or a failed cast, gives FAILED.
		Status status = Status.PASSED;
		String value = getValue();
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		try {
			if (browser == null) {
				// In both coordinate branches, setDriver is called before evalXY, and x1, y1, x2
				// and y2 are read from EPt only after evalXY has run.
				ElementCoordinates EPt = new ElementCoordinates();
				TouchAction<?> touchAction = null;
				if (platform.equalsIgnoreCase("android")) {
					AndroidDriver androidDriver = (AndroidDriver) getWebDriver();
					touchAction = new TouchAction(androidDriver);
					EPt.setDriver(androidDriver);
					// The swipe runs from 50% wide and 15% high to 50% wide and 85% high of the
					// screen; on a 1000x2000 screen that is (500,300) to (500,1700). How the value
					// affects these points is left to evalXY.
					EPt.evalXY(value, 50, 15, 50, 85);
					// Press at the start point, wait, move to the end point, wait, then release,
					// all sent as one gesture by the single perform().
					touchAction.press(EPt.screenPercentage(EPt.x1, EPt.y1)).waitAction(EPt.wait500ms())
							.moveTo(EPt.screenPercentage(EPt.x2, EPt.y2)).waitAction(EPt.wait500ms()).release()
							.perform();
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver iosDriver = (IOSDriver) getWebDriver();
					touchAction = new TouchAction(iosDriver);
					// iOS does not use the coordinate swipe; instead it runs one "mobile: scroll"
					// downward, takes 2000 as the duration, and ignores the value.
					JavascriptExecutor js = (JavascriptExecutor) iosDriver;
					HashMap<String, String> swipeObject = new HashMap<>();
					swipeObject.put("direction", "down");
					swipeObject.put("duration", "2000");
					js.executeScript("mobile: scroll", swipeObject);

				} else {
					// Any other platform uses the same 50,15 to 50,85 swipe as Android, with the
					// driver cast to MobileDriver for the touch action and to RemoteWebDriver for
					// EPt.
					MobileDriver mobileDriver = (MobileDriver) getWebDriver();
					touchAction = new TouchAction(mobileDriver);
					EPt.setDriver((RemoteWebDriver) getWebDriver());
					EPt.evalXY(value, 50, 15, 50, 85);
					touchAction.press(EPt.screenPercentage(EPt.x1, EPt.y1)).waitAction(EPt.wait500ms())
							.moveTo(EPt.screenPercentage(EPt.x2, EPt.y2)).waitAction(EPt.wait500ms()).release()
							.perform();
				}
			} else {
				status = Status.UNDEFINED;
			}

		} catch (Exception e) {
			status = Status.FAILED;
		}
		return Result.builder().status(status).build();
	}

}
