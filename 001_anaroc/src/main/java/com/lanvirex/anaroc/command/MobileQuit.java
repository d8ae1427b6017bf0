/*
 * Quits the driver and always reports PASSED. For an Android driver it also tries to kill the
 * emulator process with an OS-specific command.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import io.appium.java_client.android.AndroidDriver;

import java.io.IOException;
import java.util.Map;

import org.openqa.selenium.WebDriver;

public class MobileQuit extends Command {

    public MobileQuit(final StepDefinition stepDefinition, final WebDriver webDriver, final Map<String, String> xPaths,
                      final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // The xpath result is not used.
        this.getXpath();

        if (webDriver instanceof AndroidDriver) {
            webDriver.quit();

            try {
                // Chooses the kill command by the os.name property: killall on Mac, taskkill on
                // Windows, and no command on other systems. An IOException from starting the
                // command is swallowed.
                if (System.getProperty("os.name").contains("Mac")) {
                    Runtime.getRuntime().exec("killall emulator64-arm");
                } else if (System.getProperty("os.name").contains("Window")) {
                    Runtime.getRuntime().exec("taskkill /F /IM emulator-arm.exe");
                }

            } catch (final IOException ex) {
            }

        } else {
            webDriver.quit();

        }
        return Result.builder().status(Status.PASSED).build();

    }

}
