/*
 * Launches the installed native app on Android or iOS, and passes only if Appium then reports it
 * running in the foreground. The platform, browser and app id come from the capabilities map held
 * by WebDriverFactory, not from the step.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppLaunch extends Command {

	public AppLaunch(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as FAILED, so an app that is not installed or an unrecognised platform leaves
		// queryState empty and fails.
		Status status = Status.FAILED;
		// These reads run before the try, so an exception here leaves the method instead of
		// becoming FAILED.
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		String packagename = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
		// iOS reuses the appPackage capability as its bundle id.
		String bundleId = packagename;
		String queryState = "";
		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					if (androidDriver.isAppInstalled(packagename)) {
						androidDriver.launchApp();
						queryState = androidDriver.queryAppState(packagename).toString();
					}
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					if (iosDriver.isAppInstalled(bundleId)) {
						iosDriver.launchApp();
						queryState = iosDriver.queryAppState(bundleId).toString();
					}
				}
			} else {
				status = Status.UNDEFINED;
			}

			if ("RUNNING_IN_FOREGROUND".equalsIgnoreCase(queryState)) {
				status = Status.PASSED;
			}

		} catch (Exception e) {
			status = Status.FAILED;
		}
		return Result.builder().status(status).build();
	}

}
