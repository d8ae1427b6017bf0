/*
 * Switches the Appium driver to a web-view or native context. It scans the driver's context
 * handles and picks the first one that matches the request. Any exception gives FAILED.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.AppiumDriver;

import java.util.Map;
import java.util.Set;

import org.openqa.selenium.WebDriver;

public class MobileSwitchContext extends Command {
    public MobileSwitchContext(final StepDefinition stepDefinition, final WebDriver webDriver, final Map<String, String> xPaths,
                               final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Status status = Status.PASSED;
        // The xpath result is not used.
        this.getXpath();
        try {
            final String contextNameInput = this.getValue();
            final Set<String> contextNames = ((AppiumDriver) webDriver).getContextHandles();
            // When several handles match, the set's iteration order decides which one is used.
            // When none match, no switch happens and the step still reports PASSED.
            for (final String contextName : contextNames) {
                // The input is lower-cased, so "WebView" also asks for a web view. Every other
                // value asks for the native context, and a null value throws, which gives FAILED.
                if (contextNameInput.toLowerCase().equals("webview")) {
                    if (contextName.contains("WEBVIEW")) {
                        ((AppiumDriver) webDriver).context(contextName);
                        // Stops after the first matching handle so only one context switch is
                        // made.
                        break;
                    }
                } else if (contextName.contains("NATIVE_APP")) {
                    ((AppiumDriver) webDriver).context(contextName);
                    break;
                }
            }
        } catch (final Exception e) {
            status = Status.FAILED;
        }
        return Result.builder().status(status).build();
    }

}
