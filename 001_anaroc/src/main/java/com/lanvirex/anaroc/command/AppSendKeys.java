/*
 * Replaces the text of an element found by the step's xpath with the step value on a native
 * Android or iOS app. The element is cleared first, so the field ends up holding only the value
 * rather than old text plus new.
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
import org.openqa.selenium.WebElement;

public class AppSendKeys extends Command {
	
	public AppSendKeys(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		// Starts as PASSED; a browser session or an unrecognised platform types nothing and is
		// UNDEFINED.
		Status status = Status.PASSED;
		String browser = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("browserName");
		String platform = (String) ((Map) WebDriverFactory.getArgs().get("capabilities")).get("platformName");
		// The xpath and value are read before the try, so an exception from these calls is not
		// turned into FAILED.
		String xpath = getXpath();
		String value = getValue();
		try {

			if (browser == null) {
				if (platform.equalsIgnoreCase("android")) {
					AndroidDriver<?> androidDriver = (AndroidDriver<?>) getWebDriver();
					WebElement element = getElement(androidDriver, xpath);
					element.clear();
					element.sendKeys(value);
				} else if (platform.equalsIgnoreCase("iOS")) {
					IOSDriver<?> iosDriver = (IOSDriver<?>) getWebDriver();
					WebElement element = getElement(iosDriver, xpath);
					element.clear();
					element.sendKeys(value);
				} else {
					status = Status.UNDEFINED;
				}
			} else {
				status = Status.UNDEFINED;
			}

		} catch (Exception e) {
			// Any exception from the lookup, the cast, clear or sendKeys gives FAILED.
			status = Status.FAILED;
		}
		return Result.builder().status(status).build();
	}

}
