package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;

/**
 * The Class WindowsCaptureScreenshot.
 */
public class WindowsCaptureScreenshot extends Command {

	/**
	 * Instantiates a new windows capture screenshot.
	 *
	 * @param stepDefinition the step definition
	 * @param webDriver      the web driver
	 * @param xPaths         the x paths
	 * @param allArgs        the all args
	 */
	public WindowsCaptureScreenshot(final StepDefinition stepDefinition, final WebDriver webDriver,
			final Map<String, String> xPaths, final Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.lanvirex.anaroc.command.Command#executeWithSelenium()
	 */
	@Override
	protected Result executeWithSelenium() {
		// Every failure is turned into a FAILED result carrying the exception message, so this
		// step never throws.
		final Result result = Result.builder().build();

		try {
			// The cast fails when the driver cannot take screenshots, which also ends as a FAILED
			// result.
			final TakesScreenshot screenshot = (TakesScreenshot) webDriver;
			final ScreenShot screenShot = new ScreenShot();
			screenShot.setName(stepDefinition.getInstruction());
			// The image is stored as a Base64 string, named after the step instruction.
			screenShot.setData(screenshot.getScreenshotAs(OutputType.BASE64));
			result.setScreenShots(new ArrayList<>());
			result.getScreenShots().add(screenShot);
			result.setStatus(Status.PASSED);
		} catch (final Exception e) {
			result.setStatus(Status.FAILED);
			result.setErrorMessage("Exception Occured " + e.getMessage());

		}
		return result;
	}
}
