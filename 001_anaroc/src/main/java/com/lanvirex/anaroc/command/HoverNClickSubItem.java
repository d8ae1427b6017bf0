/*
 * Moves the mouse over the element at the step's xpath and then clicks a link whose visible text
 * equals the test data. A missing element, browser loss or any other error gives a FAILED result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class HoverNClickSubItem extends Command {

	public HoverNClickSubItem(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = this.getXpath();
			String testdata = this.getValue();
			if (isElementExist(xpath)) {
				Actions builder = new Actions(getWebDriver());
				builder.moveToElement(getWebDriver().findElement(By.xpath(xpath))).perform();
				// A fixed 4-second pause after hovering, before the link is looked up.
				Thread.sleep(4000);
				// By.linkText matches the whole visible link text exactly, so a partial label
				// finds nothing and throws NoSuchElementException.
				WebElement linklocator = getWebDriver().findElement(By.linkText(testdata));
				builder.moveToElement(linklocator).click(linklocator).perform();
				return getPassedResult();
			} else {
				return getFailedResult("Element not present ");
			}
		} catch (UnreachableBrowserException e) {
			return getFailedResult(e.getClass().getSimpleName());
		} catch (Exception e) {
			return getFailedResult("Exception occurred : " + e.getMessage());
		}
	}
}
