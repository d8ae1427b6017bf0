/*
 * Compares the number shown in an element with the expected number from the step value, using a
 * relational operator taken from the options. The element is looked up by XPath without an
 * explicit wait. If it is displayed, the texts are checked for emptiness, stripped of commas and
 * dollar signs, parsed as BigDecimal and compared. The result records a pass or a failure with a
 * sentence built from the operator. Exceptions, including the ones thrown on purpose for empty
 * input or a bad operator, become failed results in the catch blocks.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import freemarker.template.utility.NullArgumentException;

import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

/***
 * This command is used to numerically compare two number values.
 * 
 * Testdata - should contain expected value. xpath - should contain
 * xpath of the actual field. options - relational operator,mandatory.
 * 
 */
public class VerifyNumericValues extends Command {
	public VerifyNumericValues(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {

		String xpath = getXpath();
		String compareOperator = getOptions();
		Result result = Result.builder().build();

		try {

			// An element that is not found throws here and is reported by the generic catch.
			WebElement webElement = webDriver.findElement(By.xpath(xpath));

			// If the element is not displayed, the result is returned as built, with no status set
			// here.
			if (webElement.isDisplayed()) {
				String expectedText = getValue();
				String actualText = webElement.getText().trim();

				// handling null or empty values
				if (expectedText == null || expectedText.equals("")) {
					result.setStatus(Status.FAILED);
					// These exceptions reach the generic catch, which returns its own failed
					// result, so the status set just above does not reach the caller.
					throw new NullArgumentException("Test Data");
				} else if (compareOperator == null || compareOperator.equals("")) {
					result.setStatus(Status.FAILED);
					throw new NullArgumentException("Expected Result/Operator");
				} else if (actualText.equals("") || actualText == null) {
					result.setStatus(Status.FAILED);
					throw new NullArgumentException("Actual Result");
				} else {	

					// Spaces are removed, so an operator written as "> =" becomes >=. After that
					// it must be one or two characters long, or InvalidParameterException ends in
					// the generic catch.
					compareOperator = compareOperator.trim().replace(" ", "");
					if (compareOperator.length() < 1 || compareOperator.length() > 2) {
						throw new InvalidParameterException();
					}
					expectedText=expectedText.trim();
					// Only commas and dollar signs are removed; any other symbol or text makes the
					// BigDecimal constructor throw NumberFormatException.
					String expectedTextConverted = expectedText.replace(",", "");
					expectedTextConverted = expectedTextConverted.replace("$", "");

					String actualTextConverted = actualText.replace(",", "");
					actualTextConverted = actualTextConverted.replace("$", "");

					BigDecimal expectedValue = new BigDecimal(expectedTextConverted.trim());
					BigDecimal actualValue = new BigDecimal(actualTextConverted.trim());
					// The expected value is on the left. An expected 1,200 against a shown
					// $1,100.50 compares 1200 with 1100.50, so output is 1 and both > and >= pass.
					int output = expectedValue.compareTo(actualValue);

					boolean evalStatus = false;
					// Operators without ! pass when they contain the symbol for the outcome, so >=
					// passes on 0 or 1. Negated forms must be exactly !=, !> or !<; for example,
					// !> passes when output is 0 or -1.
					if (output == 0 && compareOperator.contains("=") && !compareOperator.contains("!")) {
						evalStatus = true;
					} else if (output == 1 && compareOperator.contains(">") && !compareOperator.contains("!")) {
						evalStatus = true;
					} else if (output == -1 && compareOperator.contains("<") && !compareOperator.contains("!")) {
						evalStatus = true;
					} else if (output != 0 && compareOperator.equalsIgnoreCase("!=")) {
						evalStatus = true;
					} else if (output != 1 && compareOperator.equalsIgnoreCase("!>")) {
						evalStatus = true;
					} else if (output != -1 && compareOperator.equalsIgnoreCase("!<")) {
						evalStatus = true;
					}
					
					// Message for result
					String equalsTo = "";
					String greaterThan = "";
					String lesserThan = "";
					String not = "";

					if (compareOperator.contains("=")) {
						equalsTo = " Equals to ";
					}
					if (compareOperator.contains(">")) {
						greaterThan = " Greater than ";
					}
					if (compareOperator.contains("<")) {
						lesserThan = " Lesser than ";
					}
					if (compareOperator.contains("!")) {
						not = " NOT ";
					}
					// On failure the NOT is flipped. A failed > reads "expected NOT Greater than
					// actual", and a failed != drops its NOT, reading "Equals to".
					if (!evalStatus && !not.equals("")) {
						not = "";
					} else if (!evalStatus && not.equals("")) {
						not = " NOT ";
					}
					
					if (evalStatus) {
						result.setStatus(Status.PASSED);
						result.setErrorMessage(compareOperator + " comparison is successful. " + expectedText + not
								+ greaterThan + lesserThan + equalsTo + actualText);

					} else {
						result.setStatus(Status.FAILED);
						result.setErrorMessage(compareOperator + " comparison failed. " + expectedText + not
								+ greaterThan + lesserThan + equalsTo + actualText);
					}
				}
			}
			return result;
		} catch (TimeoutException e) {
			// Timeout and a lost browser each use their own message constant, formatted with the
			// exception's simple class name.
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.TIMED_OUT_ELEMENT_NOT_FOUND.value(),
					e.getClass().getSimpleName()));
		} catch (UnreachableBrowserException e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(),
					e.getClass().getSimpleName()));
		} catch (Exception e) {
			return getFailedResult(SeleniumHelper.formatString(SeleniumConstants.ERROR_DURING_FLUENT_WAIT.value(),
					e.getClass().getSimpleName(), e.getMessage()));
		}
	}
}
