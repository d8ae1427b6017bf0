/*
 * Unchecks a checkbox found by xpath, clicking only when it is selected so that an already clear
 * box is left alone. Both of those paths pass; only a missing element or an exception fails.
 * Unlike UnSelect, it does not read the selection again after the click.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

/**
 * This is a common wrapper command to 'uncheck' the Checkbox.
 * 
 *
 */
public class UnSelectCheckbox extends Command {

	public UnSelectCheckbox(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			if (isElementExist(xpath)) {
				WebElement element = getElement(xpath);
				if (element.isSelected()) {
					highLight(element);
					element.click();
					return getPassedResult("Checkbox unchecked");
				}
				// Reached when the box was not selected; the step still passes because the wanted
				// state already holds.
				return getPassedResult("Checkbox unchecked already");
			} else {
				return getFailedResult("Field element doesn't exist");
			}
		} catch (UnreachableBrowserException e) {
			// A lost browser is reported by class name only; other exceptions carry their message.
			return getFailedResult(e.getClass().getSimpleName());
		} catch (Exception e) {
			return getFailedResult("Exception occurred: " + e.getMessage());
		}
	}
}
