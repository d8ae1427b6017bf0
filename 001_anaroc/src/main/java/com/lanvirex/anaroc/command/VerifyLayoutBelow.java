/*
 * Checks that elements sit below others by measuring the gap from one element's bottom edge to
 * another's top, optionally adjusted for CSS margin, border and padding. executeWithSelenium reads
 * each keyed entry and its pixel rule from the options. It then runs a viewport, percentage or
 * pixel comparison for that entry, or a self-reference walk over every match of the locator. The
 * helpers write diagnostics into the shared actionResult field, which is also the returned Result.
 * Their CreativeActionStatus entries are turned into sub-steps by setSubStepCreativeResult.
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

public class VerifyLayoutBelow extends Command {


	public VerifyLayoutBelow(StepDefinition stepDefinition, WebDriver webDriver,
			Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	/**
	 * Created once per instance and shared. The helpers overwrite its error message, and a second
	 * executeWithSelenium call on the same object reuses it.
	 */
	Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

	@Override
	protected Result executeWithSelenium() {
		String actionInput=getValue();
		try {
			String objLocator = getXpath();
			actionResult.setErrorMessage("Expected text is :" + getValue().trim());
			String expectedResult = getOptions().trim();
			List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
			String testData = getValue();
			List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
			// Only the self-reference branch checks existence up front. The per-entry branch
			// checks inside the loop and skips the check when the locator is empty.
			if (expectedResult.toLowerCase().contains("selfreference")) {
				if (isElementExist(objLocator)) {
					creativeActionResult = verifyLayoutBelowForSelfReference(objLocator, CreativeTestUtil.getPixelString(expectedResult), testData);
				} else {
					actionResult.setStatus(Status.FAILED);
					actionResult.setErrorMessage("Element not exists");
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					// Each entry starts with a blank status, so the catch and finally blocks below
					// always have one to fill and record.
					CreativeActionStatus creativeStatus = new CreativeActionStatus();

					try {
						String strPixel;
						String key = CreativeTestUtil.getKey(list.get(i));
						strPixel = CreativeTestUtil.getPixelString(list.get(i));
						// An empty step locator means the keyed element is measured against the
						// viewport rather than against another element.
						if (objLocator.isEmpty()) {
							creativeStatus = verifyLayoutBelowWRTPage(findByKey(key), strPixel);
							continue;
						}
						actionResult.setErrorMessage("object is not null  " + objLocator.toString());
						if (isElementExist(objLocator)) {
							// A percent sign in the entry's pixel text selects the percentage
							// comparison; otherwise the text is treated as a pixel rule.
							if (strPixel.contains("%")) {
								creativeStatus = verifyLayoutBelowForPercentage(objLocator, findByKey(key), testData,
										strPixel);// percentage

								continue;
							}
							creativeStatus = verifyLayoutBelow(objLocator, findByKey(key), testData, strPixel);
							continue;
						} else {
							actionResult.setStatus(Status.FAILED);
							actionResult.setErrorMessage("Element not exists");
						}
					} catch (Exception e) {
						creativeStatus.setStatus(false);
						creativeStatus.setActualResult(e.getMessage());
						creativeStatus.setFailureCode(e.getClass().getSimpleName());
						continue;
					}finally{
						// finally also runs on each continue, so every entry that is handled,
						// including failed ones, adds exactly one status.
						creativeActionResult.add(creativeStatus);
					}
					// Reached only when the step element is missing: the blank status is recorded
					// and the remaining entries are not processed.
					break;
				}
			}
			CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, actionInput,actionResult);
		} catch (UnreachableBrowserException e) {
			actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
			actionResult.setStatus(Status.FAILED);
		} catch (Exception e) {
			actionResult.setErrorMessage(e.getMessage());
			actionResult.setStatus(Status.FAILED);
		}
		return actionResult;
	}

	private String findByKey(String key) {
		return key;
	}

	/**
	 * objLocator, the keyed locator, becomes elementRef, and referenceLocator, the step's own
	 * locator, becomes elementObj. The gap is therefore the step element's top minus the keyed
	 * element's bottom. Flag false passes a negative gap through unchanged, and
	 * evaluteInequalities compares the gap with the parsed pixel rule.
	 */
	public CreativeActionStatus verifyLayoutBelow(String referenceLocator, String objLocator, String cssFlag,
			String pixcelString) throws Exception {
		WebElement elementRef = getElement(objLocator);
		WebElement elementObj = getElement(referenceLocator);
		CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
		int uiDistance = getUiDistance(cssFlag, elementObj, elementRef,false);
		creativeActionStatus.setElement(elementRef);
		creativeActionStatus.setExpectedElement(elementObj);
		creativeActionStatus.setActualResult(Integer.toString(uiDistance));
		creativeActionStatus.setExpectedResult(pixcelString);
		actionResult.setErrorMessage("uidistance for elements" + uiDistance);
		creativeActionStatus.setStatus(
				CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString)));
		return creativeActionStatus;

	}

	/**
	 * Measures from the element's top to the viewport height; a viewport of 800 and a top of 650
	 * give 150. The cast needs a RemoteWebDriver. Otherwise the ClassCastException lands in the
	 * caller's per-entry catch as a failed status.
	 */
	public CreativeActionStatus verifyLayoutBelowWRTPage(String objLocator, String pixcelString) throws Exception {
		CreativeActionStatus creativeAction = new CreativeActionStatus();
		int uiDistance;
		WebElement elementObj = getElement(objLocator);
		ElementCoordinates rectObject = new ElementCoordinates(elementObj);
		// top y axis value of the element
		int yHeightOfObject = (rectObject.getEleY()) ;

		// get the height of the view port dimension
		int pageHeight = (CreativeTestUtil.getViewPortDimension((RemoteWebDriver)webDriver)).getHeight();
		uiDistance = (pageHeight) - yHeightOfObject;
		actionResult.setErrorMessage("uidistance for view port>>" + uiDistance);
		creativeAction.setExpectedElement(elementObj);
		creativeAction.setExpectedResult(pixcelString);
		creativeAction.setActualResult(Integer.toString(uiDistance));
		creativeAction.setStatus(CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString)));
		return creativeAction;
	}

	public List<CreativeActionStatus> verifyLayoutBelowForSelfReference(String referenceLocator,
			String pixelString,String testData) {
		List<CreativeActionStatus> creativeResultlist =new ArrayList<>();
		List<WebElement> allLinks = getElements(referenceLocator);
		// Fewer than three matches return an empty list. The baseline gap between elements 0 and 1
		// is measured once with flag true, so it is -1 if element 1 starts above element 0's
		// bottom.
		if (allLinks.size() >= 3) {
			int uiDistance = getUiDistance(testData,allLinks.get(1), allLinks.get(0),true);
			int uiDistance1 = 0;
			CreativeActionStatus creativeStatus;
			int toRef, mainobj;
			int j = 0;
			for (int i = 0; i < allLinks.size() - 1; i++) {
				creativeStatus = null;
				try {
					toRef = i;
					mainobj = i + 1;
					WebElement elementObj = allLinks.get(mainobj);
					WebElement elementRef;
					// An element whose top lies above its reference's bottom gets -1 and is
					// skipped without a status. j then keeps toRef on the last element that
					// started a new row, and it resets once a pair is measured.
					if ((uiDistance1 == -1)) {
						toRef = toRef - j;
						elementRef = allLinks.get(toRef);
					} else {
						j = 0;
						elementRef = allLinks.get(toRef);
					}
					uiDistance1 = getUiDistance(testData,elementObj, elementRef,true);
					if (uiDistance1 == -1) {
						if (i == allLinks.size() - 2)
							return creativeResultlist;
						j++;
						continue;
					}
					creativeStatus = new CreativeActionStatus();
					creativeStatus.setExpectedElement(allLinks.get(mainobj));
					creativeStatus.setElement(allLinks.get(toRef));

					creativeStatus.setActualResult(Integer.toString(uiDistance1));
					creativeStatus.setExpectedResult(Integer.toString(uiDistance));
					actionResult.setErrorMessage("selfrefernce distance is" + uiDistance + "and" + uiDistance1);

					// With equal, each gap must match the baseline and be non-negative, so a -1
					// baseline fails every pair. A non-empty rule is checked with
					// evaluteInequalities and becomes the expected text. An empty rule accepts any
					// non-negative gap.
					if (pixelString.toLowerCase().contains("equal")) {
						if (uiDistance == uiDistance1 && uiDistance1 >= 0) {
							creativeStatus.setStatus(true);
						} else {
							creativeStatus.setStatus(false);
						}
					} else if (!pixelString.isEmpty() && CreativeTestUtil.evaluteInequalities(uiDistance1,
							CreativeTestUtil.getPixcelproperty(pixelString))) {
						creativeStatus.setStatus(true);
						creativeStatus.setExpectedResult(pixelString);
					} else if (pixelString.isEmpty() && uiDistance1 >= 0) {
						creativeStatus.setStatus(true);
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

	/**
	 * The expected gap is the reference's height times the percentage. For example, a reference at
	 * y 100 with height 200 and 10% expects 20.0, and an object top of 320 gives 320 - 300 = 20.0,
	 * a pass. A tilde widens the match to plus or minus the default deviation.
	 */
	public CreativeActionStatus verifyLayoutBelowForPercentage(String referenceLocator, String objLocator, String testData,
			String pixcelString) throws Exception {
		CreativeActionStatus creativeAction = new CreativeActionStatus();
		WebElement elementRef = getElement(objLocator);
		WebElement elementObj = getElement(referenceLocator);
		ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
		ElementCoordinates rectObject = new ElementCoordinates(elementObj);
		int yHeightOfObject = rectObject.getEleY();
		// bottom y axis value of the element(i.e. y axis + height)
		int yHeightOfRefernce = rectElementRef.getEleY() + rectElementRef.getEleHeight();
		double uiDistance = yHeightOfObject - yHeightOfRefernce;
		double percentage = CreativeTestUtil.getPercentage(pixcelString);
		double actualDistance = rectElementRef.getEleHeight() * percentage / 100.0;
		creativeAction.setExpectedElement(elementObj);
		creativeAction.setElement(elementRef);
		creativeAction.setActualResult(Double.toString(uiDistance));
		creativeAction.setExpectedResult(Double.toString(actualDistance));
		creativeAction.setStatus(false);
		actionResult.setErrorMessage("referenece width >>>>>>>>>" + rectElementRef.getEleHeight());
		actionResult.setErrorMessage("uidistance width >>>>>>>>>" + uiDistance);
		if (uiDistance == actualDistance) {
			creativeAction.setStatus(true);
		}
		if (pixcelString.contains("~")) {
			double deviation = CreativeTestUtil.getDefaultDeviation();
			if (uiDistance >= actualDistance - deviation && uiDistance <= actualDistance + deviation) {
				creativeAction.setStatus(true);
			}
		}
		return creativeAction;
	}

	/**
	 * y1 is the object's top and y2 is the reference's bottom. Margin moves y1 up by the object's
	 * margin-top and y2 down by the reference's margin-bottom. Padding shifts both edges inward
	 * past the borders, and actual also past the paddings. With flag true, an object starting
	 * above y2 gives -1 without reading any styles. With flag false, the nested if falls through
	 * and the difference is computed even when it is negative. Default example: a reference at y
	 * 100 with height 40 and an object at y 160 give 20.
	 */
	public int getUiDistance(String testdata, WebElement elementObj, WebElement elementRef,boolean flag) {
		ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
		ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);

		int uiDistance = 0;
		int y1 = rectangeObj.getEleY();
		int y2 = rectangleRef.getEleY() + rectangleRef.getEleHeight();
		// testdata is matched case-insensitively, and any value other than margin, padding or
		// actual uses the plain edge difference.
		switch (testdata.toLowerCase()) {
		case "margin":
			if (y1 < y2)
				if (flag) {
					uiDistance = -1;
					break;
				}
			uiDistance = (y1 - CreativeTestUtil.getPixcelsForStyle(elementObj, "margin-top"))
					- (y2 + CreativeTestUtil.getPixcelsForStyle(elementRef, "margin-bottom"));
			break;
		case "padding":
			if (y1 < y2)
				if (flag) {
					uiDistance = -1;
					break;
				}
			uiDistance = (y1 + CreativeTestUtil.getPixcelsForStyle(elementObj, "border-top-width"))
					- (y2 - CreativeTestUtil.getPixcelsForStyle(elementRef, "border-bottom-width"));
			break;
		case "actual":
			if (y1 < y2)
				if (flag) {
					uiDistance = -1;
					break;
				}
			uiDistance = (y1 + CreativeTestUtil.getPixcelsForStyle(elementObj, "border-top-width")
					+ CreativeTestUtil.getPixcelsForStyle(elementObj, "padding-top"))
					- (y2 - CreativeTestUtil.getPixcelsForStyle(elementRef, "border-bottom-width")
							- CreativeTestUtil.getPixcelsForStyle(elementRef, "padding-bottom"));
			break;

		default:
			if (y1 < y2)
				if (flag) {
					uiDistance = -1;
					break;
				}
			uiDistance = y1 - y2;
			break;
		}
		return uiDistance;
	}

}
