/*
 * Waits for a browser alert to appear, switches to it and accepts it, then reports the outcome
 * through the inherited passed and failed result helpers.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class AcceptAlertCommand extends Command {

    public AcceptAlertCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
                   Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium(){
        try {
            // Polls once a second for up to 30 seconds, so an alert that opens a few seconds after
            // the previous step is still caught; if none appears, the wait throws.
            Wait wait = new FluentWait(webDriver)
                    .withTimeout(30, TimeUnit.SECONDS)
                    .pollingEvery(1, TimeUnit.SECONDS);
            wait.until(ExpectedConditions.alertIsPresent());
            Alert alert = webDriver.switchTo().alert();
            alert.accept();
            return getPassedResult("alert accepted");
        } catch (Exception e) {
            // Any exception, including the wait timing out, becomes a failed result whose text
            // carries the exception message.
            return getFailedResult("Unable to accept alert"+ e.getMessage());
        }
    }
}
