/*
 * Clicks one element picked at random from those the step's xpath matches and returns PASSED, or
 * FAILED with a formatted message. When the first pick is not enabled, it waits for that element
 * to become clickable. After each failed wait it queries the xpath again and picks anew, for at
 * most five retries. An unreachable browser gets the browser-failure message; every other
 * exception, including an empty match list, gets the unable-to-perform message.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;

public class ClickRandomCommand extends SeleniumActionWindow {

    public ClickRandomCommand(StepDefinition stepDefinition, WebDriver webDriver,
                              Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        final String xpath = getXpath();
        Result result = Result.builder().build();
        try {
            List<WebElement> elements = getElements(xpath);
            WebElement randomElement = elements.get(getRandomInt(elements.size()));
            if (!randomElement.isEnabled()) {
                boolean reTry = false;
                int retryCount = 0;
                // wait for the element to become clickable, picking another random element on failure
                do {
                    try{
                        // Each wait lasts the implicit-wait constant parsed as whole seconds and
                        // polls once a second; a parse error lands in the catch just like a
                        // timeout.
                        FluentWait<WebDriver> wait = new FluentWait<>(webDriver)
                                .withTimeout(Integer.parseInt(
                                        SeleniumConstants.IMPLICIT_WAIT_TIME.value()), TimeUnit.SECONDS)
                                .pollingEvery(1, TimeUnit.SECONDS);
                        wait.until(ExpectedConditions.elementToBeClickable(randomElement));
                        reTry = false;
                    }catch (Exception e){
                        reTry = true;
                        elements = getElements(xpath);
                        randomElement = elements.get(getRandomInt(elements.size()));
                        retryCount++;
                    }
                } while (reTry && retryCount < 5);
            }
            randomElement.click();
            result.setStatus(Status.PASSED);
        } catch (UnreachableBrowserException e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.BROWSER_FAILURE.value(),
                    e.getClass().getSimpleName()));
        } catch (Exception e) {
            result.setStatus(Status.FAILED);
            result.setErrorMessage(SeleniumHelper.formatString(SeleniumConstants.UNABLE_TO_PERFORM_ACTION.value(),
                    e.getClass().getSimpleName()));
        }

        return result;
    }


    /**
     * Returns an index from 0 to size-1, so with 3 elements it yields 0, 1 or 2. A size of 0 makes
     * nextInt throw IllegalArgumentException, which the caller's catch turns into FAILED; if
     * SHA1PRNG is unavailable it falls back to 0, the first element.
     */
    private int getRandomInt(int size) {
        try {
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            return sr.nextInt(size);
        } catch (NoSuchAlgorithmException e) {
            return 0;
        }
    }

}
