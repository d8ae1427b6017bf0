/*
 * Types the step value into the element at the step's xpath and reports PASSED. Lookup or typing
 * errors are not caught here.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileEnterData extends Command {
    public MobileEnterData(final StepDefinition stepDefinition, final WebDriver webDriver,
                           final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        final String xpath = this.getXpath();
        final String value = this.getValue();

        final WebElement element = getElement(xpath);
        // Clearing first makes the value replace the field's text instead of being appended to it.
        element.clear();
        element.sendKeys(value);

        return Result.builder().status(Status.PASSED).build();
    }
}
