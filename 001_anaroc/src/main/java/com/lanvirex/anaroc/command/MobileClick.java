/*
 * Clicks the element found through the step's xpath and reports PASSED. Nothing is caught here, so
 * a failed lookup or click leaves executeWithSelenium as an exception instead of producing a
 * FAILED result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileClick extends Command {
    public MobileClick(final StepDefinition stepDefinition, final WebDriver webDriver,
                       final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        final String xpath = this.getXpath();
        final WebElement element = getElement(xpath);
        element.click();

        return Result.builder().status(Status.PASSED).build();
    }

}
