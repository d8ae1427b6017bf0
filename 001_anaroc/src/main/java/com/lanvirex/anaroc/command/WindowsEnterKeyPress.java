package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;

/**
 * The Class WindowsEnterKeyPress.
 */
public class WindowsEnterKeyPress extends Command {

	/**
	 * Instantiates a new windows enter key press.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WindowsEnterKeyPress(final StepDefinition stepDefinition, final WebDriver webDriver,
			final Map<String, String> xPaths,
			final Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.lanvirex.anaroc.command.Command#executeWithSelenium()
	 */
	@Override
	protected Result executeWithSelenium() {
		try {
			getElement(getXpath()).sendKeys(Keys.ENTER);
			return getPassedResult();
		} catch (final Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
