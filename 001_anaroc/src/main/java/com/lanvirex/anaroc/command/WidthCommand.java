package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * The Class WidthCommand.
 */
public class WidthCommand extends SeleniumActionWindow {

	/**
	 * Instantiates a new width command.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WidthCommand(final StepDefinition stepDefinition, final WebDriver webDriver,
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
		WebElement element = getElement(getXpath());
		int actualWidth = element.getSize().getWidth();
		int expectedWidth = 0;
		// A non-numeric value fails the step with a message instead of throwing on the parse
		// below.
		if (SeleniumHelper.isNumeric(getValue())) {
			expectedWidth = Integer.valueOf(getValue());
			// Exact pixel equality; the message reports the expected and the actual width, for
			// example 120 against 118.
			return actualWidth == expectedWidth ? getPassedResult()
					: getFailedResult(SeleniumHelper.formatString(SeleniumConstants.WIDTH_NOT_EQUALS.value(),
					String.valueOf(expectedWidth), String.valueOf(actualWidth)));
		} else {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.NOT_A_NUMBER_ERR_MSG.value(), "Width"));

		}
	}

}
