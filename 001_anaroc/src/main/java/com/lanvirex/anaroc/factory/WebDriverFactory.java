package com.lanvirex.anaroc.factory;

import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.ios.IOSDriver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Creates the session of a run and keeps the run's arguments for the commands: config.server,
 * config.url, config.browser, config.platform and the capabilities map.
 */
public class WebDriverFactory {

	/**
	 * Static and replaced on each createWebDriver call, so it holds only the most recent run's
	 * arguments and is shared by every thread.
	 */
	private static Map<String, Object> args = new HashMap<>();

	private WebDriverFactory() {
	}

	public static Map<String, Object> getArgs() {
		return args;
	}

	/**
	 * Sends the capabilities to the server at config.server: platformName android gives an
	 * AndroidDriver, iOS an IOSDriver, anything else a RemoteWebDriver. Opens config.url when given.
	 */
	@SuppressWarnings("unchecked")
	public static WebDriver createWebDriver(Map<String, Object> runArgs) throws MalformedURLException {
		// Stored before the session is created, so getArgs returns these arguments even if
		// connecting fails.
		args = runArgs;
		// config.server must be a String, or the cast throws ClassCastException.
		URL server = new URL((String) args.get("config.server"));
		// The capabilities value must be a Map; a missing entry gives an empty one.
		Map<String, Object> capabilities = (Map<String, Object>) args.getOrDefault("capabilities", new HashMap<>());
		// String.valueOf turns a missing platformName into "null", which matches neither branch
		// and gives a RemoteWebDriver.
		String platform = String.valueOf(capabilities.get("platformName"));
		WebDriver driver;
		if (platform.equalsIgnoreCase("android")) {
			driver = new AndroidDriver<>(server, new DesiredCapabilities(capabilities));
		} else if (platform.equalsIgnoreCase("iOS")) {
			driver = new IOSDriver<>(server, new DesiredCapabilities(capabilities));
		} else {
			driver = new RemoteWebDriver(server, new DesiredCapabilities(capabilities));
		}
		String url = (String) args.get("config.url");
		// A missing or empty config.url leaves the new session on whatever page it starts with.
		if (url != null && !url.isEmpty()) {
			driver.get(url);
		}
		return driver;
	}
}
