package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * Selects the option in a select element whose visible text equals the step value. Any lookup or
 * selection error gives FAILED.
 */
public class MobileSelectElementByLinkText extends Command {
    public MobileSelectElementByLinkText(final StepDefinition stepDefinition, final WebDriver webDriver,
                                         final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        final String xpath = this.getXpath();
        final String linkText = this.getValue();

        try {
            final WebElement element = getElement(xpath);
            final Select drop = new Select(element);
            // Matches the option's displayed text; when no option has that text an exception is
            // thrown and the step reports FAILED.
            drop.selectByVisibleText(linkText);
        } catch (final Exception e) {
            status = Status.FAILED;
        }

        return Result.builder().status(status).build();
    }

}
