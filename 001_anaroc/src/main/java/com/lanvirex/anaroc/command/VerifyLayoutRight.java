/*
 * Checks horizontal gaps to the right of a reference element as one step command.
 * executeWithSelenium reads the locator, the options (a list of key and pixel-pattern entries) and
 * the value (a CSS mode), then takes one of three paths. If the options mention selfreference, it
 * checks neighbouring elements matched by one locator. If the locator is empty, it measures from
 * an element to the viewport's right edge. Otherwise it measures the gap between the reference and
 * each keyed element, in pixels or as a share of the reference width. Every path measures element
 * coordinates, often through getUiDistanceForSelfReference, and produces CreativeActionStatus
 * entries that CreativeTestUtil merges into the shared actionResult.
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
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.UnreachableBrowserException;

/***
 * 
 * verifyLayoutRight command used verify distance between two elements in ui.
 * Here xpath is reference element xpath with respect to other objects.
 * value is css style property eg: margin ,padding,actual
 * options holds the object keys with their pixel assert patterns.
 *
 *
 */
public class VerifyLayoutRight extends Command {

	public VerifyLayoutRight(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * Shared result for the step. It starts PASSED with an empty sub-step list, and the helpers
	 * write error messages into it, while the per-entry statuses are collected separately and
	 * merged at the end.
	 */
	Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

	@Override
	protected Result executeWithSelenium() {
		try {
			String objLocator = getXpath();
			String expectedResult = getOptions().trim();
			// Each entry is later split into a key that names the compared element and a pixel
			// pattern, and the whole list is passed on again when the results are merged.
			List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
			String testData = getValue();
			String strPixel;
			List<CreativeActionStatus> creativeActionResult = new ArrayList<CreativeActionStatus>();

			// Self-reference mode ignores the entry list and checks every neighbouring pair among
			// the elements the locator matches, using the pixel string taken from the whole
			// options text.
			if (expectedResult.toLowerCase().contains("selfreference")) {
				if (isElementExist(objLocator)) {
					creativeActionResult = verifyLayoutRightForSelfReference(objLocator,
							CreativeTestUtil.getPixelString(expectedResult), testData);

				} else {
					actionResult.setStatus(Status.FAILED);
					actionResult.setErrorMessage("Element not exists");
				}

			} else {
				for (int i = 0; i < list.size(); i++) {
					CreativeActionStatus creativeStatus = new CreativeActionStatus();
					try {
						String key = CreativeTestUtil.getKey(list.get(i));
						strPixel = CreativeTestUtil.getPixelString(list.get(i));
						
						// With no reference locator, the key's element is measured against the
						// viewport width instead of against another element.
						if (objLocator.isEmpty()) {
							creativeStatus = verifyLayoutRightwrtPage(findByKey(key), strPixel);
						} else {

							actionResult.setErrorMessage("object is not null  " + objLocator.toString());
							if (isElementExist(objLocator)) {
								// A percent sign in the pattern compares the gap with a share of
								// the reference width; otherwise the gap in pixels is tested
								// against the pattern.
								if (strPixel.contains("%")) {
									creativeStatus = verifyLayoutRightForPercentage(objLocator, findByKey(key),
											testData, strPixel);
								} else {
									creativeStatus = verifyLayoutRight(objLocator, findByKey(key), testData,	strPixel);
								}
							} else {
								// The break leaves from inside try, so the finally block still
								// runs and appends this entry's status, which was never filled in,
								// before the loop stops.
								actionResult.setStatus(Status.FAILED);
								actionResult.setErrorMessage("Element not exists");
								// no further checks once the reference element is missing
								break;
							}
						}
					}catch(Exception e){
						// A failing entry becomes a failed status holding the exception message
						// and its simple class name, and the remaining entries are still checked.
						creativeStatus.setStatus(false);
						creativeStatus.setActualResult( e.getMessage());
						creativeStatus.setFailureCode(e.getClass().getSimpleName());
						
					} 
					finally {
						// Runs on success, on exception and on break, so the list gets one status
						// for each entry processed.
						creativeActionResult.add(creativeStatus);	
					}
					
					
				}
			}

			// CreativeTestUtil combines the per-entry statuses with the entry list, the options
			// and the value into actionResult.
			CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, testData,
					actionResult);
		} catch (UnreachableBrowserException e) {
			// A lost browser connection is reported with the browser-failure constant instead of
			// the exception text.
			actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			actionResult.setStatus(Status.FAILED);
		}

		catch (Exception e) {
			actionResult.setErrorMessage(e.getMessage());
			actionResult.setStatus(Status.FAILED);
		}
		return actionResult;
	}

