/*
 * Ends the Appium session by calling quit on the driver, which platformName casts to the Android,
 * iOS or generic mobile driver type. Because quit ends the session, later commands that use this
 * driver cannot reach the device.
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

public class AppQuit extends Command {

	public AppQuit(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as PASSED. A browser session gives UNDEFINED without quitting, and any exception,
		// such as a failed cast, gives FAILED.
		Status status = Status.PASSED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					androidDriver.quit();
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					iosDriver.quit();
				} else {
					// Any other platform is cast to MobileDriver, so a driver of another type
					// throws here and reports FAILED.
					MobileDriver<?> mobileDriver = (MobileDriver<?>) getWebDriver();
					mobileDriver.quit();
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
