/*
 * Unchecks a selectable element, clicking it only when it is currently selected, then reads the
 * state again to confirm the click took effect. An element that was not selected to begin with
 * fails here rather than being left alone, and this method catches no exceptions.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * This is a common wrapper command to 'uncheck' an object.
 * 
 * 
 */
public class UnSelect extends SeleniumActionWindow {

	public UnSelect(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = getXpath();
		WebElement element = getElement(xpath);
		if (element.isSelected()) {
			element.click();
			// Re-reading the state after the click catches an element whose click does not toggle
			// its selection.
			if (!element.isSelected()) {
				return getPassedResult();
			} else {
				return getFailedResult(SeleniumConstants.UNSELECT_FAILED_MSG_2.value());
			}
		} else {
			return getFailedResult(SeleniumConstants.UNSELECT_FAILED_MSG.value());
		}
	}



}
