/*
 * Checks how many elements the step's XPath matches against an expected count read from
 * getValue(). The outcome is reported through the inherited result helpers, and any exception
 * becomes a failed result instead of escaping.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyElementsCount extends Command {

    public VerifyElementsCount(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }



    @Override
    protected Result executeWithSelenium() {
        try {
            String xpath = getXpath();
            String data = getValue();
            List<WebElement> elements = getElements(xpath);
            // The count is compared as text, so an expected value of "3" passes for three
            // elements, but "03" or " 3" fails.
            String size = Integer.toString(elements.size());
            if(data.equalsIgnoreCase(size)) {
                return getPassedResult();
            }
            else {
                return getFailedResult("Size are not matching. Actual size is "+size);
            }
        } catch (final Exception e) {
            return getFailedResult("Got the Exception"+e);
        }
    }

}
