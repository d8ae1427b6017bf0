package com.lanvirex.stubs;

import com.lanvirex.anaroc.StepRunner;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Element, gesture and MOBILE_* commands on the app page in native-app sessions of the Appium
 * stand-in; the last step of each run is a mistake that the command checks for.
 */
public class MobileElementsTest extends MobileTest {

	private static final String[] ELEMENTS = { "log", "//p[@id='log']", "tap", "//button[@id='tap']", "long",
			"//div[@id='long']", "form", "//form[@id='form']", "name", "//input[@id='name']", "check",
			"//input[@id='check']", "ticked", "//input[@id='ticked']", "off", "//input[@id='off']", "link",
			"//a[text()='Open menu']", "items", "//ul[@id='items']/li", "pick", "//select[@id='pick']", "first",
			"//li[text()='First']", "absent", "//p[@id='absent']", "swiped", "//p[@id='swiped']" };

	private static StepRunner.Test app(String platform) {
		return app(platform, ELEMENTS);
	}

	@Test
	public void elementCommands() throws Exception {
		StepRunner.Test test = app("android");
		List<Result> results = run(test, step("APP_CLICK", "tap", "", ""), step("APP_CLEAR", "name", "", ""),
				step("APP_ENTER_DATA", "name", "Ann", ""), step("APP_VERIFY_TEXT", "name", "Ann", ""),
				step("APP_SET_VARIABLE", "tap", "Tap", ""),
				step("APP_SET_ATTRIBUTE_VARIABLE", "name", "name", "name"), step("APP_VERIFY_TEXT", "tap", "Tap", ""),
				step("APP_VERIFY_ATTRIBUTE", "name", "text", "type"), step("APP_VERIFY_IS_DISPLAYED", "tap", "true", ""),
				step("APP_VERIFY_IS_ENABLED", "off", "false", ""), step("APP_VERIFY_IS_SELECTED", "ticked", "true", ""),
				step("APP_SEND_KEYS", "name", "Bo", ""), step("VERIFY_TEXT", "log", "tap", ""), step("VERIFY_ATTRIBUTE_VALUE", "name", "Bo", "value"),
				step("APP_CLICK", "absent", "", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void elementCommandsOnIosAndInBrowserSessions() throws Exception {
		List<Result> ios = run(app("iOS"), step("APP_VERIFY_TEXT", "swiped", "", ""), step("APP_SET_VARIABLE", "swiped", "", ""),
				step("APP_CLICK", "tap", "", ""), step("APP_SEND_KEYS", "name", "Cy", ""),
				step("APP_VERIFY_TEXT", "log", "tap", ""), step("APP_VERIFY_ATTRIBUTE", "name", "Cy", "value"),
				step("APP_SWIPE_LEFT", "", "", ""), step("VERIFY_TEXT", "swiped", "left", ""),
				step("APP_SCROLL_TO_ELEMENT", "", "", ""), step("VERIFY_TEXT", "swiped", "up", ""),
				step("APP_VERIFY_TEXT", "log", "nothing", ""));
		assertStatuses(ios, Status.FAILED);
		StepRunner.Test browser = app("android");
		((Map<String, Object>) browser.getArgs().get("capabilities")).put("browserName", "chrome");
		browser.getArgs().put("config.url", new File("src/test/resources/pages/" + APP_PACKAGE + ".html").toURI().toString());
		List<Result> inBrowser = run(browser, step("APP_CLICK", "tap", "", ""), step("VERIFY_TEXT", "log", "tap", ""),
				step("APP_VERIFY_TEXT", "log", "tap", ""));
		assertStatuses(inBrowser, Status.UNDEFINED);
	}

	@Test
	public void gestures() throws Exception {
		List<Result> results = run(app("android"), step("APP_TAP_ON_ELEMENT", "tap", "", ""),
				step("APP_TAP_ON_SCREEN", "", "60;60", ""), step("APP_ELEMENT_TAP", "tap", "", ""),
				step("APP_DOUBLE_TAP_ON_ELEMENT", "tap", "", ""), step("APP_DOUBLE_TAP_ON_SCREEN", "", "60;60", ""),
				step("APP_ELEMENT_DOUBLE_TAP", "tap", "", ""), step("APP_LONG_PRESS_ON_ELEMENT", "long", "", ""),
				step("APP_LONG_PRESS_ON_SCREEN", "", "100;130", ""), step("APP_PRESS_ON_ELEMENT", "long", "", ""),
				step("APP_PRESS_ON_SCREEN", "", "100;130", ""), step("APP_SWIPE_UP", "", "", ""),
				step("APP_SWIPE_DOWN", "", "", ""), step("APP_SWIPE_LEFT", "", "", ""), step("APP_SWIPE_RIGHT", "", "", ""),
				step("APP_SCROLL_TO_ELEMENT", "", "", ""),
				step("VERIFY_TEXT", "log", "tap tap tap tap tap tap tap tap tap long press long press press press press press press press", ""),
				step("APP_TAP_ON_ELEMENT", "absent", "", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void tapCountOfTapOptions() throws Exception {
		List<Result> results = run(app("android"), step("APP_TAP_ON_ELEMENT", "tap", "10;10;2", ""),
				step("VERIFY_TEXT", "log", "tap tap double", ""));
		assertStatuses(results, Status.PASSED);
	}

	@Test
	public void mobileCommands() throws Exception {
		StepRunner.Test test = app("android");
		test.getArgs().put("config.browser", "APP");
		test.getArgs().put("config.platform", "android");
		List<Result> results = run(test, step("MOBILE_CLICK", "tap", "", ""), step("MOBILE_CLICK_BY_LINK_TEXT", "link", "", ""),
				step("MOBILE_CLICK_ELEMENT_BY_INDEX", "items", "1", ""),
				step("MOBILE_CLICK_N_CLICK_LINK", "tap", "//li[text()='First']", ""),
				step("MOBILE_ENTER", "name", "Di", ""), step("APP_CLICK", "name", "", ""),
				step("MOBILE_ENTER_DATA_BY_KEYPAD", "", "ana", ""), step("MOBILE_ENTER_PRESS", "name", "", ""),
				step("MOBILE_LONG_PRESS", "long", "", ""), step("MOBILE_SELECT_CHECKBOX", "check", "", ""),
				step("MOBILE_SELECT_ELEMENTS_BY_INDEX", "pick", "1", ""),
				step("MOBILE_SELECT_ELEMENT_BY_LINK_TEXT", "pick", "Cherry", ""),
				step("MOBILE_SELECT_ELEMENT_BY_VALUE", "pick", "a", ""), step("MOBILE_SET_VALUE", "name", "Eve", ""),
				step("VERIFY_TEXT", "log", "tap link second tap first enter press long", ""),
				step("VERIFY_ATTRIBUTE_VALUE", "name", "Eve", "value"), step("VERIFY_ATTRIBUTE_VALUE", "pick", "a", "value"),
				step("APP_VERIFY_IS_SELECTED", "check", "true", ""), step("MOBILE_SELECT_ELEMENT_BY_VALUE", "pick", "z", ""));
		assertStatuses(results, Status.FAILED);
	}
}
