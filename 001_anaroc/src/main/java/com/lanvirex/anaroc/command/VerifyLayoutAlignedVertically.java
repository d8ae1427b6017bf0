/*
 * Checks that page elements line up vertically by comparing their horizontal extents, the left
 * edge x and the right edge x plus width, as read through ElementCoordinates. executeWithSelenium
 * compares the step's element with each keyed element from the options, and the step value names
 * the edge to match; a self-reference mode instead walks every element the locator matches. Each
 * comparison yields a CreativeActionStatus with a pass flag, expected and actual edge text and
 * both elements. The resulting list goes to CreativeTestUtil.setSubStepCreativeResult, which fills
 * the returned Result.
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

public class VerifyLayoutAlignedVertically extends Command {

	public VerifyLayoutAlignedVertically(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * Checks the vertical alignment of the element found by the locator
	 * against the expected elements, or against its own siblings for a
	 * self reference.
	 */
	@Override
	protected Result executeWithSelenium() {
		// The result starts as PASSED with an empty sub-step list. This method sets FAILED only in
		// the missing-element branch and the two catch blocks; otherwise setSubStepCreativeResult
		// decides the outcome.
		Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
		try {
			String objLocator = getXpath();
			actionResult.setErrorMessage("Expected text is :" + getValue().trim());
			String expectedResult = getOptions().trim();
			List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
			String testData = getValue();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			if (isElementExist(objLocator)) {
				// The options text is tested case-insensitively for the substring, so
				// selfreference in any casing selects the sibling walk.
				if (expectedResult.toLowerCase().contains("selfreference")) {
					creativeActionResult = verifyLayoutVerticallyselfReference(objLocator);
				} else {
					for (int i = 0; i < list.size(); i++) {
						String key = CreativeTestUtil.getKey(list.get(i));
						// findByKey returns the key unchanged, so the key text itself is the
						// locator of the expected element, and testData names the edge to compare.
						creativeActionResult.add(verifyLayoutVertically(objLocator, (String) findByKey(key), testData));
					}
				}
				CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, testData,
						actionResult);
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

	private Object findByKey(String key) {
		return key;
	}

	/**
	 * Position selects the right edge, the left edge, the center or, for any other value, both
	 * edges. A matching case replaces the two-edge texts with just the compared value. Example for
	 * center: x1=10 with width 100 gives 60.0, and x2=35 with width 50 also gives 60.0, so it
	 * passes. Any exception returns a failed status whose failure code is the exception's simple
	 * class name.
	 */
	public CreativeActionStatus verifyLayoutVertically(String objLocator, String expObjLocator, String position) {
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		try {
			WebElement elementRef = getElement(objLocator);
			WebElement elementObj = getElement(expObjLocator);
			ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
			ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
			creativeActionStatus.setExpectedElement(elementObj);
			creativeActionStatus.setElement(elementRef);
			int x1 = rectangleRef.getEleX();
			int x2 = rectangeObj.getEleX();
			// Width of both the elements.
			int xheight1 = rectangleRef.getEleWidth();
			int xheight2 = rectangeObj.getEleWidth();
			// Status defaults to false, so a case whose condition fails keeps both edges in the
			// texts.
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setExpectedResult(Integer.toString(x2) + " " + Integer.toString(x2 + xheight2));
			creativeActionStatus.setActualResult(Integer.toString(x1) + " " + Integer.toString(x1 + xheight1));
			switch (position.toLowerCase()) {
			case "right":
				if (x1 + xheight1 == (x2 + xheight2)) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Integer.toString(x2 + xheight2));
					creativeActionStatus.setActualResult(Integer.toString(x1 + xheight1));
				}
				break;
			case "left":
				// Checks the left position of both the elements.
				if (x1 == x2) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Integer.toString(x2));
					creativeActionStatus.setActualResult(Integer.toString(x1));
				}
				break;
			case "center":
				// The halves are taken in float so odd widths keep their .5; x=0 with width 5
				// gives 2.5, not 2.
				if (x1 + (float) xheight1 / 2 == x2 + (float) xheight2 / 2) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Double.toString(x2 + xheight2 / 2.0));
					creativeActionStatus.setActualResult(Double.toString(x1 + xheight1 / 2.0));
				}
				break;
			default:
				// Checks the left position as well as width of both the
				// elements.
				if (x1 == x2 && x1 + xheight1 == (x2 + xheight2)) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(Integer.toString(x2) + " " + Integer.toString(x2 + xheight2));
					creativeActionStatus.setActualResult(Integer.toString(x1) + " " + Integer.toString(x1 + xheight1));
				}
				break;
			}
			return creativeActionStatus;
		} catch (Exception e) {
			creativeActionStatus.setExpectedElement(null);
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setActualResult(e.getMessage());
			creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
			return creativeActionStatus;
		}
	}

	/**
	 * Needs at least three matches, otherwise returns an empty list, and requires each element to
	 * share both edges with its reference. An element whose top lies above the reference's bottom
	 * is treated as the same row: it is skipped without a status and the reference stays. Example:
	 * tops 0, 10 and 50 with height 30 each. Element 1 is skipped, and element 2 is compared with
	 * element 0.
	 */
	public List<CreativeActionStatus> verifyLayoutVerticallyselfReference(String objLocator) {
		List<WebElement> allLinks = getElements(objLocator);
		List<CreativeActionStatus> creativeActionStatusList = new ArrayList<>();
		if (allLinks.size() >= 3) {
			int leftDistance1 = 0, toRef, mainobj;
			int j = 0;
			for (int i = 0; i < allLinks.size() - 1; i++) {
				CreativeActionStatus creativeActionStatus = null;
				try {
					toRef = i;
					mainobj = i + 1;
					WebElement elementObj = allLinks.get(mainobj);
					WebElement elementRef;
					// j counts the skips in a row, so i - j points back to the last element that
					// began a row; j resets once a pair is not skipped.
					if ((leftDistance1 == -1)) {
						toRef = toRef - j;
						elementRef = allLinks.get(toRef);
					} else {
						j = 0;
						elementRef = allLinks.get(toRef);
					}
					ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
					ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
					int x1 = rectangleRef.getEleX();
					int x2 = rectangeObj.getEleX();
					int xheight1 = rectangleRef.getEleWidth();
					int xheight2 = rectangeObj.getEleWidth();
					leftDistance1 = getUiDistanceForSelfReference(rectangeObj, rectangleRef);
					if (leftDistance1 == -1) {
						if (i == allLinks.size() - 2)
							return creativeActionStatusList;
						j++;
						continue;
					}
					creativeActionStatus = new CreativeActionStatus();
					creativeActionStatus.setExpectedElement(allLinks.get(toRef));
					creativeActionStatus.setElement(allLinks.get(mainobj));
					if (x1 == x2 && x1 + xheight1 == x2 + xheight2) {
						creativeActionStatus.setStatus(true);
						creativeActionStatus.setExpectedResult(Integer.toString(x2) + " " + Integer.toString(x2 + xheight2));
						creativeActionStatus.setActualResult(Integer.toString(x1) + " " + Integer.toString(x1 + xheight1));
					} else {
						creativeActionStatus.setStatus(false);
						creativeActionStatus.setExpectedResult(Integer.toString(x2) + " " + Integer.toString(x2 + xheight2));
						creativeActionStatus.setActualResult(Integer.toString(x1) + " " + Integer.toString(x1 + xheight1));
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
					// Skipped pairs never create a status, and this check keeps null out of the
					// list.
					if (null != creativeActionStatus) {
						creativeActionStatusList.add(creativeActionStatus);
					}
				}
			}

		}
		return creativeActionStatusList;
	}

	/**
	 * Returns -1 when the object's top lies above the reference's bottom, and 1 otherwise.
	 * Example: a reference at y 100 with height 40 ends at 140, so an object at y 130 gives -1 and
	 * one at y 150 gives 1.
	 */
	private int getUiDistanceForSelfReference(ElementCoordinates rectangeObj, ElementCoordinates rectangleRef) {

		int y1 = rectangleRef.getEleY();
		int y2 = rectangeObj.getEleY();
		int refHeight = rectangleRef.getEleHeight();
		if (y2 < y1 + refHeight)
			return -1;
		else
			return 1;
	}

}
