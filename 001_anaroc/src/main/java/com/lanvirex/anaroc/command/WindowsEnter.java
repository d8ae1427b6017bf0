package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * The Class WindowsEnter.
 */
public class WindowsEnter extends Command {

	/**
	 * Instantiates a new windows enter.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WindowsEnter(final StepDefinition stepDefinition, final WebDriver webDriver,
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

		final String xPath = getXpath();
		final String value = getValue();
		final WebElement element = getElement(xPath);

		// Types the step value into the element without clearing it first; a lookup failure
		// propagates to the caller.
		element.sendKeys(value);
		return getPassedResult();
	}
}
