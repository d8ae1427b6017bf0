/*
 * Checks one CSS property across every element an xpath matches, recording a sub-step per element
 * through CreativeTestUtil. The expected value is trimmed, while the property name is lowercased
 * but not trimmed, the reverse of the attribute variant. When nothing matches, the empty outcome
 * list is still handed to the helper, together with a result that starts as PASSED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CreativeActionStatus;
import com.lanvirex.anaroc.util.CreativeTestUtil;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Command to Verify CSS Value For Multiple elements present in the webpage
 * 
 * 
 */
public class VerifyElementsCSSValue extends Command {

	public VerifyElementsCSSValue(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expResult = getValue().trim();
			String testData = getOptions().toLowerCase();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			if (isElementExist(xpath)) {
				List<WebElement> elements = getElements(xpath);
				// The final false selects the CSS comparison in the shared helper.
				creativeActionResult = CreativeTestUtil.verifyAttributeOrCSSValue(elements, testData, expResult, false);
			}
			// A fresh ArrayList is supplied so that the helper has a list to add sub-steps to; the
			// returned status is left to that helper.
			Result result = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
			CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, testData, expResult, result);
			// The result carries one sub-step per element.
			return result;
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
