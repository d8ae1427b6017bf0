/*
 * Measures horizontal gaps for a layout step and scores each one against an expected pixel or
 * percentage rule. executeWithSelenium reads the step's locator, value and options, then takes one
 * of three paths. With "selfreference" it compares consecutive matches of one locator. Otherwise
 * it runs one comparison per expected entry between the step element and the element named by that
 * entry's key. When the step locator is empty, it measures from the keyed element's right edge to
 * the viewport's right edge. getUiDistance holds the edge arithmetic shared by the pixel and
 * self-reference checks, and the value text chooses which CSS box edges count. Each check yields a
 * CreativeActionStatus, and the list goes to CreativeTestUtil.setSubStepCreativeResult with the
 * shared actionResult field.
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

public class VerifyLayoutLeft extends Command {

    public VerifyLayoutLeft(StepDefinition step, WebDriver driver, Map<String, String> xPaths, Map<String, String> testData) {
        super(step, driver, xPaths, testData);
    }

    /**
     * Shared by every method here. It starts as PASSED with an empty sub-step list, and the
     * methods below keep overwriting its error message, so each write replaces the previous
     * diagnostic.
     */
    Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

    @Override
    protected Result executeWithSelenium() {
        String actionInput = getValue();
        try {
            String objLocator = getXpath();
            actionResult.setErrorMessage("Expected text is :" + getOptions().trim());
            String expectedResult = getOptions().trim();
            // The options string is split into one expected entry per check, and each entry is
            // later read for a key and a pixel rule.
            List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
            String testData = getValue();
            List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
            // Options containing "selfreference" in any case switch to comparing consecutive
            // matches of the step locator with each other. The whole options string then supplies
            // the pixel rule instead of the per-entry list.
            if (expectedResult.toLowerCase().contains("selfreference")) {
                if (isElementExist(objLocator)) {
                    creativeActionResult = verifyLayoutLeftForSelfReference(objLocator, CreativeTestUtil.getPixelString(expectedResult), testData);
                } else {
                    actionResult.setStatus(Status.FAILED);
                    actionResult.setErrorMessage("Element not exists");
                }
            } else {
                // Each entry yields exactly one status, added in the finally block even when the
                // comparison throws or the step element is missing. In the missing case the status
                // is left as constructed.
                for (int i = 0; i < list.size(); i++) {
                    CreativeActionStatus creativeStatus = new CreativeActionStatus();
                    try {
                        String key = CreativeTestUtil.getKey(list.get(i));
                        String strPixel = CreativeTestUtil.getPixelString(list.get(i));
                        // A non-empty step locator is the right-hand reference element; an empty
                        // one means the keyed element is measured against the viewport instead.
                        if (!objLocator.isEmpty()) {
                            actionResult.setErrorMessage("object is not null  " + objLocator.toString());
                            if (isElementExist(objLocator)) {
                                // A pixel string containing "%" is judged as a share of the
                                // reference element's width; any other string goes to the pixel
                                // inequality check.
                                if (strPixel.contains("%")) {
                                    creativeStatus = verifyLayoutLeftForPercentage(objLocator, findByKey(key), testData, strPixel);
                                } else {
                                    creativeStatus = verifyLayoutLeft(objLocator, findByKey(key), testData, strPixel);
                                }
                            } else {
                                actionResult.setStatus(Status.FAILED);
                                actionResult.setErrorMessage("Element not exists");
                            }
                        } else {
                            creativeStatus = verifyLayoutleftwrtPage(findByKey(key), strPixel);
                        }
                    } catch (Exception e) {
                        creativeStatus.setStatus(false);
                        creativeStatus.setActualResult(e.getMessage());
                        creativeStatus.setFailureCode(e.getClass().getSimpleName());
                    } finally {
                        creativeActionResult.add(creativeStatus);
                    }
                }
            }
            CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, actionInput, actionResult);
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
     * Returns the key unchanged, so the key text from the options is used directly as the locator
     * of the compared element.
     */
    private String findByKey(String key) {
        return key;
    }


    /**
     * Gap in pixels from the right edge of the element at objLocator (the keyed element in
     * executeWithSelenium) to the left edge of the element at referenceLocator, with cssFlag
     * choosing the box edges as in getUiDistance. flag is false, so an overlap gives a negative
     * gap rather than the -1 marker. For example, keyed x=10 width=50 and reference x=80 give 20
     * in the default mode.
     */
    public CreativeActionStatus verifyLayoutLeft(String referenceLocator, String objLocator, String cssFlag, String pixcelString) throws Exception {
        WebElement elementRef = getElement(referenceLocator);
        WebElement elementObj = getElement(objLocator);
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();

        int uiDistance = getUiDistance(cssFlag, elementObj, elementRef, false);
        creativeActionStatus.setElement(elementRef);
        creativeActionStatus.setExpectedElement(elementObj);
        creativeActionStatus.setActualResult(Integer.toString(uiDistance));
        creativeActionStatus.setExpectedResult(pixcelString);
        actionResult.setErrorMessage("uidistance for elements" + uiDistance);
        creativeActionStatus.setStatus(CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString)));
        return creativeActionStatus;

    }


    /**
     * Space between the element's right edge and the viewport's right edge, with the viewport size
     * read through the driver cast to RemoteWebDriver. For example, a viewport 1280 wide with
     * x=100 and width=200 gives 1280 - 300 = 980.
     */
    public CreativeActionStatus verifyLayoutleftwrtPage(String objLocator, String pixcelString) throws Exception {
        CreativeActionStatus creativeAction = new CreativeActionStatus();
        WebElement elementObj = getElement(objLocator);
        ElementCoordinates rectObject = new ElementCoordinates(elementObj);
        int xHeightOfObject = rectObject.getEleX() + rectObject.getEleWidth();
        int pageWidth = CreativeTestUtil.getViewPortDimension((RemoteWebDriver) webDriver).getWidth();
        int uiDistance = pageWidth - xHeightOfObject;
        actionResult.setErrorMessage("uidistance for view port>>" + uiDistance);
        creativeAction.setExpectedElement(elementObj);
        creativeAction.setExpectedResult(pixcelString);
        creativeAction.setActualResult(Integer.toString(uiDistance));
        creativeAction.setStatus(CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString)));
        return creativeAction;
    }


    /**
     * Measures the gap from each matched element's right edge to the next match's left edge. Fewer
     * than three matches returns an empty list. The gap between the first two matches is the
     * baseline used by the "equal" rule.
     */
    public List<CreativeActionStatus> verifyLayoutLeftForSelfReference(String referenceLocator, String pixelString, String testData) throws Exception {
        List<CreativeActionStatus> creativeResultlist = new ArrayList<>();
        List<WebElement> allLinks = getElements(referenceLocator);
        if (allLinks.size() >= 3) {
            int leftDistance = getUiDistance(testData, allLinks.get(0), allLinks.get(1), true);
            int leftDistance1 = 0;
            int j = 0;
            // j counts overlapping matches skipped in a row, and while it is non-zero the left
            // element stays fixed. For example, if match 1 overlaps match 0 (gap -1), then at i=1
            // mainObj = 1 - 1 pairs match 0 with match 2.
            for (int i = 0; i < allLinks.size() - 1; i++) {
                CreativeActionStatus creativeStatus = null;
                try {
                    int mainObj = i;
                    int toRef = i + 1;
                    WebElement elementRef = allLinks.get(toRef);
                    WebElement elementObj;
                    if (leftDistance1 == -1) {
                        mainObj = mainObj - j;
                        elementObj = allLinks.get(mainObj);
                    } else {
                        j = 0;
                        elementObj = allLinks.get(mainObj);
                    }
                    leftDistance1 = getUiDistance(testData, elementObj, elementRef, true);
                    // An overlapping pair records nothing. On the last pair the list collected so
                    // far is returned; otherwise j grows and the next match is tried against the
                    // same left element.
                    if (leftDistance1 == -1) {
                        if (i == allLinks.size() - 2) {
                            return creativeResultlist;
                        } else {
                            j++;
                            continue;
                        }
                    }
                    actionResult.setErrorMessage("selfrefernce distance is" + leftDistance + "and" + leftDistance1);
                    creativeStatus = new CreativeActionStatus();
                    creativeStatus.setExpectedElement(allLinks.get(mainObj));
                    creativeStatus.setActualResult(Integer.toString(leftDistance1));
                    // Expected starts as the measured gap itself and is only replaced by the rule
                    // text when a pixel inequality passes.
                    creativeStatus.setExpectedResult(Integer.toString(leftDistance1));
                    creativeStatus.setElement(allLinks.get(toRef));
                    // Rules are tried in order. "equal" in any case passes only when the gap
                    // matches the baseline and is not negative. A non-empty rule otherwise goes
                    // through evaluteInequalities, and an empty rule passes any non-negative gap.
                    if (pixelString.toLowerCase().contains("equal")) {
                        if (leftDistance == leftDistance1 && leftDistance1 >= 0) {
                            creativeStatus.setStatus(true);
                        } else {
                            creativeStatus.setStatus(false);
                        }
                    } else if (!pixelString.isEmpty() && CreativeTestUtil.evaluteInequalities(leftDistance1, CreativeTestUtil.getPixcelproperty(pixelString))) {
                        creativeStatus.setStatus(true);
                        creativeStatus.setExpectedResult(pixelString);
                    } else if (pixelString.isEmpty() && leftDistance1 >= 0) {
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
                    // creativeStatus is still null only when the iteration left through continue
                    // or return, so skipped overlapping pairs add no entry.
                    if (null != creativeStatus) {
                        creativeResultlist.add(creativeStatus);
                    }
                }
            }
        }
        return creativeResultlist;
    }


    /**
     * Compares the gap between the keyed element's right edge and the reference element's left
     * edge with a percentage of the reference element's width. For example, reference x=100
     * width=200 and object x=20 width=60 give a gap of 20.0. A rule of 10% expects 200 * 10 / 100
     * = 20.0.
     */
    public CreativeActionStatus verifyLayoutLeftForPercentage(String referenceLocator, String objLocator, String testData, String pixcelString) throws Exception {
        CreativeActionStatus creativeAction = new CreativeActionStatus();
        WebElement elementRef = getElement(referenceLocator);
        WebElement elementObj = getElement(objLocator);
        ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
        ElementCoordinates rectObject = new ElementCoordinates(elementObj);
        int xHeightOfObject = rectObject.getEleX() + rectObject.getEleWidth();
        int xHeightOfRefernce = rectElementRef.getEleX();
        double uiDistance = xHeightOfRefernce - xHeightOfObject;
        double percentage = CreativeTestUtil.getPercentage(pixcelString);
        double actualDistance = ((double) rectElementRef.getEleWidth() * percentage) / 100;
        creativeAction.setElement(elementRef);
        creativeAction.setExpectedElement(elementObj);
        creativeAction.setActualResult(Double.toString(uiDistance));
        creativeAction.setExpectedResult(Double.toString(actualDistance));
        // Status starts false and passes on an exact double match. A "~" in the rule also accepts
        // gaps within the default deviation on either side, bounds included.
        creativeAction.setStatus(false);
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
     * Horizontal gap from elementObj's right edge to elementRef's left edge, with testData matched
     * case-insensitively to pick the edges. "margin" widens both elements by their outer margins,
     * "padding" measures between inner border edges, "actual" between content edges, and any other
     * value between the plain rectangles. With flag true, any case returns -1 when elementRef
     * starts left of elementObj's right edge.
     */
    public int getUiDistance(String testData, WebElement elementObj, WebElement elementRef, boolean flag) {
        ElementCoordinates rectObject = new ElementCoordinates(elementObj);
        ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
        int leftDistance1 = 0;
        switch (testData.toLowerCase()) {
            case "margin":
                if (rectElementRef.getEleX() < rectObject.getEleX() + rectObject.getEleWidth() && flag) {
                    leftDistance1 = -1;
                } else {
                    // For example, ref x=100 with margin-left 8 and object x=20 width=60 with
                    // margin-right 4 give 100 - 8 - (80 + 4) = 8.
                    leftDistance1 = rectElementRef.getEleX() -
                            CreativeTestUtil.getPixcelsForStyle(elementRef, "margin-left") -
                            (rectObject.getEleX() + rectObject.getEleWidth() + CreativeTestUtil.getPixcelsForStyle(elementObj, "margin-right"));
                }
                break;
            case "padding":
                if (rectElementRef.getEleX() < rectObject.getEleX() + rectObject.getEleWidth() && flag) {
                    leftDistance1 = -1;
                } else {
                    // Adding the reference's left border and removing the object's right border
                    // moves both edges inward. For example, ref x=100 with border 2 and an object
                    // right edge at 80 with border 1 give 102 - 79 = 23.
                    leftDistance1 = rectElementRef.getEleX() +
                            CreativeTestUtil.getPixcelsForStyle(elementRef, "border-left-width") -
                            (rectObject.getEleX() + rectObject.getEleWidth() - CreativeTestUtil.getPixcelsForStyle(elementObj, "border-right-width"));

                }
                break;
            case "actual":
                if (rectElementRef.getEleX() < rectObject.getEleX() + rectObject.getEleWidth() && flag) {
                    leftDistance1 = -1;
                } else {
                    // Padding is removed on top of the borders, so the gap runs between the two
                    // content boxes.
                    leftDistance1 = rectElementRef.getEleX() +
                            CreativeTestUtil.getPixcelsForStyle(elementRef, "padding-left") +
                            CreativeTestUtil.getPixcelsForStyle(elementRef, "border-left-width") -
                            (rectObject.getEleX() + rectObject.getEleWidth() -
                                    CreativeTestUtil.getPixcelsForStyle(elementObj, "border-right-width") -
                                    CreativeTestUtil.getPixcelsForStyle(elementObj, "padding-right"));

                }
                break;
            default:
                if (rectElementRef.getEleX() < rectObject.getEleX() + rectObject.getEleWidth() && flag) {
                    leftDistance1 = -1;
                } else {
                    leftDistance1 = rectElementRef.getEleX() -
                            (rectObject.getEleX() + rectObject.getEleWidth());
                }
                break;
        }
        return leftDistance1;
    }

}