	/**
	 * Returns the key unchanged, so each options key is used directly as the locator of the
	 * compared element.
	 */
	private String findByKey(String key) {
		return key;
	}
	
	/**
	 * 
	 * @param referenceLocator
	 *            locator of the reference element
	 * @param objLocator
	 *            locator of the object
	 * @param cssFlag
	 *            css style property used for the distance
	 * @param pixcelString
	 *            assert pattern for the distance
	 * @return CreativeActionStatus
	 * @throws Exception
	 */
	public CreativeActionStatus verifyLayoutRight(String referenceLocator, String objLocator, String cssFlag,
			String pixcelString) throws Exception {

		WebElement elementRef = getElement(referenceLocator);
		WebElement elementObj = getElement(objLocator);
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		// A false flag means an object that starts left of the reference's right edge gives a
		// negative gap rather than -1. In the default mode, a reference at x 100 with width 50 and
		// an object at x 170 give 170 - 150 = 20.
		int uiDistance = getUiDistanceForSelfReference(cssFlag, elementObj, elementRef, false);
		creativeActionStatus.setElement(elementRef);
		creativeActionStatus.setExpectedElement(elementObj);
		creativeActionStatus.setActualResult(Integer.toString(uiDistance));
		creativeActionStatus.setExpectedResult(pixcelString);
		creativeActionStatus.setStatus((CreativeTestUtil.evaluteInequalities(uiDistance,
				CreativeTestUtil.getPixcelproperty(pixcelString))));
		return creativeActionStatus;
	}

