/*
 * Fallback command that never touches the browser and returns a result marked UNDEFINED with no
 * message, so the step is reported as neither passed nor failed.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class UnknownCommand extends Command {

	public UnknownCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		return Result.builder().status(Status.UNDEFINED).build();
	}

}
