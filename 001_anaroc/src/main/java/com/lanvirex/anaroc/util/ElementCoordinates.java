/*
 * Records an element's size and location and its window's position and size, then turns coordinate
 * text or percentages into Appium touch points and wait options. The element and window numbers
 * come from a constructor or setDriver/setElement. They must be set before elePercentage or
 * screenPercentage is used, or those methods compute from zeros. evalXY fills the public x1, y1,
 * x2, y2 fields independently of the stored geometry. The last percentage call stores its offsets
 * for xOffset(), yOffset() and toString().
 */
package com.lanvirex.anaroc.util;

import static io.appium.java_client.touch.WaitOptions.waitOptions;
import static io.appium.java_client.touch.offset.PointOption.point;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;
import io.appium.java_client.touch.WaitOptions;
import io.appium.java_client.touch.offset.PointOption;

import java.time.Duration;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.RemoteWebElement;

public class ElementCoordinates {
	int eleHeight = 0;
	int eleWidth = 0;
	int eleX = 0;
	int eleY = 0;
	int winHeight = 0;
	int winWidth = 0;
	int winX = 0;
	int winY = 0;

	/**
	 * Pairs of coordinates parsed by evalXY, read directly by callers.
	 */
	public int x1 = 0;
	public int y1 = 0;
	public int x2 = 0;
	public int y2 = 0;
	/**
	 * Last point produced by elePercentage or screenPercentage; zero until one of them runs.
	 */
	private int xOffset;
	private int yOffset;

	public ElementCoordinates() {

	}

	public ElementCoordinates(AppiumDriver<WebElement> driver) {
		this.setDriver(driver);
	}

	public ElementCoordinates(RemoteWebDriver driver) {
		this.setDriver(driver);
	}

	public ElementCoordinates(WebElement element) {
		this.setElement(element);
	}

	public ElementCoordinates(MobileElement element) {
		this.setElement(element);
	}

	public void setDriver(RemoteWebDriver driver) {
		winX = driver.manage().window().getPosition().getX();
		winY = driver.manage().window().getPosition().getY();
		winHeight = driver.manage().window().getSize().getHeight();
		winWidth = driver.manage().window().getSize().getWidth();
	}

	public void setDriver(AppiumDriver<WebElement> driver) {
		winX = driver.manage().window().getPosition().getX();
		winY = driver.manage().window().getPosition().getY();
		winHeight = driver.manage().window().getSize().getHeight();
		winWidth = driver.manage().window().getSize().getWidth();
	}

	/**
	 * Element geometry is always taken. The window values are refreshed only when the element is a
	 * RemoteWebElement whose wrapped driver is a RemoteWebDriver; any failure there is swallowed
	 * and leaves the earlier window values in place.
	 */
	public void setElement(WebElement element) {
		eleHeight = element.getSize().getHeight();
		eleWidth = element.getSize().getWidth();
		eleX = element.getLocation().getX();
		eleY = element.getLocation().getY();

		RemoteWebElement remoteElement = null;
		try {
			remoteElement = (RemoteWebElement) element;
			RemoteWebDriver driver = (RemoteWebDriver) remoteElement.getWrappedDriver();
			winX = driver.manage().window().getPosition().getX();
			winY = driver.manage().window().getPosition().getY();
			winHeight = driver.manage().window().getSize().getHeight();
			winWidth = driver.manage().window().getSize().getWidth();
		} catch (Exception e) {

		}
	}

	public void setElement(MobileElement element) {
		eleHeight = element.getSize().getHeight();
		eleWidth = element.getSize().getWidth();
		eleX = element.getLocation().getX();
		eleY = element.getLocation().getY();
		winX = element.getWrappedDriver().manage().window().getPosition().getX();
		winY = element.getWrappedDriver().manage().window().getPosition().getY();
		winHeight = element.getWrappedDriver().manage().window().getSize().getHeight();
		winWidth = element.getWrappedDriver().manage().window().getSize().getWidth();
	}

	/**
	 * Splits on commas or semicolons with surrounding spaces and spreads the parts over the four
	 * fields. For example, "5" sets all four to 5, "5,8" gives x1=x2=5 and y1=y2=8, and "1;2;3"
	 * gives x1=1, y1=2 and x2=y2=3. Text made only of separators splits to nothing and gives all
	 * zeros. More than four parts match no case and leave the fields unchanged. A part that is not
	 * a number becomes 0.
	 */
	public void evalXY(String coordinates) {
		String[] xy = coordinates.trim().split("\\s*[,;]\\s*");
		switch (xy.length) {
		case 0:
			x1 = y1 = x2 = y2 = 0;
			break;
		case 1:
			x1 = y1 = x2 = y2 = getInt(xy[0]);
			break;
		case 2:
			x1 = x2 = getInt(xy[0]);
			y1 = y2 = getInt(xy[1]);
			break;
		case 3:
			x1 = getInt(xy[0]);
			y1 = getInt(xy[1]);
			x2 = y2 = getInt(xy[2]);
			break;
		case 4:
			x1 = getInt(xy[0]);
			y1 = getInt(xy[1]);
			x2 = getInt(xy[2]);
			y2 = getInt(xy[3]);
			break;
		}
	}

