package com.lanvirex.stubs;

import com.lanvirex.anaroc.BrowserTest;
import com.lanvirex.anaroc.StepRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Runs test files through StepRunner against the Appium stand-in, with the app page
 * com.lanvirex.demo.html as the app under test.
 */
public abstract class MobileTest extends BrowserTest {

	protected static final String APP_PACKAGE = "com.lanvirex.demo";
	protected static AppiumServer appium;

	@BeforeClass
	public static void startAppium() throws Exception {
		appium = new AppiumServer(0, chromeDriver.getUrl().toString()).start();
	}

	@AfterClass
	public static void stopAppium() {
		appium.stop();
	}

	/**
	 * A native app session (no browserName) on the platform, with element names and xpaths in pairs.
	 */
	protected static StepRunner.Test app(String platform, String... xPaths) {
		String appPath = new File("src/test/resources/pages/" + APP_PACKAGE + ".html").getAbsolutePath();
		Map<String, Object> capabilities = new HashMap<>();
		capabilities.put("platformName", platform);
		capabilities.put("app", appPath);
		capabilities.put("appPackage", APP_PACKAGE);
		capabilities.put("appPath", appPath);
		StepRunner.Test test = new StepRunner.Test();
		test.getArgs().put("config.server", "http://localhost:" + appium.getPort() + "/wd/hub");
		test.getArgs().put("capabilities", capabilities);
		return putXPaths(test, xPaths);
	}
}
