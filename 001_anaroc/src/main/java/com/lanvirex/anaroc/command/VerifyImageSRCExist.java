package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Passes when a displayed img element has a src containing the test value; the xpath is not used.
 */
public class VerifyImageSRCExist extends Command {

	public VerifyImageSRCExist(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * check whether an image whose src contains the specified text is displayed on web page or not
	 * 
	 * @param driver  It is the instance of the Webdriver being used
	 * @param srcText It is the (partial) src of the Image to verify
	 * @return True if element is visible
	 * @throws Exception
	 */
	public boolean isImageDisplayedWithSrc(WebDriver driver, String srcText) throws Exception {
		// The page is searched twice; an element found the first time can be gone the second time
		// and give null.
		return null != getImageElementWithSrc(driver, srcText)
				&& getImageElementWithSrc(driver, srcText).isDisplayed();
	}

	/**
	 * @param driver It is the instance of the Webdriver being used
	 * @return List of all img tag elements.
	 */

	public List<WebElement> getImageElements(WebDriver driver) {
		return driver.findElements(By.tagName("img"));
	}

	/**
	 * @param driver It is the instance of the Webdriver being used
	 * @return List of 'displayed' img tag elements.
	 */
	private List<WebElement> getLinkImageElements(WebDriver driver) {

		List<WebElement> linkImageElements = new ArrayList<>();

		// Hidden images are left out, so a matching src on a hidden img counts as absent.
		for (WebElement element : getImageElements(driver)) {
			if (element.isDisplayed()) {
				linkImageElements.add(element);
			}
		}

		return linkImageElements;
	}

	/**
	 * @param driver  It is the instance of the Webdriver being used
	 * @param srcText It is the (partial) src of the Image to search
	 * @return Returns the First element found with particular (partial) 'src'
	 *         attribute
	 * @throws Exception
	 */
	public WebElement getImageElementWithSrc(WebDriver driver, String srcText) throws Exception {
		for (WebElement element : getLinkImageElements(driver)) {
			// A plain substring match: an empty search text matches the first displayed image that
			// has a src.
			if (element.getAttribute("src") != null && element.getAttribute("src").contains(srcText)) {
				return element;
			}
		}

		// Null means no displayed img has a matching src.
		return null;
	}

	@Override
	protected Result executeWithSelenium() {
		try {
			// Actual results have to be compared with Pre Defined Expected Result
			String expResults = getValue();
		    if (isImageDisplayedWithSrc(webDriver, expResults))
					return getPassedResult("Image with src=" + expResults + " is displayed");
			else
				return getFailedResult("Image with src=" + expResults + " doesn't exist");
		} catch (final Exception e) {
			return getFailedResult("Got the Exception" + e);
		}
	}
}