	public void evalXY(String coordinates, int defaultX1, int defaultY1) {
		evalXY(coordinates, defaultX1, defaultY1, defaultX1, defaultY1);
	}

	/**
	 * Parts that are missing or not numeric take the matching default. For example, "10, abc"
	 * gives x1=10, y1=defaultY1, x2=defaultX2 and y2=defaultY2. Text made only of separators still
	 * gives zeros rather than the defaults, and more than four parts leave the fields unchanged.
	 */
	public void evalXY(String coordinates, int defaultX1, int defaultY1, int defaultX2, int defaultY2) {
		String[] xy = coordinates.trim().split("\\s*[,;]\\s*");
		switch (xy.length) {
		case 0:
			x1 = y1 = x2 = y2 = 0;
			break;
		case 1:
			x1 = getInt(xy[0], defaultX1);
			y1 = defaultY1;
			x2 = defaultX2;
			y2 = defaultY2;
			break;
		case 2:
			x1 = getInt(xy[0], defaultX1);
			y1 = getInt(xy[1], defaultY1);
			x2 = defaultX2;
			y2 = defaultY2;
			break;
		case 3:
			x1 = getInt(xy[0], defaultX1);
			y1 = getInt(xy[1], defaultY1);
			x2 = getInt(xy[2], defaultX2);
			y2 = defaultY2;
			break;
		case 4:
			x1 = getInt(xy[0], defaultX1);
			y1 = getInt(xy[1], defaultY1);
			x2 = getInt(xy[2], defaultX2);
			y2 = getInt(xy[3], defaultY2);
			break;
		}
	}

	/**
	 * Any parse failure falls back to the default, including a null string or a value outside the
	 * int range.
	 */
	private int getInt(String str, int defultValue) {
		try {
			return Integer.valueOf(str.trim());
		} catch (Exception e) {
			return defultValue;
		}
	}

	private int getInt(String str) {
		return getInt(str, 0);
	}

	@Override
	public String toString() {
		return String.format("Window Info: Hight=%s, Width=%s, X=%s, y=%s\nElement Info: Hight=%s, Width=%s, X=%s, y=%s\nCoordinates: xOffset=%s, yOffset=%s",
				winHeight, winWidth, winX, winY, eleHeight, eleWidth, eleX, eleY, xOffset, yOffset);
	}

	public WaitOptions wait1Sec() {
		return wait(1);
	}

	public WaitOptions wait2Sec() {
		return wait(2);
	}

	public WaitOptions wait5Sec() {
		return wait(5);
	}

	public WaitOptions wait(int seconds) {
		return waitOptions(Duration.ofSeconds(seconds));
	}

	public WaitOptions waitMilliSec(long millis) {
		return waitOptions(Duration.ofMillis(millis));
	}

	public WaitOptions wait500ms() {
		return waitOptions(Duration.ofMillis(500));
	}

	public PointOption<?> eleCenter(int deviation) {
		return elePercentage(50, 50);
	}

	public PointOption<?> elePercentage(int byPercent) {
		return elePercentage(byPercent, byPercent);
	}

	/**
	 * The offset is added to the element's top-left corner and integer division truncates. For
	 * example, eleX=100, eleWidth=200 and xPercent=25 give 100 + 200*25/100 = 150.
	 */
	public PointOption<?> elePercentage(int xPercent, int yPercent) {
		xOffset = eleX + (eleWidth * xPercent / 100);
		yOffset = eleY + (eleHeight * yPercent / 100);
		return point(xOffset, yOffset);
	}

	public PointOption<?> screenCenter() {
		return screenPercentage(50, 50);
	}

	public PointOption<?> screenPercentage(int byPercent) {
		return screenPercentage(byPercent, byPercent);
	}

	/**
	 * Uses only the window size, not the window position, so the point is relative to the window's
	 * origin. For example, winWidth=1080 at 50 gives 540.
	 */
	public PointOption<?> screenPercentage(int xPercent, int yPercent) {
		xOffset = winWidth * xPercent / 100;
		yOffset = winHeight * yPercent / 100;
		return point(xOffset, yOffset);
	}

	public int xOffset() {
		return xOffset;
	}

	public int yOffset() {
		return yOffset;
	}

	public int getEleHeight() {
		return eleHeight;
	}

	public void setEleHeight(int height) {
		this.eleHeight = height;
	}

	public int getEleWidth() {
		return eleWidth;
	}

	public void setEleWidth(int width) {
		this.eleWidth = width;
	}

	public int getEleX() {
		return eleX;
	}

	public void setEleX(int x) {
		this.eleX = x;
	}

	public int getEleY() {
		return eleY;
	}

	public void setEleY(int y) {
		this.eleY = y;
	}
}
