/*
 * Presses an element found by the step's xpath on a native Android or iOS app and taps it.
 * MobileUtils.getElementOption builds the touch target from the element and the step value. The
 * platformName capability chooses which driver type the session is cast to.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anaroc.util.MobileUtils;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.android.AndroidElement;
import io.appium.java_client.ios.IOSDriver;
import io.appium.java_client.ios.IOSElement;
import io.appium.java_client.touch.offset.ElementOption;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppPressOnElement extends Command {

	public AppPressOnElement(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		String value = getValue();
		// Starts as PASSED: an unrecognised platform does nothing and passes, and a browser
		// session gives UNDEFINED. Any exception from the lookup, the casts or the gesture gives
		// FAILED.
		Status status = Status.PASSED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");

		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					// The cast to AndroidElement throws if getElement returns another element
					// type, and that ends as FAILED.
					AndroidElement element = (AndroidElement) getElement(androidDriver, xpath);

					TouchAction action = new TouchAction(androidDriver);
					ElementOption elementOption = MobileUtils.getElementOption(element, value);
					// The press is performed, then a tap on the same option; unlike the iOS
					// branch, this chain has no closing release step.
					action.press(elementOption).perform().tap(elementOption).perform();

				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					IOSElement element = (IOSElement) getElement(iosDriver, xpath);

					TouchAction action = new TouchAction(iosDriver);
					ElementOption elementOption = MobileUtils.getElementOption(element, value);
					action.press(elementOption).perform().tap(elementOption).perform()
							.release().perform();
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
