/*
 * Closes the app under test with Appium's closeApp and reports PASSED, or FAILED if the cast to
 * AppiumDriver or the call throws. Unlike the sibling commands, it reads no capabilities and does
 * not check for a browser session.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class AppKill extends Command{

	public AppKill(StepDefinition step, WebDriver driver, Map<String, String> allRepositories,
			Map<String, String> allData) {
		super(step, driver, allRepositories, allData);
	}

	@Override
	protected Result executeWithSelenium() {
		Status status = Status.PASSED;
		try{
			((AppiumDriver<?>) webDriver).closeApp();
			}catch(Exception e){
				status = Status.FAILED;
			}	 
		return Result.builder()
				.status(status)
				.build();
	}

}
