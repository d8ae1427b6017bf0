/*
 * Performs a two-stage click. It clicks the element at the step's xpath through an Actions chain,
 * then waits, then clicks a second element whose xpath is the step value. Any exception in either
 * stage gives FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

public class MobileClickNClickLink extends Command {
    public MobileClickNClickLink(final StepDefinition stepDefinition, final WebDriver webDriver,
                                 final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {

        Status status = Status.PASSED;
        final String xpath = this.getXpath();
        final String expectedXpath = this.getValue();

        try {
            final Actions builder = new Actions(webDriver);

            builder.moveToElement(getElement(xpath)).click().perform();
            // Fixed four-second pause so the second element can appear after the first click; an
            // interruption here also ends as FAILED.
            Thread.sleep(4000);

            final WebElement linklocator = this.getElement(expectedXpath);
            // Reuses the same Actions builder, moving to the second element before clicking it.
            builder.moveToElement(linklocator).click(linklocator).perform();
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }
}
