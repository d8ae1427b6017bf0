/*
 * Presses a screen point on a native Android or iOS app, taps it and releases. The point comes
 * from MobileUtils.getPoint, using the driver and the step value. The platform and browser come
 * from the capabilities map in WebDriverFactory.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anaroc.util.MobileUtils;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.touch.offset.PointOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppPressOnScreen extends Command {

	public AppPressOnScreen(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		String value = getValue();
		// Starts as PASSED: an unrecognised platform does nothing and passes, and a browser
		// session gives UNDEFINED. Any exception, including one from a null platformName, gives
		// FAILED.
		Status status = Status.PASSED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					TouchAction action = new TouchAction(androidDriver);
					PointOption<?> pointOption = MobileUtils.getPoint(androidDriver, value);

					// Three perform() calls run in order: press, tap, then release, all at the
					// same point; the iOS branch repeats this chain.
					action.press(pointOption).perform().tap(pointOption).perform().release().perform();
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					TouchAction action = new TouchAction(iosDriver);
					PointOption<?> pointOption = MobileUtils.getPoint(iosDriver, value);

					action.press(pointOption).perform().tap(pointOption).perform().release().perform();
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
