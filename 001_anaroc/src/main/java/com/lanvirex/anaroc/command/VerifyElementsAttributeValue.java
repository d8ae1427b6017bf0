/*
 * Checks one attribute across every element an xpath matches and records one sub-step per element.
 * The attribute name comes from the options and the expected value from the step value, and both
 * are trimmed. CreativeTestUtil compares each element and then writes those outcomes into a result
 * built here. When the xpath matches nothing, the outcome list stays empty and is still passed on.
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
 * Command to Verify Attribute Value For Multiple elements present in the webpage
 * 
 * 
 */
public class VerifyElementsAttributeValue extends Command {

	public VerifyElementsAttributeValue(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String expResult = getValue().trim();
			String testData = getOptions().trim();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			if (isElementExist(xpath)) {
				List<WebElement> elements = getElements(xpath);
				// The final true asks the shared helper for an attribute comparison; the CSS
				// variant passes false.
				creativeActionResult = CreativeTestUtil.verifyAttributeOrCSSValue(elements, testData, expResult, true);
			}
			// The result is built as PASSED with a mutable empty sub-step list so that
			// setSubStepCreativeResult can add to it; the status returned is whatever that helper
			// leaves.
			Result result = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
			CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, testData, expResult, result);
			// The result carries one sub-step per element.
			return result;
		} catch (Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
