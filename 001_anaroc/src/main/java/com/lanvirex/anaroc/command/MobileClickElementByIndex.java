/*
 * Clicks one element out of all matches of the step's xpath, chosen by the zero-based index in the
 * step value.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileClickElementByIndex extends Command {
    public MobileClickElementByIndex(final StepDefinition stepDefinition, final WebDriver webDriver,
                                     final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {

        Status status = Status.PASSED;
        final String xpath = this.getXpath();
        // Parsed outside the try, so a non-numeric value throws NumberFormatException out of the
        // method instead of giving FAILED.
        final int index = Integer.parseInt(this.getValue());
        try {

            final List<WebElement> elements = getElements(xpath);
            // Value "2" clicks the third match; an index past the end throws
            // IndexOutOfBoundsException, which becomes FAILED.
            elements.get(index).click();
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }

}
