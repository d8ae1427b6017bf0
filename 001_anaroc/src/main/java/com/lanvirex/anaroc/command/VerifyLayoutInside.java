/*
 * Checks, as a Selenium test step, that one page element lies inside a reference element, and
 * optionally that it sits at given distances from the reference element's sides.
 * executeWithSelenium parses the step's expected-result option into entries, each naming an inner
 * element and a distance string. It sends each entry to the pixel check or the percentage check,
 * depending on whether that string contains "%". Both checks measure the four gaps between the two
 * bounding boxes and return a CreativeActionStatus. The collected statuses are then folded into
 * the shared actionResult, which starts as PASSED and also receives messages from the pixel check.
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

public class VerifyLayoutInside extends Command {

	public VerifyLayoutInside(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * Created once per command instance with status PASSED and an empty sub-step list.
	 * executeWithSelenium returns this same object, and each pixel check overwrites its error
	 * message with that check's measured gaps.
	 */
	Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

	@Override
	protected Result executeWithSelenium() {
		// actionInput and testData both hold getValue(): the side names handed to each check, and
		// the untrimmed input handed to the summary call.
		String actionInput = getValue();

		try {
			String objLocator = getXpath();
			// Preliminary message only; it is replaced whenever a pixel entry is checked.
			actionResult.setErrorMessage("Expected text is :" + getValue().trim());
			String expectedResult = getOptions().trim();
			// Each entry is split into a key and a distance string; the key goes through findByKey
			// unchanged and serves as the inner element's locator.
			List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
			String testData = getValue();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			// Only the reference element is tested for existence here. A missing inner element
			// surfaces inside the check as an exception, which is turned into a failed status.
			if (isElementExist(objLocator)) {
				for (int i = 0; i < list.size(); i++) {
					String key = CreativeTestUtil.getKey(list.get(i));
					String strPixel = CreativeTestUtil.getPixelString(list.get(i));
					// A "%" anywhere in the distance string selects the percentage check, so both
					// "10%" and "~10%" go there.
					if (strPixel.contains("%")) {
						creativeActionResult.add(verifyLayoutInsideForPercentage(objLocator, (String) findByKey(key),
								testData, strPixel));
					} else {

						creativeActionResult
								.add(verifyLayoutInside(objLocator, (String) findByKey(key), testData, strPixel));
					}
				}
				// Merges the per-entry statuses, the parsed entries, the raw option and the input
				// into actionResult.
				CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, actionInput,
						actionResult);
			} else {
				actionResult.setStatus(Status.FAILED);
				actionResult.setErrorMessage("Element not exists");
				actionResult.setErrorMessage("NoSuchElementException");
			}
		} catch (UnreachableBrowserException e) {
			// A lost browser connection is reported with a fixed constant rather than the
			// exception text; any other exception fails the step with its own message.
			actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			actionResult.setStatus(Status.FAILED);
		} catch (Exception e) {
			actionResult.setErrorMessage(e.getMessage());
			actionResult.setStatus(Status.FAILED);
		}
		return actionResult;
	}

	/**
	 * Returns the key as given, so the expected-result entry must itself hold the inner element's
	 * locator.
	 */
	private Object findByKey(String key) {

		return key;
	}

	/**
	 * Verifies that the expected element lies inside the reference element at the
	 * given pixel distances
	 * 
	 * @param objLocator
	 *            Locator of reference element
	 * @param expObjLocator
	 *            Locator of expectedResult element
	 * @param testdata
	 *            the string which specifies the sides to check
	 * @param pixelString
	 *            the pixel value in string specifies the pixel should be the
	 *            distance between the reference and expectedResult
	 * @return the status of the check with the measured distances
	 */

	public CreativeActionStatus verifyLayoutInside(String objLocator, String expObjLocator, String testdata,
			String pixelString) {
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		try {
			WebElement elementRef = getElement(objLocator);
			WebElement elementObj = getElement(expObjLocator);
			ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
			ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);

			// A gap is positive when the inner box lies inside that edge of the reference box. For
			// example, reference x=10, width=100 and inner x=20, width=50 give left 20-10=10 and
			// right (10+100)-(20+50)=40. A negative gap means the inner box crosses that edge.
			int leftDistance = rectangeObj.getEleX() - rectangleRef.getEleX();
			int topDistance = rectangeObj.getEleY() - rectangleRef.getEleY();
			int rightDistance = (rectangleRef.getEleX() + rectangleRef.getEleWidth())
					- (rectangeObj.getEleX() + rectangeObj.getEleWidth());
			int bottomDistance = (rectangleRef.getEleY() + rectangleRef.getEleHeight())
					- (rectangeObj.getEleY() + rectangeObj.getEleHeight());
			// The parsed map holds one expected gap per side name; only the keys top, left, right
			// and bottom are counted below.
			Map<String, Integer> map = CreativeTestUtil.getPositionAndPixel(testdata.toLowerCase(), pixelString);
			creativeActionStatus.setExpectedElement(elementObj);
			creativeActionStatus.setElement(elementRef);
			// Status starts false with the measured gaps already recorded, so a check that does
			// not pass still reports what was measured.
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setExpectedResult(pixelString);
			creativeActionStatus.setActualResult(
					"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
			int count = 0;
			// When both side names and distances are given, each named side must match exactly.
			if (!testdata.isEmpty() && !pixelString.isEmpty()) {
				if (map.get("top") != null && (topDistance == map.get("top"))) {
					count++;
				}
				if (map.get("left") != null && (leftDistance == map.get("left"))) {
					count++;
				}
				if (map.get("right") != null && (rightDistance == map.get("right"))) {
					count++;
				}
				if (map.get("bottom") != null && (bottomDistance == map.get("bottom"))) {
					count++;
				}
				// A leading "~" accepts each named side within the default deviation of its expected
				// value, inclusive at both ends; the count is reset so each side is counted once.
				if (pixelString.startsWith("~")) {
					count = 0;
					int deviation = CreativeTestUtil.getDefaultDeviation();
					if (map.get("top") != null && (topDistance >= (map.get("top") - deviation)
							&& (topDistance <= (map.get("top") + deviation)))) {
						count++;
					}
					if (map.get("left") != null && (leftDistance >= (map.get("left") - deviation)
							&& (leftDistance <= (map.get("left") + deviation)))) {
						count++;
					}
					if (map.get("right") != null && (rightDistance >= (map.get("right") - deviation)
							&& (rightDistance <= (map.get("right") + deviation)))) {
						count++;
					}
					if (map.get("bottom") != null && (bottomDistance >= (map.get("bottom") - deviation)
							&& (bottomDistance <= (map.get("bottom") + deviation)))) {
						count++;
					}
				}
				// A pass needs a non-empty map in which every entry matched. A key other than the
				// four sides can never be counted, so such a map never passes. For example, map
				// {top=5, left=5} with measured top 5 and left 7 gives a count of 1 of 2 and
				// fails.
				if (map.size() > 0 && (map.size() == count)) {
					creativeActionStatus.setStatus(true);
					creativeActionStatus.setExpectedResult(pixelString);
					creativeActionStatus.setActualResult(
							"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
				}
			} else if ((leftDistance >= 0 && rightDistance >= 0 && topDistance >= 0 && bottomDistance >= 0)) {
				// Without side names or distances, the check passes when all four gaps are zero or
				// more, that is, when the inner box is fully contained; touching edges still count
				// as inside.
				creativeActionStatus.setStatus(true);
				creativeActionStatus.setExpectedResult(pixelString);
				creativeActionStatus.setActualResult(
						"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
			}
			// Overwrites the shared result's message on every call, listing the gaps in the order
			// left, right, top, bottom rather than the left, top, right, bottom order of the
			// actual-result string.
			actionResult.setErrorMessage("distance for inside action left right top bottom" + leftDistance + " "
					+ rightDistance + " " + topDistance + " " + bottomDistance);

			return creativeActionStatus;
		} catch (Exception e) {
			// Any failure, such as a locator that finds nothing, yields a false status whose
			// actual result is the exception message and whose failure code is the exception's
			// simple class name.
			creativeActionStatus.setExpectedElement(null);
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setExpectedResult(pixelString);
			creativeActionStatus.setActualResult(e.getMessage());
			creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
			return creativeActionStatus;
		}

	}

	/**
	 * Verifies that the expected element lies inside the reference element at the
	 * given distances, as percentages of the reference element's size
	 * 
	 * @param objLocator
	 *            Locator of reference element
	 * @param expObjLocator
	 *            Locator of expectedResult element
	 * @param testdata
	 *            the string which specifies the sides to check
	 * @param pixelString
	 *            the percentage value in string specifies the distance between
	 *            the reference and expectedResult
	 * @return the status of the check with the measured distances
	 */
	public CreativeActionStatus verifyLayoutInsideForPercentage(String objLocator, String expObjLocator, String testdata,
			String pixelString) throws Exception {
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		try {
			WebElement elementRef = getElement(objLocator);
			WebElement elementObj = getElement(expObjLocator);
			ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
			ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);

			// Gaps are computed as in the pixel check and only widened to double, so they stay
			// whole numbers.
			double leftDistance = rectangeObj.getEleX() - rectangleRef.getEleX();
			double topDistance = rectangeObj.getEleY() - rectangleRef.getEleY();
			double rightDistance = (rectangleRef.getEleX() + rectangleRef.getEleWidth())
					- (rectangeObj.getEleX() + rectangeObj.getEleWidth());
			double bottomDistance = (rectangleRef.getEleY() + rectangleRef.getEleHeight())
					- (rectangeObj.getEleY() + rectangeObj.getEleHeight());

			creativeActionStatus.setExpectedElement(elementObj);
			creativeActionStatus.setElement(elementRef);
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setExpectedResult(pixelString);
			creativeActionStatus.setActualResult(
					"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
			// Map values here are percentages of the reference element's size, not pixels.
			Map<String, Double> map = CreativeTestUtil.getPositionAndPixelPercentage(testdata.toLowerCase(), pixelString);
			double leftdistance1 = 0.0, rightdistance1 = 0.0, topdistance1 = 0.0, bottomdistance1 = 0.0;
			int count = 0;
			String expectedDistance = "";
			if (!testdata.isEmpty() && !pixelString.isEmpty()) {
				if (map.get("top") != null) {
					// Top and bottom scale by the reference height, left and right by its width:
					// height 200 with top 10 gives 200*10/100=20.0. Exact equality with a
					// whole-number gap holds only when this product is whole. Width 333 at 10%
					// gives 33.3, which no measured gap can equal without the "~" tolerance.
					topdistance1 = (rectangleRef.getEleHeight() * map.get("top")) / 100;
					if ((topDistance == topdistance1)) {
						// expectedDistance records only the sides that matched, each with its
						// computed pixel target.
						expectedDistance = expectedDistance + "top " + topdistance1;
						count++;
					}
				}
				if (map.get("left") != null) {
					leftdistance1 = (rectangleRef.getEleWidth() * map.get("left")) / 100;
					if ((leftDistance == leftdistance1)) {
						count++;
						expectedDistance = expectedDistance + " left" + leftdistance1;
					}
				}
				if (map.get("right") != null) {
					rightdistance1 = (rectangleRef.getEleWidth() * map.get("right")) / 100;
					if ((rightDistance == rightdistance1)) {
						expectedDistance = expectedDistance + " right" + rightdistance1;
						count++;
					}
				}
				if (map.get("bottom") != null) {
					bottomdistance1 = (rectangleRef.getEleHeight() * map.get("bottom")) / 100;
					if ((bottomDistance == bottomdistance1)) {
						count++;
						expectedDistance = expectedDistance + " bottom" + bottomdistance1;
					}
				}
				// As in the pixel check, a leading "~" restarts the count and rebuilds
				// expectedDistance, accepting each side within the default deviation in pixels,
				// inclusive. With a deviation of 1, a gap of 33 falls inside 32.3 to 34.3 and
				// counts.
				if (pixelString.startsWith("~")) {
					count = 0;
					expectedDistance = "";
					double deviation = CreativeTestUtil.getDefaultDeviation();
					if (map.get("top") != null) {
						topdistance1 = (rectangleRef.getEleHeight() * map.get("top")) / 100;
						if ((topDistance >= (topdistance1 - deviation) && (topDistance <= (topdistance1 + deviation)))) {
							count++;
							expectedDistance = expectedDistance + "top " + topdistance1;
						}
					}
					if (map.get("left") != null) {
						leftdistance1 = (rectangleRef.getEleWidth() * map.get("left")) / 100;
						if ((leftDistance >= (leftdistance1 - deviation)
								&& (leftDistance <= (leftdistance1 + deviation)))) {
							count++;
							expectedDistance = expectedDistance + " left" + leftdistance1;
						}
					}
					if (map.get("right") != null) {
						rightdistance1 = (rectangleRef.getEleWidth() * map.get("right")) / 100;
						if ((rightDistance >= (rightdistance1 - deviation)
								&& (rightDistance <= (rightdistance1 + deviation)))) {
							count++;
							expectedDistance = expectedDistance + " right" + rightdistance1;
						}
					}
					if (map.get("bottom") != null) {
						bottomdistance1 = (rectangleRef.getEleHeight() * map.get("bottom")) / 100;
						if ((bottomDistance >= (bottomdistance1 - deviation)
								&& (bottomDistance <= (bottomdistance1 + deviation)))) {
							count++;
							expectedDistance = expectedDistance + " bottom" + bottomdistance1;
						}
					}
				}
				if (map.size() > 0 && (map.size() == count)) {
					creativeActionStatus.setStatus(true);
					// On a pass, the expected result becomes the matched sides with their computed
					// pixel targets rather than the raw percentage string.
					creativeActionStatus.setExpectedResult(expectedDistance);
					creativeActionStatus.setActualResult(
							"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
				}
			} else if ((leftDistance >= 0 && rightDistance >= 0 && topDistance >= 0 && bottomDistance >= 0)) {
				// Same containment fallback as the pixel check, used when side names or distances
				// are empty.
				creativeActionStatus.setStatus(true);
				creativeActionStatus.setExpectedResult(pixelString);
				creativeActionStatus.setActualResult(
						"left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
			}
			// Unlike the pixel check, this leaves actionResult's message untouched.
			return creativeActionStatus;
		} catch (Exception e) {
			// Failures are reported as in the pixel check: false status, the exception message and
			// the exception's simple class name.
			creativeActionStatus.setExpectedElement(null);
			creativeActionStatus.setStatus(false);
			creativeActionStatus.setExpectedResult(pixelString);
			creativeActionStatus.setActualResult(e.getMessage());
			creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
			return creativeActionStatus;
		}
	}
}
