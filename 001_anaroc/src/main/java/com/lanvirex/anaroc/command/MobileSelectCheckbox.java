/*
 * Reads the element's selection state twice, before and after an optional click, so the status
 * reflects the final state rather than whether a click happened.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Checks the checkbox: clicks it when it is not selected, and passes when it is selected
 * afterwards. A missing element gives FAILED.
 */
public class MobileSelectCheckbox extends Command {
    public MobileSelectCheckbox(final StepDefinition stepDefinition, final WebDriver webDriver,
                                final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // Starting at FAILED means a box that is still unselected after the click gives FAILED
        // without any exception.
        Status status = Status.FAILED;
        final String xpath = this.getXpath();

        try {
            final WebElement element = getElement(xpath);
            // An already selected box is not clicked, because a click would toggle it off.
            if (!element.isSelected()) {
                element.click();
            }
            if (element.isSelected()) {
                status = Status.PASSED;
            }
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();

    }

}
