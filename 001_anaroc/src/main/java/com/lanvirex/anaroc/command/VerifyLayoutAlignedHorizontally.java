/*
 * Checks that elements line up horizontally with a reference element by comparing the top, centre
 * or bottom of their boxes; the position is taken from the step's options. executeWithSelenium
 * first requires the step locator to match. It then compares each expected-result key's element
 * against that locator's element, or, when the value mentions selfreference, walks the locator's
 * own matches from left to right. The result object and the locator are instance fields, so
 * verifyLayoutHorizontally writes diagnostic messages into the same result that
 * executeWithSelenium returns.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CreativeActionStatus;
import com.lanvirex.anaroc.util.CreativeTestUtil;
import com.lanvirex.anaroc.util.ElementCoordinates;
import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyLayoutAlignedHorizontally extends Command {
	
	public VerifyLayoutAlignedHorizontally(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}
	
	/**
	 * Field initialisers run only after the superclass constructor has returned, so getXpath below
	 * is called with the Command already constructed. This one result object is shared by every
	 * method of the instance.
	 */
	Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
	String xpath = getXpath();

	@Override
	protected Result executeWithSelenium() {
		try {
			actionResult.setErrorMessage("Expected text is :" + getValue().trim());

			String expectedResult = getValue().trim();
			List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
			String testData = getOptions();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			// The locator must match before either mode runs; otherwise the step fails without
			// measuring anything.
			if (isElementExist(xpath)) {
				if (expectedResult.toLowerCase().contains("selfreference")) {
					creativeActionResult = verifyLayoutHorizontallySelfReference(xpath);
				} else {
					for (int i = 0; i < list.size(); i++) {
						String key;
						key = CreativeTestUtil.getKey(list.get(i));
						// The options string is passed as the position, and the key is used
						// directly as the second element's locator.
						creativeActionResult.add(verifyLayoutHorizontally(xpath, (String) findByKey(key), testData));
					}
				}
				CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, testData, actionResult);
			} else {
				actionResult.setStatus(Status.FAILED);
				actionResult.setErrorMessage("Element not exists");
				actionResult.setErrorMessage("NoSuchElementException");
			}
		} catch (UnreachableBrowserException e) {
			actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			actionResult.setStatus(Status.FAILED);
		} catch (Exception e) {
			actionResult.setErrorMessage(e.getMessage());
			actionResult.setStatus(Status.FAILED);
		}
		return actionResult;
	}

	/**
	 * Returns the key unchanged but typed as Object, which is why the call site casts it.
	 */
	private Object findByKey(String key) {
		return key;
	}

	/**
	 * Compares the reference's top and height with the other element's. Status starts false and
	 * records both full extents; a matching case replaces them with only the values it compared.
	 */
	public CreativeActionStatus verifyLayoutHorizontally(String xPath, String xpathByKey, String position) {
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		try {
			WebElement elementRef = getElement(xPath);
			WebElement elementObj = getElement(xpathByKey);
			ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
			ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
			int y1 = rectangleRef.getEleY();
			int y2 = rectangeObj.getEleY();
			int yheight1 = rectangleRef.getEleHeight();
			int yheight2 = rectangeObj.getEleHeight();
			actionResult.setErrorMessage("yheight of elements" + y1 + " " + y2);
			actionResult.setErrorMessage("height of elements " + yheight1 + " " + yheight2);
			creativeActionStatus.setExpectedElement(elementObj);
			creativeActionStatus.setElement(elementRef);
			creativeActionStatus.setStatus(false);
			creativeActionStatus
					.setExpectedResult(Integer.toString(y2) + " " + Integer.toString(y2 + yheight2));
			creativeActionStatus.setActualResult(Integer.toString(y1) + " " + Integer.toString(y1 + yheight1));

			// Unknown or empty positions fall to default, which requires both equal tops and equal
			// bottoms.
			switch (position.toLowerCase()) {
			case "top":
				if (y1 == y2) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Integer.toString(y2));
					creativeActionStatus.setActualResult(Integer.toString(y1));
				}
				break;
			case "center":
				// Midpoints use doubles so odd heights keep their half pixel; e.g. top 10 with
				// height 20 gives 20.0, and so do top 15 with height 10.
				if (y1 + (yheight1 / 2.0) == y2 + (yheight2 / 2.0)) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Double.toString(y2 + (yheight2 / 2.0)));
					creativeActionStatus.setActualResult(Double.toString(y1 + (yheight1 / 2.0)));
				}
				break;
			case "bottom":

				if ((y1 + yheight1) == (y2 + yheight2)) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Integer.toString(y2 + yheight2));
					creativeActionStatus.setActualResult(Integer.toString(y1 + yheight1));
				}
				break;

			default:

				if ((y1 == y2) && ((y1 + yheight1) == (y2 + yheight2))) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(
							Integer.toString(y2) + " " + Integer.toString(y2 + yheight2));
					creativeActionStatus
							.setActualResult(Integer.toString(y1) + " " + Integer.toString(y1 + yheight1));
				}
				break;

			}

		} catch (Exception e) {
			// A failure clears the expected element and records the exception message and simple
			// class name.
			creativeActionStatus.setExpectedElement(null);
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setActualResult(e.getMessage());
			creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
		}
		return creativeActionStatus;
	}

	/**
	 * Needs at least three matches, otherwise it returns an empty list. Each element is checked
	 * against its left neighbour, which stays fixed at the last non-overlapping one while overlaps
	 * occur. A pair passes only if both tops and both bottoms match. A failure while reading the
	 * matches themselves is thrown to executeWithSelenium.
	 */
	public List<CreativeActionStatus> verifyLayoutHorizontallySelfReference(String referenceLocator) throws Exception {
		List<WebElement> allLinks = getElements(referenceLocator);
		List<CreativeActionStatus> creativeActionStatusList = new ArrayList<>();
		if (allLinks.size() >= 3) {
			int j = 0;
			int leftDistance1 = 0;
			for (int i = 0; i < allLinks.size() - 1; i++) {
				CreativeActionStatus creativeActionStatus = null;
				try {
					WebElement elementRef;
					int toRef = i;
					int mainobj = i + 1;
					WebElement elementObj = allLinks.get(mainobj);
					// After an overlap the reference index moves back by j; e.g. for A, B, C, D
					// where C overlaps B, i=2 uses index 2-1, so D is compared with B.
					if (leftDistance1 == -1) {
						toRef = toRef - j;
						elementRef = allLinks.get(toRef);
					} else {
						j = 0;
						elementRef = allLinks.get(toRef);

					}
					ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
					ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
					int y1 = rectangleRef.getEleY();
					int y2 = rectangeObj.getEleY();
					int yheight1 = rectangleRef.getEleHeight();
					int yheight2 = rectangeObj.getEleHeight();

					// Overlap is judged on x alone, while the alignment test below uses the y
					// values already read.
					leftDistance1 = getUiDistanceForSelfReference(rectangeObj, rectangleRef);
					if (leftDistance1 == -1) {
						if (i != allLinks.size() - 2) {
							j++;
							// continue still runs the finally block, but the status is null, so
							// nothing is added. An overlap on the last pair ends the loop instead.
							continue;
						}
						break;
					}
					creativeActionStatus = new CreativeActionStatus();
					creativeActionStatus.setExpectedElement(allLinks.get(toRef));
					creativeActionStatus.setElement(allLinks.get(mainobj));

					if ((y1 == y2) && ((y1 + yheight1) == (y2 + yheight2))) {
						creativeActionStatus.setStatus(true);
						creativeActionStatus.setExpectedResult(
								Integer.toString(y2) + " " + Integer.toString(y2 + yheight2));
						creativeActionStatus
								.setActualResult(Integer.toString(y1) + " " + Integer.toString(y1 + yheight1));
					} else {
						creativeActionStatus.setStatus(false);
						creativeActionStatus.setExpectedResult(
								Integer.toString(y2) + " " + Integer.toString(y2 + yheight2));
						creativeActionStatus
								.setActualResult(Integer.toString(y1) + " " + Integer.toString(y1 + yheight1));
					}

				} catch (Exception e) {
					// the failure may occur before the status object is created
					if (creativeActionStatus == null) {
						creativeActionStatus = new CreativeActionStatus();
					}
					creativeActionStatus.setStatus(false);
					creativeActionStatus.setActualResult(e.getMessage());
					creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
				} finally {
					if (null != creativeActionStatus) {
						creativeActionStatusList.add(creativeActionStatus);
					}
				}
			}

		}
		return creativeActionStatusList;
	}

	/**
	 * Returns -1 when the object's left edge starts before the reference's right edge; e.g.
	 * reference x 10 and width 50 with object x 55 gives -1, while object x 60 or more gives 1.
	 * The y-named locals hold x coordinates.
	 */
	private int getUiDistanceForSelfReference(ElementCoordinates rectangeObj,
			ElementCoordinates rectangleRef) {
		int y1 = rectangleRef.getEleX();
		int y2 = rectangeObj.getEleX();
		int refWidth = rectangleRef.getEleWidth();
		if (y2 < y1 + refWidth) {
			return -1;
		}
		return 1;
	}

}
