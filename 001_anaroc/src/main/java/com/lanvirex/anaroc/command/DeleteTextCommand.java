/*
 * Clears the text of the element found by the step's xpath: highlights it, sends the select-all
 * constant, then the Delete key, and returns PASSED. Exceptions are not caught here, so a missing
 * element or failed keystroke propagates to the caller instead of producing a FAILED result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class DeleteTextCommand extends Command {
    public DeleteTextCommand(final StepDefinition stepDefinition, final WebDriver webDriver,
                          final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }


    @Override
    protected Result executeWithSelenium() {
        String xPath = getXpath();

        WebElement element = getElement(xPath);

        highLight(element);
        element.sendKeys(SeleniumConstants.SELECT_ALL.value());
        element.sendKeys(Keys.DELETE);

        return Result.builder().status(Status.PASSED).build();
    }
}
