package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * The Class WindowsPauseExecution.
 */
public class WindowsPauseExecution extends SeleniumActionWindow {

	/**
	 * Instantiates a new windows pause execution.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WindowsPauseExecution(final StepDefinition stepDefinition, final WebDriver webDriver,
			final Map<String, String> xPaths, final Map<String, String> allArgs) {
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

			int sleepInMillis = 0;
			final String testData = getValue();
			// The step value is in seconds and becomes milliseconds, so "3" sleeps 3000 ms.
			sleepInMillis = Integer.parseInt(testData) * 1000;
			Thread.sleep(sleepInMillis);

		} catch (final Exception e) {
			e.printStackTrace();
			return getFailedResult(e.getMessage());

		}
		return getPassedResult();

	}
}