	/**
	 * Verify Layout Right with respect to page
	 * 
	 * @param objLocator
	 *            locator of the object
	 * @param pixcelString
	 *            assert pattern for the distance
	 * @return CreativeActionStatus
	 * @throws Exception
	 */
	public CreativeActionStatus verifyLayoutRightwrtPage(String objLocator, String pixcelString) throws Exception {
		CreativeActionStatus creativeAction = new CreativeActionStatus();

		WebElement elementObj = getElement(objLocator);
		ElementCoordinates rectObject = new ElementCoordinates(elementObj);
		int xHeightOfObject = rectObject.getEleX();
		// The driver is cast to RemoteWebDriver to read the viewport size; a driver of another
		// type throws here, and the caller records the failure.
		int pageWidth = CreativeTestUtil.getViewPortDimension((RemoteWebDriver) webDriver).getWidth();
		// The gap runs from the object's left edge to the viewport's right edge, so a viewport
		// 1280 wide and an object at x 1000 give 280.
		int uiDistance = pageWidth - xHeightOfObject;
		creativeAction.setExpectedElement(elementObj);
		creativeAction.setExpectedResult(pixcelString);
		creativeAction.setActualResult(Integer.toString(uiDistance));
		creativeAction.setStatus(
				(CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString))));
		return creativeAction;
	}

	/**
	 * 
	 * Validate distance between consecutive self reference elements
	 * 
	 * @param referenceLocator
	 *            locator of the elements
	 * @param pixelString
	 *            assert pattern or "equal"
	 * @param testData
	 *            css style property used for the distance
	 * @return list of CreativeActionStatus
	 * @throws Exception
	 */
	public List<CreativeActionStatus> verifyLayoutRightForSelfReference(String referenceLocator, String pixelString,
			String testData) throws Exception {
		{
			List<WebElement> allLinks;

			List<CreativeActionStatus> creativeResultlist = new ArrayList<>();
			allLinks = getElements((referenceLocator));

			// Fewer than three matches return an empty list, so no pair is checked.
			if (allLinks.size() >= 3) {
				// The gap between the first two elements is the baseline that the equal pattern
				// compares every pair with; with flag true it is -1 if the second starts before
				// the first ends.
				int leftDistance = getUiDistanceForSelfReference(testData, allLinks.get(1), allLinks.get(0), true);

				// leftDistance1 carries the previous pair's gap into the next iteration, and j
				// counts how many elements in a row overlapped their predecessor.
				int leftDistance1 = 0;
				int j = 0;
				for (int i = 0; i < allLinks.size() - 1; i++) {
					int toRef;
					int mainobj;
					WebElement elementRef;
					CreativeActionStatus creativeStatus = null;
					try {

						toRef = i;
						mainobj = i + 1;
						WebElement elementObj = allLinks.get(mainobj);

						// After an overlap, the reference index moves back by j, so the next
						// element is measured from the last element that did not overlap. If
						// element 1 overlaps element 0, element 2 is compared with element 0.
						if (leftDistance1 == -1) {
							toRef = toRef - j;
							elementRef = allLinks.get(toRef);
						} else {
							j = 0;
							elementRef = allLinks.get(toRef);
						}
						leftDistance1 = getUiDistanceForSelfReference(testData, elementObj, elementRef, true);
						// An overlapping pair adds no status, because creativeStatus stays null
						// and the finally block skips it; on the last pair the loop just ends.
						if (leftDistance1 == -1) {
							if (i == allLinks.size() - 2) {
								break;
							}
							j = j + 1;
							continue;
						}

						// Overwritten for each measured pair, so only the last pair's distances
						// remain in the message.
						actionResult.setErrorMessage("selfrefernce distance is" + leftDistance + "and" + leftDistance1);

						creativeStatus = new CreativeActionStatus();
						creativeStatus.setExpectedElement(allLinks.get(mainobj));
						creativeStatus.setElement(allLinks.get(toRef));
						creativeStatus.setActualResult(Integer.toString(leftDistance1));
						creativeStatus.setExpectedResult(Integer.toString(leftDistance));

						// The equal pattern passes when the pair's gap matches the baseline and is
						// not negative. For elements at x 0, 100 and 200, each 80 wide, the
						// default mode gives a baseline of 20 and a second gap of 200 - 180 = 20,
						// which passes.
						if ((pixelString.toLowerCase()).contains("equal")) {

							if ((leftDistance == leftDistance1) && (leftDistance1 >= 0)) {
								creativeStatus.setStatus(true);
							} else {
								creativeStatus.setStatus(false);
							}

						} else if (pixelString.isEmpty() && (leftDistance1 >= 0)) {

							// An empty pattern accepts any gap that is not negative.
							creativeStatus.setStatus(true);

						} else if (!pixelString.isEmpty() && (CreativeTestUtil.evaluteInequalities(leftDistance1,
								CreativeTestUtil.getPixcelproperty(pixelString)))) {
							// Otherwise the pattern is read as an inequality; on success the
							// expected text becomes the pattern instead of the baseline.
							creativeStatus.setStatus(true);
							creativeStatus.setExpectedResult(pixelString);

						} else {
							creativeStatus.setStatus(false);
						}

					} catch (Exception e) {
						// the failure may occur before the status object is created
						if (creativeStatus == null) {
							creativeStatus = new CreativeActionStatus();
						}
						creativeStatus.setStatus(false);
						creativeStatus.setActualResult(e.getMessage());
						creativeStatus.setFailureCode(e.getClass().getSimpleName());
						
					} finally {
						if (null != creativeStatus) {
							creativeResultlist.add(creativeStatus);
						}
					}
				}
			}
			return creativeResultlist;
		}

	}

	/***
	 * Verify the distance as a percentage of the reference element width.
	 */
	public CreativeActionStatus verifyLayoutRightForPercentage(String referenceLocator, String objLocator,
					String testData, String pixcelString) throws Exception {

				CreativeActionStatus creativeAction = new CreativeActionStatus();
				WebElement elementRef = getElement(referenceLocator);
				WebElement elementObj = getElement(objLocator);
				ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
				ElementCoordinates rectObject = new ElementCoordinates(elementObj);
				int xHeightOfObject = rectObject.getEleX();
				int xHeightOfRefernce = rectElementRef.getEleX() + rectElementRef.getEleWidth();
				// The gap runs from the reference's right edge to the object's left edge; it is an
				// int difference stored as a double.
				double uiDistance = xHeightOfObject - xHeightOfRefernce;
				double percentage = CreativeTestUtil.getPercentage(pixcelString);
				// The expected gap is the given percentage of the reference width. A reference 200
				// wide with 10% gives 200 * 10 / 100 = 20, so an object that starts 20 pixels
				// after the reference ends passes.
				double actualDistance = ((rectElementRef.getEleWidth() * percentage) / 100);

				creativeAction.setExpectedElement(elementObj);
				creativeAction.setElement(elementRef);
				creativeAction.setActualResult(Double.toString(uiDistance));
				creativeAction.setExpectedResult(Double.toString(actualDistance));
				creativeAction.setStatus(false);

				// Without a tilde, the two doubles must be exactly equal.
				if (uiDistance == actualDistance) {
					creativeAction.setStatus(true);
				}

				// A tilde accepts any gap within the default deviation on either side of the
				// expected gap.
				if (pixcelString.contains("~")) {
					double deviation = CreativeTestUtil.getDefaultDeviation();
					if ((uiDistance >= actualDistance - deviation) && (uiDistance <= actualDistance + deviation)) {
						creativeAction.setStatus(true);
					}
				}
				return creativeAction;
			}

	/**
	 * 
	 * Find the distance from the right edge of the reference to the left of the object.
	 * Returns -1 when the object starts before the reference ends and flag is set.
	 * 
	 * @param cssFlag
	 *            css style property used for the distance
	 * @param elementObj
	 *            object element
	 * @param elementRef
	 *            reference element
	 * @param flag
	 *            whether overlapping elements return -1
	 * @return distance in pixels
	 */
	public int getUiDistanceForSelfReference(String cssFlag, WebElement elementObj, WebElement elementRef,
			boolean flag) {
		ElementCoordinates rectObject = new ElementCoordinates(elementObj);
		ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
		int leftDistance1 = 0;
		// In every mode the overlap test uses the plain edges, and -1 is returned only when flag
		// is true. cssFlag must not be null, because it is lower-cased here.
		switch (cssFlag.toLowerCase()) {
		case "margin":
			if ((rectObject.getEleX() < rectElementRef.getEleX() + rectElementRef.getEleWidth()) && flag) {
				leftDistance1 = -1;
			} else {
				// Margin mode also subtracts the object's left margin and the reference's right
				// margin. A reference at x 100, width 50, margin-right 5 and an object at x 170,
				// margin-left 5 give 170 - 5 - (150 + 5) = 10.
				leftDistance1 = rectObject.getEleX() - CreativeTestUtil.getPixcelsForStyle(elementObj, "margin-left")
						- (rectElementRef.getEleX() + rectElementRef.getEleWidth()
								+ CreativeTestUtil.getPixcelsForStyle(elementRef, "margin-right"));
			}
			break;
		case "padding":
			if ((rectObject.getEleX() < rectElementRef.getEleX() + rectElementRef.getEleWidth()) && flag) {
				leftDistance1 = -1;
			} else {
				// Padding mode moves both edges inward past the borders and measures between the
				// inner sides of the two borders.
				leftDistance1 = rectObject.getEleX() + CreativeTestUtil.getPixcelsForStyle(elementObj, "border-left-width")
						- (rectElementRef.getEleX() + rectElementRef.getEleWidth()
								- CreativeTestUtil.getPixcelsForStyle(elementRef, "border-right-width"));
			}
			break;
		case "actual":
			if ((rectObject.getEleX() < rectElementRef.getEleX() + rectElementRef.getEleWidth()) && flag) {
				leftDistance1 = -1;
			} else {
				// Actual mode also steps past the padding on both sides, so the gap is between the
				// two content areas.
				leftDistance1 = rectObject.getEleX() + CreativeTestUtil.getPixcelsForStyle(elementObj, "border-left-width")
						+ CreativeTestUtil.getPixcelsForStyle(elementObj, "padding-left") - (rectElementRef.getEleX()
								+ rectElementRef.getEleWidth() - CreativeTestUtil.getPixcelsForStyle(elementRef, "border-right-width")
								- CreativeTestUtil.getPixcelsForStyle(elementRef, "padding-right"));
			}
			break;
		default:
			if ((rectObject.getEleX() < rectElementRef.getEleX() + rectElementRef.getEleWidth()) && flag) {
				leftDistance1 = -1;
			} else {
				// Any other value measures between the plain reported edges.
				leftDistance1 = rectObject.getEleX() - (rectElementRef.getEleX() + rectElementRef.getEleWidth());
			}
			break;
		}
		return leftDistance1;
	}

}
