/*
 * Types test data into an element and checks that it was appended to the existing content rather
 * than replacing it. It does this by comparing the element's text before and after the keystrokes.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EnterAppend extends SeleniumActionWindow {

	public EnterAppend(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xpath = this.getXpath();
		String testdata = this.getValue();
		WebElement element = getElement(xpath);
		// Fields such as inputs usually report empty visible text, so the value attribute is read
		// instead; the same rule is applied after typing so that both readings can be compared.
		String textValue = element.getText().isEmpty()
				? element.getAttribute(SeleniumConstants.ELEMENT_VALUE_ATTRIBUTE.value())
				: element.getText();
		String txtToAppend = testdata;
		// The expected content is the old text plus the test data, e.g. "abc" followed by "def"
		// gives "abcdef".
		String appendedText = new StringBuilder(textValue).append(txtToAppend).toString();
		element.sendKeys(testdata);
		String actualTxt = element.getText().isEmpty()
				? element.getAttribute(SeleniumConstants.ELEMENT_VALUE_ATTRIBUTE.value())
				: element.getText();
		// StringUtils.equals also treats two null readings as equal; any mismatch fails with a
		// message naming the appended text.
		return StringUtils.equals(appendedText, actualTxt) ? getPassedResult()
				: getFailedResult(
						SeleniumHelper.formatString(SeleniumConstants.ENTER_APPEND_FAILED_MSG.value(), txtToAppend));
	}
}
