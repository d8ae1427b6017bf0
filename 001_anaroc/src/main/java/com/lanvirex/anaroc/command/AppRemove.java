/*
 * Uninstalls the app named by the appPackage capability from an Android or iOS device, and passes
 * when it is no longer installed. The installed state is checked before and after removeApp, so an
 * app that was never installed also passes.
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

public class AppRemove extends Command {

	public AppRemove(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as FAILED, and only isAppNotInstalled turns it to PASSED, so an unrecognised
		// platform, which never sets the flag, fails.
		Status status = Status.FAILED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		// appPackage is the id used to check installation and to remove the app on both platforms.
		String packagename = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("appPackage");
		String bundleId = packagename;
		boolean isAppNotInstalled = false;
		try {
			if (browser == null) {
				AndroidDriver<?> androidDriver = null;
				if (platform.equalsIgnoreCase("android")) {
					androidDriver = (AndroidDriver<?>) getWebDriver();
					if (!androidDriver.isAppInstalled(packagename)) {
						isAppNotInstalled = true;
					} else {
						androidDriver.removeApp(packagename);
						// The re-check after removal means that if removeApp returns while the app
						// is still installed, the step stays FAILED.
						isAppNotInstalled = !androidDriver.isAppInstalled(packagename);
					}
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();

					if (!iosDriver.isAppInstalled(bundleId)) {
						isAppNotInstalled = true; 
					} else {
						iosDriver.removeApp(bundleId);
						isAppNotInstalled = !iosDriver.isAppInstalled(bundleId);
					}
				}
			} else {
				// A browser session keeps the flag false, so UNDEFINED is not overwritten below.
				status = Status.UNDEFINED;
			}

			if (isAppNotInstalled) {
				status = Status.PASSED;
			}

		} catch (Exception e) {
			// Any exception, including one thrown after removeApp has already run, gives FAILED.
			status = Status.FAILED;
		}
		return Result.builder().status(status).build();
	}

}
