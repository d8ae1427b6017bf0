/*
 * Resets the app under test through Appium's resetApp. The session driver is cast to the Android,
 * iOS or generic mobile type according to the platformName capability.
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

public class AppReset extends Command {

	public AppReset(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as PASSED. A browser session gives UNDEFINED without resetting, and any
		// exception, including one from a null platformName or a failed cast, gives FAILED.
		Status status = Status.PASSED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					androidDriver.resetApp();
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					iosDriver.resetApp();
				} else {
					// Any other platform falls back to MobileDriver, so a driver that is not a
					// MobileDriver throws here and reports FAILED.
					MobileDriver<?> mobileDriver = (MobileDriver<?>) getWebDriver();
					mobileDriver.resetApp();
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
