/*
 * Scrolls the content of the element found by the step's XPath in the direction named by the
 * step's option, then uses values read back by JavaScript to check that the move worked. After
 * bringing the element into view, it reads the element's scroll and client sizes once. Each option
 * first checks that the matching scrollbar seems to exist by comparing a client dimension with the
 * rendered size. It then sets scrollTop or scrollLeft by script and compares the offset it reads
 * back with the expected edge or with the offset before the move. The status and any failure text
 * go into one Result, and exceptions become a failed Result instead of being thrown.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class DivScrollBarCommand extends Command {

	public DivScrollBarCommand(final StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			final Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		// The Long variables hold numbers returned by executeScript, which gives whole numbers as
		// Long; height and width hold the element's rendered size from getSize.
		Long scrollHeight = null;
		Long scrollWidth = null;
		Long scrollLeft = null;
		Long scrollTop = null;
		Long clientHeight = null;
		Long clientWidth = null;
		Long compute = null;
		long height = 0;
		long width = 0;
		boolean passStatus = false;

		// results stores the current result information.
		Result actionResult = Result.builder().build();
		// The option is matched in lower case in the switch below, so "Bottom" and "bottom" act
		// the same.
		final String testData = getOptions();
		try {
			final WebElement ele = getElement(getXpath());
			final JavascriptExecutor javaScriptExec = (JavascriptExecutor) getWebDriver();
			// scrollIntoView(false) lines the element's bottom up with the visible area of its
			// scrolling ancestors, so it is on screen before its sizes are read.
			javaScriptExec.executeScript("arguments[0].scrollIntoView(false);", ele);

			// Reads all six metrics in one round trip; the order of this array sets the indices
			// used below, with scrollWidth at 0 and scrollHeight at 1.
			String scrollOption = "return [arguments[0].scrollWidth, arguments[0].scrollHeight,arguments[0].scrollLeft,arguments[0].scrollTop, arguments[0].clientHeight, arguments[0].clientWidth];";

			final ArrayList<Long> result = (ArrayList) javaScriptExec.executeScript(scrollOption, ele);
			scrollHeight = result.get(1);
			scrollWidth = result.get(0);
			scrollLeft = result.get(2);
			scrollTop = result.get(3);
			clientHeight = result.get(4);
			clientWidth = result.get(5);

			// getSize gives the rendered box, which includes any scrollbar, while clientWidth and
			// clientHeight leave it out; the cases below treat equal values as meaning that
			// scrollbar is absent.
			height = ele.getSize().height;
			width = ele.getSize().width;
			switch (testData.toLowerCase()) {

			case "bottom":
			case "end":
			case "bottom-end":

				// Vertical cases compare widths because a vertical scrollbar takes its room from
				// the width; for example, a 300-pixel box with a 17-pixel scrollbar has
				// clientWidth 283 and goes on to scroll.
				if (clientWidth == width)

				{
					actionResult.setErrorMessage("Vertical Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {
					scrollTop = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					// Asking for scrollHeight is more than the element can scroll, so the browser
					// clamps the offset to scrollHeight minus clientHeight; with scrollHeight 1000
					// and clientHeight 400, scrollTop ends at 600.
					javaScriptExec.executeScript("arguments[0].scrollTop=arguments[0].scrollHeight;", ele);

					// The offset is read back instead of assumed, since the assignment above may
					// be clamped.
					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);
					// The check passes only when the new scrollTop reaches that maximum, 600 in the
					// example above.
					if (compute == scrollHeight - clientHeight) {
						passStatus = true;
					} else if (compute < scrollHeight - clientHeight) {
						passStatus = false;
					} else {
						passStatus = false;
					}

					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setErrorMessage("Content Scroll failed, couldn't reach to " + testData);
						actionResult.setStatus(Status.FAILED);
					}
				}
				break;

			case "top":
				if (clientWidth == width)

				{
					actionResult.setErrorMessage("Vertical Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {

					scrollTop = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					// Zero is the smallest scrollTop, so only an exact read-back of 0 passes.
					javaScriptExec.executeScript("arguments[0].scrollTop=0;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					if (compute == 0) {
						passStatus = true;
					} else if (compute > 0) {
						passStatus = false;
					} else {

						passStatus = false;

					}

					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setStatus(Status.FAILED);
						actionResult.setErrorMessage("Content Scroll failed, couldn't reach to " + testData);
					}
				}
				break;
			case "down":
			case "pagedown":

				if (clientWidth == width)

				{
					actionResult.setErrorMessage("Vertical Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {
					// The offset before the move is the baseline that the read-back is compared
					// with.
					scrollTop = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					// Moves down a fixed 90 pixels; near the end the browser clamps, so from 550
					// with a maximum of 600 it stops at 600.
					javaScriptExec.executeScript("arguments[0].scrollTop=arguments[0].scrollTop+90;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);
					// Passes if the offset grew or is already at the bottom, so a step taken at
					// 600 when 600 is the maximum still passes without moving.
					if (compute > scrollTop || compute == scrollHeight - clientHeight) {
						passStatus = true;
					} else if (compute == scrollTop && compute < scrollHeight - clientHeight) {

						passStatus = false;

					} else {

						passStatus = false;

					}

					if (passStatus) {

						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setStatus(Status.FAILED);
						actionResult.setErrorMessage("Content Scroll failed, couldn't perform " + testData);
					}

				}
				break;
			case "up":
			case "pageup":

				if (clientWidth == width)

				{
					actionResult.setErrorMessage("Vertical Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {

					scrollTop = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					// Moves up 90 pixels; from 50 the browser clamps the offset at 0.
					javaScriptExec.executeScript("arguments[0].scrollTop=arguments[0].scrollTop-90;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollTop;", ele);

					// Passes if the offset shrank or is 0, so scrolling up while already at the
					// top does not fail.
					if (compute < scrollTop || compute == 0) {
						passStatus = true;
					} else if (compute == scrollTop) {
						passStatus = false;
					} else {
						passStatus = false;

					}

					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setStatus(Status.FAILED);
						actionResult.setErrorMessage("Content Scroll failed, couldn't perform " + testData);
					}

				}
				break;

			case "leftend":

				// Horizontal cases compare heights because a horizontal scrollbar takes its room
				// from the height.
				if (clientHeight == height)

				{
					actionResult.setErrorMessage("Horizontal Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {
					scrollLeft = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					javaScriptExec.executeScript("arguments[0].scrollLeft=0;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);
					if (compute == 0) {
						passStatus = true;
					} else {
						passStatus = false;
					}
					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setErrorMessage("Content Scroll failed, couldn't scroll to " + testData);
						actionResult.setStatus(Status.FAILED);
					}
				}
				break;
			case "rightend":
				if (clientHeight == height)

				{
					actionResult.setErrorMessage("Horizontal Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {
					scrollLeft = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					// The browser clamps scrollLeft to scrollWidth minus clientWidth; with
					// scrollWidth 800 and clientWidth 500 it ends at 300, which is what the check
					// below expects.
					javaScriptExec.executeScript("arguments[0].scrollLeft=arguments[0].scrollWidth;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);
					if (compute == scrollWidth - clientWidth) {
						passStatus = true;
					} else {
						passStatus = false;
					}
					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setErrorMessage("Content Scroll failed, couldn't perform " + testData + " scoll");
						actionResult.setStatus(Status.FAILED);

					}

				}
				break;

			case "left":
				if (clientHeight == height)

				{
					actionResult.setErrorMessage("Horizontal Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {

					scrollLeft = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					javaScriptExec.executeScript("arguments[0].scrollLeft=arguments[0].scrollLeft-90;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					// Passes at the left edge even without movement, since a read-back of 0 is
					// enough.
					if (compute == 0 || compute < scrollLeft) {
						passStatus = true;

					} else if (compute >= scrollLeft) {

						passStatus = false;
					} else

					{
						passStatus = false;

					}
					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setErrorMessage("Content Scroll failed, couldn't perform " + testData + " scoll");
						actionResult.setStatus(Status.FAILED);
					}

				}
				break;
			case "right":
				if (clientHeight == height)

				{
					actionResult.setErrorMessage("Horizontal Scrollbar doesn't exist");
					actionResult.setStatus(Status.FAILED);
				} else {

					scrollLeft = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					javaScriptExec.executeScript("arguments[0].scrollLeft=arguments[0].scrollLeft+90;", ele);

					compute = (Long) javaScriptExec.executeScript("return arguments[0].scrollLeft;", ele);

					// Passes when the offset grew by any amount, or when it already sits at the
					// right edge.
					if (compute == scrollWidth - clientWidth || compute > scrollLeft) {
						passStatus = true;

					} else if (compute <= scrollLeft) {

						passStatus = false;
					} else {

						passStatus = false;

					}
					if (passStatus) {
						actionResult.setStatus(Status.PASSED);
					} else {
						actionResult.setErrorMessage("Content Scroll failed, couldn't perform " + testData + " scoll");
						actionResult.setStatus(Status.FAILED);
					}

				}
				break;
			// An option outside the names above fails without setting scrollTop or scrollLeft.
			default:
				actionResult.setErrorMessage("Invalid Action");
				actionResult.setStatus(Status.FAILED);
			}
		} catch (final NoSuchElementException e) {
			actionResult.setStatus(Status.FAILED);
			actionResult.setErrorMessage("Element doesn't exist");
		} catch (final Exception e) {
			actionResult.setStatus(Status.FAILED);
			actionResult.setErrorMessage(e.getMessage());
		}
		// Every case and both catch blocks set a status, so the returned Result always carries
		// one.
		return actionResult;
	}

}
