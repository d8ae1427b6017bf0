/*
 * Selects an option in a select element by zero-based index, with the index taken from the step
 * value. Lookup and selection errors give FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

public class MobileSelectElementByIndex extends Command {
    public MobileSelectElementByIndex(final StepDefinition stepDefinition, final WebDriver webDriver,
                                      final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        final String xpath = this.getXpath();
        // Parsed outside the try, so a non-numeric value throws NumberFormatException instead of
        // giving FAILED.
        final int index = Integer.parseInt(this.getValue());

        try {
            final WebElement element = getElement(xpath);
            // The Select constructor rejects an element that is not a select, and that error ends
            // as FAILED.
            final Select drop = new Select(element);
            drop.selectByIndex(index);
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }

}
