/*
 * Clicks the element located through the step's xpath, the same steps as a plain click. The step
 * value is never read. Any exception from getElement or click is not caught, so it propagates
 * instead of yielding FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class MobileClickByLinkText extends Command {

    public MobileClickByLinkText(final StepDefinition stepDefinition, final WebDriver webDriver, final Map<String, String> xPaths,
                                 final Map<String, String> allArgs) {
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
