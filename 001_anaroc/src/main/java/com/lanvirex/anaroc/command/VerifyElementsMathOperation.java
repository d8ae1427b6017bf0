/*
 * Reads an expected number from getValue() and an operation keyword from getOptions(), then
 * collects the text of every element the XPath matches. Non-numeric characters are stripped from
 * that text, and the values that still parse are folded with sum, subtract, multiply, divide, max
 * or min. The folded value is compared with the expected number within a small relative tolerance.
 * Every outcome, including any exception, comes back as a passed or failed Result carrying the
 * computed value or a reason.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.GenericValidator;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyElementsMathOperation extends Command {

    public VerifyElementsMathOperation(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
                                       Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        try {
            String xpath = getXpath();
            String operation = getOptions();
            String expResult = getValue();
            boolean bInvalidExpectedResult = false;
            // Only digits, dots and minus signs survive, so "$1,234.50" becomes "1234.50" and
            // "Total: 7" becomes "7".
            expResult = expResult.replaceAll("[^\\d\\.\\-]", "");
            Double expResultDbl;
            // If the stripped text is not a valid number, the flag is set and the page is never
            // read; the step then fails with "Incorrect expected result".
            if ((GenericValidator.isInt(expResult)) || (GenericValidator.isLong(expResult))
                    || (GenericValidator.isFloat(expResult)) || (GenericValidator.isDouble(expResult))) {
                expResultDbl = new Double(expResult);
            }
            else {
                expResultDbl = 0.0;
                bInvalidExpectedResult = true;
            }
            if (!bInvalidExpectedResult) {
                ArrayList<String> eleNumValues = new ArrayList<String>();
                List<WebElement> elements = getElements(xpath);
                // The cast requires the driver to implement JavascriptExecutor; any other driver
                // throws here, and the catch turns that into a failed result.
                for (WebElement element : elements) {
                    ((JavascriptExecutor) webDriver).executeScript("arguments[0].scrollIntoView(true);", element);
                    String txtValue = element.getText().replaceAll("[^\\d\\.\\-]", "");
                    // Elements whose text holds no digits, dots or minus signs are skipped here
                    // rather than counted as zero.
                    if (!txtValue.isEmpty()) {
                        eleNumValues.add(txtValue);
                    }
                }
                if (!eleNumValues.isEmpty()) {
                    Double cumulativeVal = 0.0;
                    ArrayList<Double> numericValues = new ArrayList<Double>();
                    for (String data : eleNumValues) {
                        // Stripped text can still be malformed, such as "1.2.3" or "5-3", and is
                        // silently dropped here. If every value is dropped, numericValues is empty
                        // and every operation leaves cumulativeVal at 0.0.
                        if ((GenericValidator.isInt(data)) || (GenericValidator.isLong(data))
                                || (GenericValidator.isFloat(data)) || (GenericValidator.isDouble(data))) {
                            numericValues.add(new Double(data));
                        }
                    }
                    // All operations except sum seed the accumulator with the first value instead
                    // of 0.0. For example, subtract over [10, 3, 2] gives 10 - 3 - 2 = 5, and max
                    // over negative values is not capped at 0.
                    boolean firstValue = true;
                    // Keywords are matched case-insensitively, so "SUM" and "Add" both work; a
                    // null option throws and ends up in the catch.
                    switch (operation.toLowerCase()) {
                        case "sum":
                        case "add":
                            for (double item : numericValues) {
                                cumulativeVal += item;
                            }
                            break;
                        case "subtract":
                            for (double item : numericValues) {
                                if (firstValue) {
                                    cumulativeVal = item;
                                    firstValue = false;
                                }
                                else {
                                    cumulativeVal -= item;
                                }
                            }
                            break;
                        case "product":
                        case "multiply":
                            for (double item : numericValues) {
                                if (firstValue) {
                                    cumulativeVal = item;
                                    firstValue = false;
                                }
                                else {
                                    cumulativeVal *= item;
                                }
                            }
                            break;
                        // Divide works left to right, so [100, 4, 5] gives 100 / 4 / 5 = 5.
                        case "divide":
                            for (double item : numericValues) {
                                if (firstValue) {
                                    cumulativeVal = item;
                                    firstValue = false;
                                }
                                else {
                                    cumulativeVal /= item;
                                }
                            }
                            break;
                        case "max":
                            for (double item : numericValues) {
                                if (firstValue) {
                                    cumulativeVal = item;
                                    firstValue = false;
                                }
                                else {
                                    cumulativeVal = Math.max(cumulativeVal, item);
                                }
                            }
                            break;
                        case "min":
                            for (double item : numericValues) {
                                if (firstValue) {
                                    cumulativeVal = item;
                                    firstValue = false;
                                }
                                else {
                                    cumulativeVal = Math.min(cumulativeVal, item);
                                }
                            }
                            break;
                        // An unknown keyword reuses the same flag, which makes the check below
                        // report an invalid operation rather than compare against 0.0.
                        default:
                            bInvalidExpectedResult = true;
                            break;
                    }
                    if (bInvalidExpectedResult) {
                        return getFailedResult("Invalid Operation keyword in Test Data");
                    }
                    // Decimal values are not exact in binary, so 1.1 + 2.2 is 3.3000000000000003;
                    // a difference in the last digits still matches.
                    else if (Math.abs(expResultDbl - cumulativeVal) <= 1e-12 * Math.max(1, Math.abs(expResultDbl))) {
                        // With an expected value of 5, the allowed gap is 5e-12; with 0.5, the
                        // max(1, ...) keeps it at 1e-12.
                        return getPassedResult(operation + " of elements value is " + cumulativeVal);
                    }
                    else {
                        return getFailedResult(operation + " of elements value is " + cumulativeVal);
                    }
                }
                else if (elements.size() == 0) {
                    // This branch is reached only when no element yielded numeric text. An empty
                    // match list is reported here, while matched elements without any digits fall
                    // through to the last branch.
                    return getFailedResult("Element doesn't exist");
                }
                else {
                    return getFailedResult("No case matchedf");
                }
            }
            else {
                return getFailedResult("Incorrect expected result");
            }
        } catch (final Exception e) {
            return getFailedResult("Got the Exception" + e);
        }
    }
}
