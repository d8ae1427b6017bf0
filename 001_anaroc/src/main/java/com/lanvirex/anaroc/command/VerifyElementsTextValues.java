/*
 * Checks the text of every element the XPath matches against one or more expected values, given as
 * a ";"-separated list in getValue(). The match mode comes from getOptions(). Each element passes
 * if any expected value matches it and fails otherwise. Every fetched text, lowercased, is
 * appended to the result message, and any exception becomes a failed result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyElementsTextValues extends Command {

	public VerifyElementsTextValues(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {

		try {
			String xpath = getXpath();
			// Both sides are lowercased before matching, so every mode ignores case. Without a
			// limit, split drops trailing empty parts, so "a;b;" yields ["a", "b"].
			String expResults[] = getValue().toLowerCase().split(";");
			String testData = getOptions().toLowerCase();
			List<WebElement> elements = getElements(xpath);
			int passcounter = 0, failcounter = 0;
			List<String> elementsText = new ArrayList<>();
			Integer count = elements.size();

			for (WebElement element : elements) {
				((JavascriptExecutor) webDriver).executeScript("arguments[0].scrollIntoView(true);", element);
				String txtValue = element.getText().toLowerCase();
				elementsText.add(txtValue);
				boolean matchFound = false;
				for (String expResult : expResults) {
					matchFound = false;
					// "equal" and "equals" need the whole text to match and "contains" needs a
					// substring. Any other option falls back to a case-insensitive equality test,
					// which behaves like equals on the lowercased texts.
					switch (testData.toLowerCase()) {
					case "equal":
					case "equals":
						if (txtValue.equals(expResult)) {
							passcounter++;
							matchFound = true;
						}
						break;
					case "contains":
						if (txtValue.contains(expResult)) {
							passcounter++;
							matchFound = true;
						}
						break;
					default:
						if (txtValue.equalsIgnoreCase(expResult)) {
							passcounter++;
							matchFound = true;
						}
						break;
					}
					// Stopping at the first matching alternative means passcounter rises at most
					// once per element, so it counts elements rather than matches.
					if (matchFound) {
						break;
					}
				}
				if (!matchFound)
					failcounter++;
			}
			if (failcounter > 0) {
				return getFailedResult(String.format(
						"\"%s\" elements didn't match the expected text value(s) the Fetched values are ->"+elementsText,
						failcounter));
			} else if (passcounter > 0) {
				return getPassedResult(String.format(
						"\"%s\" elements match the expected text value(s) the Fetched values are ->"+elementsText,
						passcounter));
			} else if (count > 0) {
				return getFailedResult(String.format(
						"\"%s\" none of the elements match the expected text value(s) the Fetched values are ->"+elementsText, count));
			} else {
				return getFailedResult("Element doesn't exist the Fetched values are ->"+elementsText);
			}
		} catch (final Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}

}
