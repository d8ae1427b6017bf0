/*
 * Checks that at least index + 1 visible links carry the given text. The text and a zero-based
 * index are taken from the step value, and the step fails when the index lies beyond the matched
 * links.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class VerifyLinkTextByIndex extends Command {

	protected Wait<WebDriver> fluentWait;

	public VerifyLinkTextByIndex(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {

		String data = getValue();

		Result result = Result.builder().build();
		try {
			// test data format: linkText_index, split at the last underscore
			String[] splitlinktext = data.split("_(?=[^_]*$)");

			// For Read_more_2 the split gives Read_more and 2. A value with no underscore has no
			// second part, so reading it throws, and the catch reports the failure.
			String linkText = splitlinktext[0];
			String strIndex = splitlinktext[1];

			// The index is zero-based. A non-numeric index throws NumberFormatException and a
			// negative one fails in get below; both end in the catch.
			int index = Integer.parseInt(strIndex);
			String actualLinkText = null;

			List<WebElement> linkList = new ArrayList<>();

			// A new wait is built on every run, limited by the implicit-wait constant in seconds
			// and polling once a second.
			fluentWait = new FluentWait<WebDriver>(webDriver)
					.withTimeout(Integer.parseInt((SeleniumConstants.IMPLICIT_WAIT_TIME.value())), TimeUnit.SECONDS)
					.pollingEvery(1, TimeUnit.SECONDS);

			// Waits until every link with exactly this text is visible; any failure of the wait is
			// handled by the catch.
			linkList = fluentWait
					.until(ExpectedConditions.visibilityOfAllElementsLocatedBy(By.linkText(linkText)));

			if (linkList.size() > 0) {
				// With three matches, indexes 0 to 2 pass, and 3 fails with the match count in the
				// message.
				if (index >= linkList.size()) {
					result.setErrorMessage("Index out of range " + linkList.size());
					result.setStatus(Status.FAILED);

				} else {
					WebElement webElement = linkList.get(index);
					result.setErrorMessage("Link exists in " + webElement.getText());
					result.setStatus(Status.PASSED);
				}
			} else {
				result.setErrorMessage(actualLinkText + " link doesn't exist");
				result.setStatus(Status.FAILED);
			}
			return result;
		} catch (Exception e) {
			result.setStatus(Status.FAILED);
			return getFailedResult(String.valueOf(e));

		}

	}

}
