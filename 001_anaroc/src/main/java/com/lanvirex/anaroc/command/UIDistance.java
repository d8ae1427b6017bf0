/*
 * Checks that two page elements sit a given pixel distance apart on each axis, with one pixel of
 * tolerance. executeWithSelenium reads the expected distance from the options and the two element
 * locators from the xpath and the value. It confirms that both elements exist, then hands off to
 * refactorExecute, which measures the gap from element geometry and matches it against the
 * expected text. A missing element, a lost browser or any other exception becomes a failed result
 * rather than propagating.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

/**
 * 
 * Command to verify the horizontal and vertical pixel distance between two elements.
 * 
 *
 */
public class UIDistance extends Command {

	public UIDistance(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		// The expected distance is text in the form (x,y), such as (0,30); the second element's
		// locator is carried in the step's value, not in a second xpath.
		String expectedResult = getOptions();
		String objLocator1;
		String objLocator2;
		int ydistance = 0;
		int xdistance = 0;
		String result = null;
		Boolean actionResult = false;
		try {
			objLocator1 = getXpath();
			objLocator2 = getValue();
			// Both elements are checked before either is fetched, so a missing one fails with a
			// message naming that case.
			if ((isElementExist(objLocator1)) && (isElementExist(objLocator2))) {
				actionResult = refactorExecute(actionResult, expectedResult, ydistance, xdistance, result, objLocator2,
						objLocator1);
			} else {
				return getFailedResult("one or more element does not exist");
			}
		} catch (UnreachableBrowserException e) {
			// A lost browser is reported by exception class name alone; every other exception,
			// including a null expected value reaching equals, reports its message.
			return getFailedResult(e.getClass().getSimpleName());
		} catch (Exception e) {
			return getFailedResult("Exception occurred: " + e.getMessage());
		}
		if (actionResult) {
			return getPassedResult("UI Distance action perform successfully");
		} else {
			return getFailedResult("The result does not match expected value");
		}
	}

	/**
	 * Computes the pixel distance between 2 elements and checks whether the
	 * expected value, written as a point, matches it within one pixel on each axis.
	 * 
	 * @param expected
	 *            expected distance between the elements
	 * @return true if the distance matches the expected value
	 */
	private boolean refactorExecute(Boolean actionResult, String expected, int ydistance, int xdistance, String result,
			String objLocator2, String objLocator1) {

		WebElement element1 = getElement(objLocator1);
		WebElement element2 = getElement(objLocator2);
		Point p1 = element1.getLocation();
		Point p2 = element2.getLocation();
		Dimension d1 = element1.getSize();
		int p1Width = d1.getWidth();
		int p1Height = d1.getHeight();
		Dimension d2 = element2.getSize();
		int p2Width = d2.getWidth();
		int p2Height = d2.getHeight();
		int p1top = p1.y;
		int p1bottom = p1.y + p1Height;
		int p1left = p1.x;
		int p1right = p1.x + p1Width;
		int p2top = p2.y;
		int p2bottom = p2.y + p2Height;
		int p2left = p2.x;
		int p2right = p2.x + p2Width;
		// The vertical distance is the gap between the lower edge of the upper element and the top
		// of the lower one. When the elements overlap vertically it falls back to the difference
		// of their top edges, so it is never negative. With equal tops both blocks run and the
		// second result stands. Example: tops 20 and 80 with a first height of 30 give 80 - 50 =
		// 30.
		if (p1top <= p2top) {
			if (p1bottom <= p2top) {
				ydistance = p2top - p1bottom;
			} else {
				ydistance = p2top - p1top;
			}
		}
		if (p2top <= p1top) {
			if (p2bottom <= p1top) {
				ydistance = p1top - p2bottom;
			} else {
				ydistance = p1top - p2top;
			}
		}
		// The horizontal distance follows the same rule with left and right edges; two elements
		// sharing a left edge, for instance, give 0.
		if (p1left <= p2left) {
			if (p1right <= p2left) {
				xdistance = p2left - p1right;
			} else {
				xdistance = p2left - p1left;
			}
		}
		if (p2left <= p1left) {
			if (p2right <= p1left) {
				xdistance = p1left - p2right;
			} else {
				xdistance = p1left - p2left;
			}
		}
		boolean match = false;
		// Nine candidates cover the measured distance and every combination of one pixel more or
		// less on each axis, so a measured (0,30) also accepts (1,29) or (-1,31).
		Point[] resultPoints = { new Point(xdistance, ydistance), new Point(xdistance - 1, ydistance - 1),
				new Point(xdistance - 1, ydistance), new Point(xdistance - 1, ydistance + 1),
				new Point(xdistance, ydistance - 1), new Point(xdistance, ydistance + 1),
				new Point(xdistance + 1, ydistance - 1), new Point(xdistance + 1, ydistance),
				new Point(xdistance + 1, ydistance + 1) };
		for (Point point : resultPoints) {
			// Selenium's Point prints as "(x, y)", and stripping the spaces gives "(0,30)". The
			// expected text must use that exact form, because equals is case- and
			// whitespace-sensitive and expected is never trimmed.
			String temp = point.toString();
			temp = temp.replace(" ", "");
			if (expected.equals(temp)) {
				match = true;
				break;
			}
		}
		return setResult(match);
	}

	/**
	 * Returns its argument unchanged.
	 */
	private boolean setResult(boolean match) {
		if (match) {
			return true;
		} else {
			return false;
		}
	}
}
