/*
 * Clicks the first element, among all matches of the xpath, whose visible text equals the step
 * value when case is ignored, and fails with a fixed message when none match.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class ClickOnIgnorecaseSubElementCommand extends Command {

	public ClickOnIgnorecaseSubElementCommand(StepDefinition stepDefinition, WebDriver webDriver,Map<String, String> xPaths,Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths,allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		boolean found = false;
		List<WebElement> elementList = new ArrayList<>();
		String xpath = getXpath();
		String data = getValue();
		Result result = Result.builder().build();
		
		elementList = getElements(xpath);

		for (WebElement ele : elementList) {
			// For example, the value "save" clicks the first of "Save" and "SAVE", but leading or
			// trailing spaces still prevent a match. A null value never matches, so a missing
			// value ends in FAILED.
			if (ele.getText().equalsIgnoreCase(data)) {
				ele.click();
				result.setStatus(Status.PASSED);
				found = true;
				break;
			}
		}

		if (!found) {
			result.setErrorMessage(SeleniumConstants.UNABLE_TO_FIND_GIVEN_TEXT_UNDER_THE_ELEMENT.value());
			result.setStatus(Status.FAILED);
		}
		
		return result;
	}

}
