/*
 * Checks a computed CSS property of one element, either as a pixel inequality or as an exact
 * string. executeWithSelenium takes the xpath, the property name from the options and the expected
 * value from the step value, then calls verifyCssValues. That method stores the value it read in
 * actualCSSValue so that the failure message can quote it. Because verifyCssValues is public, a
 * caller can also run the comparison on any element directly.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anaroc.util.CreativeTestUtil;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyCSSValue extends Command {

	/**
	 * Written by each verifyCssValues call and read only for the failure message; each new call
	 * overwrites it.
	 */
	String actualCSSValue ="";

	public VerifyCSSValue(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String testdata = getOptions();
			String expectedResult = getValue();
			WebElement element = getElement(xpath);
			if (verifyCssValues(element, testdata, expectedResult)) {
				return getPassedResult();
			} else {
				return getFailedResult("Actual css value is  "+actualCSSValue);
			}
		} catch (UnreachableBrowserException e) {
			return getFailedResult(e.getClass().getSimpleName());
		} catch (Exception e) {
			return getFailedResult("Exception occurred: " + e.getMessage());
		}
	}

	/**
	 * Compare css values of objects based on EXPECTED_RESULT{~,gt,gte,lt,lte}
	 * TEST_DATA{css attribute}
	 * 
	 * @param element
	 * @param testData
	 * @param expectedResult
	 * @return
	 */
	public boolean verifyCssValues(WebElement element, String testData, String expectedResult) {
		 boolean flag=false;
		 // The property name is trimmed and lowercased, so " Font-Size " queries font-size.
		 actualCSSValue = element.getCssValue(testData.trim().toLowerCase());
		// An expected value that matches the pixel pattern switches to numeric comparison: the
		// pixel number is taken from the actual value and tested against the condition parsed from
		// the expected text.
		if (CATSRegex.find(expectedResult, CATSRegex.PIXEL_PATTERN)) {
			int extractPixel = CreativeTestUtil.getPixelValue(actualCSSValue);
			flag = CreativeTestUtil.evaluteInequalities(extractPixel,
					CreativeTestUtil.getPixcelproperty(expectedResult));
		} else {
			 // Otherwise the match is exact and case-sensitive, and only the expected side is
			 // trimmed. An expected value of "rgb(0, 0, 0)" must therefore match the browser's
			 // text character for character.
			 flag = actualCSSValue.equals(expectedResult.trim());
		}
		return flag;
	}
}
