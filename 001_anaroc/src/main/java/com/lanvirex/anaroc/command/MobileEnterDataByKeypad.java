/*
 * Types the step value through a script run by the remote driver. The script calls typeString on
 * the front-most app's keyboard. Nothing is caught, so a cast or script error propagates.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

public class MobileEnterDataByKeypad extends Command {

    public MobileEnterDataByKeypad(final StepDefinition stepDefinition, final WebDriver webDriver,
                                   final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // escape the value so it stays inside the single-quoted script literal
        final String value = String.valueOf(this.getValue()).replace("\\", "\\\\").replace("'", "\\'");
        // Example: the value it's becomes 'it\'s' inside the script. A null value becomes the text
        // "null", since String.valueOf is used.
        final String jsScript = "target.frontMostApp().keyboard().typeString('" + value + "')";
        ((RemoteWebDriver) webDriver).executeScript(jsScript);

        return Result.builder().status(Status.PASSED).build();
    }
}
