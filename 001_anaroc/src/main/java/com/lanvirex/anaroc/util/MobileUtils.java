/*
 * Builds Appium tap and point options from a mobile element or driver and a semicolon-separated
 * test-data string. getTapOption reads the tap count and then calls getElementOption on the same
 * string for the offsets, so both parse it consistently. getPoint works in window coordinates and
 * falls back to half the window size.
 */
package com.lanvirex.anaroc.util;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.touch.TapOptions;
import io.appium.java_client.touch.offset.ElementOption;
import io.appium.java_client.touch.offset.PointOption;

import org.openqa.selenium.Point;

/**
 * Test data is read as "x;y[;count]": offsets separated by semicolons, then an optional tap count.
 * A missing or non-numeric offset falls back to a centre value, and a missing count to one tap.
 */
public class MobileUtils {
	/**
	 * For example, "10;20;2" taps twice at offset (10,20) within the element. Null test data is
	 * caught here for the count, but then fails in getElementOption, whose split is outside any
	 * try.
	 */
	public static TapOptions getTapOption(MobileElement element, String testData) {
		int tapsCount = 1;
		try {
			String[] coOrdinate = testData.split("\\s*;\\s*", 3);
			tapsCount = Integer.parseInt(coOrdinate[2]);
		} catch (Exception e) {
			tapsCount = 1;
		}
		ElementOption eleOption = MobileUtils.getElementOption(element, testData);
		return new TapOptions().withElement(eleOption).withTapsCount(tapsCount);
	}

	public static PointOption<?> getPoint(AppiumDriver<?> driver, String testData) {
		int xOffset = 0;
		int yOffset = 0;
		// The split limit of 2 leaves any third part joined to the second. So "10;20;3" makes
		// "20;3" fail to parse, and y falls back to half the window height.
		String[] coOrdinate = testData.split("\\s*;\\s*", 2);
		try {
			xOffset = Integer.parseInt(coOrdinate[0]);
		} catch (Exception e) {
			xOffset = driver.manage().window().getSize().width / 2;
		}
		try {
			yOffset = Integer.parseInt(coOrdinate[1]);
		} catch (Exception e) {
			yOffset = driver.manage().window().getSize().height / 2;
		}
		return PointOption.point(xOffset, yOffset);
	}

	public static PointOption<?> getElementPoint(Point point) {
		return PointOption.point(point.getX(), point.getY());
	}

	public static ElementOption getElementOption(MobileElement element, String testData) {
		int xOffset = 0;
		int yOffset = 0;
		String[] coOrdinate = testData.split("\\s*;\\s*", 3);
		try {
			xOffset = Integer.parseInt(coOrdinate[0]);
		} catch (Exception e) {
			// Half the element's width puts the point at its horizontal centre, because the
			// offsets are relative to the element.
			xOffset = element.getRect().getWidth() / 2;
		}
		try {
			yOffset = Integer.parseInt(coOrdinate[1]);
		} catch (Exception e) {
			yOffset = element.getRect().getHeight() / 2;
		}
		return ElementOption.element(element, xOffset, yOffset);
	}
}
