package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Base of the commands that act on the current browser or app window.
 */
public abstract class SeleniumActionWindow extends Command {

	/**
	 * CommandFactory looks constructors up by reflection, so concrete subclasses need a public
	 * constructor with exactly these four parameter types.
	 */
	protected SeleniumActionWindow(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}
}
