package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * The Class WindowsClearField.
 */
public class WindowsClearField extends SeleniumActionWindow {

	/**
	 * Instantiates a new windows clear field.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WindowsClearField(final StepDefinition stepDefinition, final WebDriver webDriver,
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
			// A lookup or clear failure becomes a failed result that names the xpath and the
			// exception.
			final String xpath = getXpath();
			final WebElement element = getElement(xpath);
			element.clear();
			return getPassedResult();
		} catch (final Exception e) {
			// The xpath is read again here, so an exception thrown by getXpath would escape this
			// handler.
			return getFailedResult("Unable to clear the Field in the path " + getXpath() + " got the Exception" + e);
		}
	}
}
