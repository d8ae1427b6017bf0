/*
 * Base of every step command: it holds one step, the run's driver and the two maps it shares with
 * the other steps, and gives subclasses helpers that turn the step's element name into an xpath,
 * find elements and build PASSED or FAILED Results. A subclass implements only
 * executeWithSelenium. Callers use execute, which turns an escaping exception into a FAILED Result
 * and stamps the elapsed time on whatever Result comes back.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.MobileDriver;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * A step command: runs one step against the session's driver. xPaths (element name to xpath) and
 * allArgs (run arguments and variables) are shared by all steps of a run.
 */
public abstract class Command {

	protected StepDefinition stepDefinition;
	protected WebDriver webDriver;
	/**
	 * The maps are the run's own instances, so a put by one step is seen by every later step.
	 */
	protected Map<String, String> xPaths;
	protected Map<String, String> allArgs;

	protected Command(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		this.stepDefinition = stepDefinition;
		this.webDriver = webDriver;
		this.xPaths = xPaths;
		this.allArgs = allArgs;
	}

	/**
	 * Must return a non-null Result, because execute sets the duration on it outside the try.
	 */
	protected abstract Result executeWithSelenium();

	/**
	 * Runs the step; an exception that escapes the command makes it FAILED with its message.
	 */
	public Result execute() {
		long start = System.nanoTime();
		Result result;
		try {
			result = executeWithSelenium();
		} catch (Exception e) {
			// getMessage may be null, which leaves the FAILED Result without a message.
			result = getFailedResult(e.getMessage());
		}
		result.setDurationInNano(System.nanoTime() - start);
		return result;
	}

	public String getXpath() {
		String element = stepDefinition.getElement();
		// An unset or unmapped element name gives an empty xpath rather than null.
		return element == null || !xPaths.containsKey(element) ? "" : xPaths.get(element);
	}

	public String getValue() {
		return stepDefinition.getValue() == null ? "" : stepDefinition.getValue();
	}

	public String getOptions() {
		return stepDefinition.getOptions() == null ? "" : stepDefinition.getOptions();
	}

	public WebElement getElement(String xpath) {
		// IMPLICIT_WAIT_TIME is the text 10, parsed here into a 10-second timeout. An absent
		// element ends in a TimeoutException, which execute turns into a FAILED Result.
		return new WebDriverWait(webDriver, Long.parseLong(SeleniumConstants.IMPLICIT_WAIT_TIME.value()))
				.until(ExpectedConditions.presenceOfElementLocated(By.xpath(xpath)));
	}

	public WebElement getElement(MobileDriver<?> driver, String xpath) {
		return new WebDriverWait(driver, Long.parseLong(SeleniumConstants.IMPLICIT_WAIT_TIME.value()))
				.until(ExpectedConditions.presenceOfElementLocated(By.xpath(xpath)));
	}

	public List<WebElement> getElements(String xpath) {
		// There is no explicit wait here: findElements returns an empty list when nothing matches,
		// and isElementExist relies on that.
		return webDriver.findElements(By.xpath(xpath));
	}

	public boolean isElementExist(String xpath) {
		return !getElements(xpath).isEmpty();
	}

	public String getElementText(String xpath) {
		return getElement(xpath).getText();
	}

	public void highLight(WebElement element) {
		((JavascriptExecutor) webDriver).executeScript("arguments[0].style.border='3px solid red'", element);
	}

	public Result getPassedResult() {
		return Result.builder().status(Status.PASSED).build();
	}

	public Result getPassedResult(String message) {
		return Result.builder().status(Status.PASSED).errorMessage(message).build();
	}

	public Result getFailedResult() {
		return Result.builder().status(Status.FAILED).build();
	}

	public Result getFailedResult(String message) {
		return Result.builder().status(Status.FAILED).errorMessage(message).build();
	}

	public WebDriver getWebDriver() {
		return webDriver;
	}

	public Map<String, String> getAllArgs() {
		return allArgs;
	}

	/**
	 * Path of a file attached to the test, in the folder named by the run argument LINKED_FILES_PATH.
	 */
	public String getLinkedFileAddress(String fileName) {
		// With LINKED_FILES_PATH unset, the parent is null and the result is the bare file name.
		return new File(allArgs.get("LINKED_FILES_PATH"), fileName).getPath();
	}
}
