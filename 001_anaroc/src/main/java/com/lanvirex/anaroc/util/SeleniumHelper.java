/*
 * Static Selenium helpers: simple element reads, numeric checks, and page or element screenshots
 * saved as PNG files. takeSnapshot builds a file name when none is given, captures the whole page
 * with Shutterbug, crops it to an element when one is passed, and hands the image to save, which
 * creates missing parent folders. The path is returned even if writing failed, because write
 * errors are swallowed.
 */
package com.lanvirex.anaroc.util;

import com.assertthat.selenium_shutterbug.core.Shutterbug;
import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.openqa.selenium.Point;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;

public class SeleniumHelper {

	/**
	 * The private constructor prevents instances, since every member is static.
	 */
	private SeleniumHelper() {
		super();
	}

	public static String formatString(String value, String... args) {
		return String.format(value, args);
	}

	/**
	 * Only text that parses as an int counts. Decimals, text past the int range and null all give
	 * false, since each raises NumberFormatException.
	 */
	public static boolean isNumeric(String number) {
		try {
			Integer.valueOf(number).intValue();
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String getElementTextfromElement(WebElement webElement) {
		return webElement.getText();
	}

	public static String getElementValuefromElement(WebElement webElement) {
		return webElement.getAttribute("value");
	}

	public static String getElementwidthfromElement(WebElement webElement) {
		return webElement.getAttribute("width");
	}

	/**
	 * The name holds only the hour, minute and second, so two calls with the same name in the same
	 * second produce the same relative path, and the later write replaces the earlier one.
	 */
	public static String generateImageFilePath(String TempImageName) {
		Date date = new Date();
		DateFormat dateFormat = new SimpleDateFormat("HHmmss");
		return "Images_" + dateFormat.format(date) + "_" + TempImageName + ".png";
	}

	public static String takeSnapshotFullpage(String TempImageName, RemoteWebDriver driver) {
		return SeleniumHelper.takeSnapshot(TempImageName, driver, null, "");

	}

	public static String takeSnapshot(String TempImageName, RemoteWebDriver driver, WebElement element,
			String screenShotPath) {

		if ((screenShotPath == null) || (screenShotPath.trim().length() == 0)) {
			screenShotPath = SeleniumHelper.generateImageFilePath(TempImageName);
		}
		try {
			// Waits one second before capturing the page. An interrupt cuts the wait short and
			// restores the thread's interrupt flag instead of dropping it.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		BufferedImage capturedImage = Shutterbug.shootPage(driver, ScrollStrategy.WHOLE_PAGE).getImage();

		if (element != null) {
			Point point = element.getLocation();

			int w = element.getSize().getWidth();
			int h = element.getSize().getHeight();

			int x = point.getX();
			int y = point.getY();

			// The crop uses the element's page location on the whole-page image. An element
			// outside the image bounds makes getSubimage throw, and that exception is not caught.
			BufferedImage eleScreenshot = capturedImage.getSubimage(x, y, w, h);
			try {
				save(screenShotPath, eleScreenshot);
			} catch (IOException e) {

			}
		} else {
			try {
				save(screenShotPath, capturedImage);
			} catch (IOException e) {

			}
		}

		return screenShotPath;
	}

	public static void save(String screenShotPath, BufferedImage fullImg) throws IOException {
		File outputImage = new File(screenShotPath);
		// Folders are created only when the file does not exist yet. An existing file is
		// overwritten by ImageIO in place.
		if (!outputImage.exists()) {
			// make sure the folder that will hold the image exists
			Files.createDirectories(outputImage.getAbsoluteFile().getParentFile().toPath());
		}
		ImageIO.write(fullImg, "png", outputImage);
	}
}
