/*
 * Checks that page elements sit above a reference element, or above the bottom of the viewport, by
 * a pixel or percentage distance read from the step's value. executeWithSelenium splits the value
 * into entries and sends each one to a page-relative, pixel or percentage check. When the value
 * mentions selfreference, it instead runs a chain check over all matches of the step's locator.
 * The collected CreativeActionStatus list then goes to CreativeTestUtil.setSubStepCreativeResult
 * together with the entry list. Vertical gaps come from getUidistance, which measures from one
 * element's bottom edge to the other's top edge, adjusted by the box-model part named in the
 * options.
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

public class VerifyLayoutAbove extends Command {

    public VerifyLayoutAbove(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
                             Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        // The result starts as PASSED with an empty sub-step list. Within this method FAILED is
        // set only by the missing-element exit and the two outer catches; per-entry outcomes are
        // applied later by setSubStepCreativeResult.
        Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
        try {
            String xpath = getXpath();
            String expectedResult = getValue().trim();
            List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
            // The options string picks the box-model mode passed to getUidistance: margin,
            // padding, actual, or anything else for the plain border-box gap.
            String testData = getOptions();
            List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
            // Self-reference mode is chosen by a case-insensitive substring test on the whole
            // value. When the locator matches nothing, creativeActionResult stays empty and is
            // still handed on at the end.
            if (expectedResult.toLowerCase().contains("selfreference")) {
                if (isElementExist(xpath)) {
                    creativeActionResult = verifyLayoutAboveForSelfReference(xpath, CreativeTestUtil.getPixelString(expectedResult), testData);
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    CreativeActionStatus creativeStatus = new CreativeActionStatus();
                    try {
                        String key = CreativeTestUtil.getKey(list.get(i));
                        String strPixel = CreativeTestUtil.getPixelString(list.get(i));
                        // An empty step locator means the entry's element is measured against the
                        // viewport bottom instead of against a reference element.
                        if (xpath.isEmpty()) {
                            creativeStatus = verifyLayoutAboveWRTPage(findXpathByKey(key), strPixel);
                        } else {
                            if (isElementExist(xpath)) {
                                // A % sign anywhere in the distance text switches to the
                                // percentage check, where the expected gap is scaled by the
                                // reference element's height.
                                if (strPixel.contains("%")) {
                                    creativeStatus = verifyLayoutAboveForPercentage(xpath, findXpathByKey(key), testData, strPixel);
                                } else {
                                    creativeStatus = verifyLayoutAbove(xpath, findXpathByKey(key), testData, strPixel);
                                }
                            } else {
                                // A missing reference element ends the whole step at once, so
                                // statuses already gathered for earlier entries never reach
                                // setSubStepCreativeResult.
                                actionResult.setStatus(Status.FAILED);
                                actionResult.setErrorMessage("Element doesn't exists");
                                return actionResult;
                            }
                        }
                    } catch (Exception e) {
                        // A failure in one entry becomes a failed status carrying the exception
                        // message and simple class name, so the remaining entries are still
                        // checked.
                        creativeStatus.setStatus(false);
                        creativeStatus.setActualResult(e.getMessage());
                        creativeStatus.setFailureCode(e.getClass().getSimpleName());
                    } finally {
                        // This runs on the success path and the exception path alike, so every
                        // processed entry adds one status, in the same order as list.
                        creativeActionResult.add(creativeStatus);
                    }
                }
            }
            CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, testData, actionResult);
        } catch (UnreachableBrowserException e) {
            // Losing the browser is reported with the shared constant rather than with the
            // exception text.
            actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
            actionResult.setStatus(Status.FAILED);
        } catch (Exception e) {
            actionResult.setStatus(Status.FAILED);
            actionResult.setErrorMessage(String.valueOf(e));
        }
        return actionResult;
    }

    /**
     * The key taken from the expected-result entry is used directly as the element locator.
     */
    private String findXpathByKey(String key) {
        return key;
    }

    /**
     * Measures the distance from the element's bottom edge to the viewport height; e.g. top 100
     * and height 50 in an 800-pixel-high viewport give 650. That distance is then tested against
     * the rule that getPixcelproperty parses from the pixel text, using evaluteInequalities.
     */
    private CreativeActionStatus verifyLayoutAboveWRTPage(String xpathByKey, String pixcelString) {
        CreativeActionStatus creativeAction = new CreativeActionStatus();
        WebElement elementObj = getElement(xpathByKey);
        ElementCoordinates rectObject = new ElementCoordinates(elementObj);
        int yHeightOfObject = rectObject.getEleY() + rectObject.getEleHeight();
        int pageHeight = CreativeTestUtil.getViewPortDimension((RemoteWebDriver) webDriver).getHeight();
        int uiDistance = pageHeight - yHeightOfObject;
        creativeAction.setExpectedElement(elementObj);
        creativeAction.setExpectedResult(pixcelString);
        creativeAction.setActualResult(Integer.toString(uiDistance));
        if (CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString))) {
            creativeAction.setStatus(true);
        } else {
            creativeAction.setStatus(false);
        }
        return creativeAction;
    }

    /**
     * Passes false to getUidistance, so an element overlapping the reference gives a negative gap
     * instead of the -1 marker, and the inequality alone decides the outcome.
     */
    private CreativeActionStatus verifyLayoutAbove(String xpath, String xpathByKey, String cssFlag, String pixcelString) {
        WebElement elementRef = getElement(xpath);
        WebElement elementObj = getElement(xpathByKey);
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
        int uiDistance = getUidistance(cssFlag, elementObj, elementRef, false);
        creativeActionStatus.setExpectedElement(elementObj);
        creativeActionStatus.setElement(elementRef);
        creativeActionStatus.setActualResult(Integer.toString(uiDistance));
        creativeActionStatus.setExpectedResult(pixcelString);
        if (CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString))) {
            creativeActionStatus.setStatus(true);
        } else {
            creativeActionStatus.setStatus(false);
        }
        return creativeActionStatus;
    }

    /**
     * The expected gap is a percentage of the reference element's height; e.g. height 200 with
     * getPercentage yielding 10 gives 20.0. A reference top of 300 and an object bottom of 280
     * give an actual gap of 20.0, which passes.
     */
    private CreativeActionStatus verifyLayoutAboveForPercentage(String xPath, String xpathByKey, String testData,
                                                                String pixcelString) {
        CreativeActionStatus creativeAction = new CreativeActionStatus();
        WebElement elementRef = getElement(xPath);
        WebElement elementObj = getElement(xpathByKey);
        ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
        ElementCoordinates rectObject = new ElementCoordinates(elementObj);
        int yHeightOfObject = rectObject.getEleY() + rectObject.getEleHeight();
        int yHeightOfRefernce = rectElementRef.getEleY();
        double uiDistance = yHeightOfRefernce - yHeightOfObject;
        double percentage = CreativeTestUtil.getPercentage(pixcelString);
        double actualDistance = ((rectElementRef.getEleHeight() * percentage) / 100);
        creativeAction.setExpectedElement(elementObj);
        creativeAction.setElement(elementRef);
        creativeAction.setActualResult(Double.toString(uiDistance));
        creativeAction.setExpectedResult(Double.toString(actualDistance));
        // Status starts false. Either the exact double match or, when the text holds ~, the
        // default deviation band on either side can set it true.
        creativeAction.setStatus(false);
        if (uiDistance == actualDistance) {
            creativeAction.setStatus(true);
        }
        if (pixcelString.contains("~")) {
            double deviation = CreativeTestUtil.getDefaultDeviation();
            if (uiDistance >= (actualDistance - deviation) && uiDistance <= (actualDistance + deviation)) {
                creativeAction.setStatus(true);
            }
        }
        return creativeAction;
    }

    /**
     * Walks neighbouring matches of the locator, expecting each element to sit above the next, and
     * returns an empty list for fewer than three matches. Each gap is checked one of three ways:
     * if the pixel text contains equal, it must match the gap of the first pair; if the text is
     * otherwise non-empty, it must satisfy the parsed rule; if the text is empty, it only has to
     * be non-negative.
     */
    private List<CreativeActionStatus> verifyLayoutAboveForSelfReference(String xpath, String pixelString, String testData) {
        List<CreativeActionStatus> creativeResultlist = new ArrayList<>();
        List<WebElement> allLinks = getElements(xpath);
        if (allLinks.size() >= 3) {
            int j = 0;
            int aboveDistance;
            int aboveDistance1 = 0;
            // The baseline is taken outside the per-pair try, so a failure here propagates to
            // executeWithSelenium and fails the step. The baseline itself is -1 when the first two
            // matches overlap.
            aboveDistance = getUidistance(testData, allLinks.get(0), allLinks.get(1), true);
            for (int i = 0; i < allLinks.size() - 1; i++) {
                CreativeActionStatus creativeStatus = null;
                try {
                    int toRef = i + 1;
                    int mainobj = i;
                    WebElement elementRef = allLinks.get(toRef);
                    WebElement elementObj;
                    // After an overlap the object index is shifted back by j so the next element
                    // is compared with the last non-overlapping one.
                    if (aboveDistance1 == -1) {
                        // For matches A, B, C, D where C overlaps B: i=1 gives -1 and sets j=1,
                        // then i=2 uses index 2-1, so D is measured from B.
                        mainobj = mainobj - j;
                        elementObj = allLinks.get(mainobj);
                    } else {
                        // A pair without overlap resets the shift.
                        j = 0;
                        elementObj = allLinks.get(mainobj);
                    }
                    // The true flag makes getUidistance return -1 whenever the next element's top
                    // lies above this element's bottom.
                    aboveDistance1 = getUidistance(testData, elementObj, elementRef, true);
                    // An overlapping pair adds no status, because creativeStatus stays null and
                    // the finally block skips it. An overlap on the last pair ends the walk and
                    // returns what was collected so far.
                    if (aboveDistance1 == -1) {
                        if (i != allLinks.size() - 2) {
                            j++;
                        } else {
                            return creativeResultlist;
                        }
                    } else {
                        creativeStatus = new CreativeActionStatus();
                        creativeStatus.setExpectedElement(allLinks.get(mainobj));
                        creativeStatus.setElement(allLinks.get(toRef));
                        creativeStatus.setActualResult(Integer.toString(aboveDistance1));
                        creativeStatus.setExpectedResult(Integer.toString(aboveDistance));
                        if (pixelString.toLowerCase().contains("equal")) {
                            // Equal mode demands the same gap as the baseline and rejects negative
                            // values, so a baseline of -1 can never be matched.
                            if (aboveDistance == aboveDistance1 && aboveDistance1 >= 0) {
                                creativeStatus.setStatus(true);
                            } else {
                                creativeStatus.setStatus(false);
                            }
                        } else if (!pixelString.isEmpty() && CreativeTestUtil.evaluteInequalities(aboveDistance1, CreativeTestUtil.getPixcelproperty(pixelString))) {
                            creativeStatus.setStatus(true);
                            creativeStatus.setExpectedResult(pixelString);
                        } else if (pixelString.isEmpty() && aboveDistance1 >= 0) {
                            creativeStatus.setStatus(true);
                        } else {
                            creativeStatus.setStatus(false);
                        }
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
     * Returns the reference top minus the object bottom, where the object is expected to sit above
     * the reference; e.g. object bottom 100 and reference top 120 give 20 in the default mode.
     * When flag is true and the reference top lies above the object bottom, -1 is returned before
     * any box-model adjustment.
     */
    private int getUidistance(String testData, WebElement elementObj, WebElement elementRef, boolean flag) {
        int aboveDistance1 = 0;
        ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
        ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
        int y1 = rectangleRef.getEleY();
        int y2 = rectangeObj.getEleY() + rectangeObj.getEleHeight();
        // Mode names are compared in lower case. Any other value, including an empty one, uses the
        // plain border-box gap.
        switch (testData.toLowerCase()) {
            case "margin":
                if (y1 < y2 && flag) {
                    aboveDistance1 = -1;
                } else {
                    // Margin mode pushes both edges outward, so a reference margin-top of 5 and an
                    // object margin-bottom of 8 turn a 20-pixel gap into 7.
                    aboveDistance1 = (y1 -
                            CreativeTestUtil.getPixcelsForStyle(elementRef, "margin-top") -
                            (y2
                                    + CreativeTestUtil.getPixcelsForStyle(elementObj, "margin-bottom")));
                }
                break;
            case "padding":
                if (y1 < y2 && flag) {
                    aboveDistance1 = -1;
                } else {
                    // Padding mode moves both edges inward past the borders, so 2-pixel borders on
                    // each side turn a gap of 20 into 24.
                    aboveDistance1 = (y1
                            + CreativeTestUtil.getPixcelsForStyle(elementRef, "border-top-width") -
                            (y2
                                    - CreativeTestUtil.getPixcelsForStyle(elementObj, "border-bottom-width")));
                }
                break;
            case "actual":
                if (y1 < y2 && flag) {
                    aboveDistance1 = -1;
                } else {
                    // Actual mode also steps past the padding, so it measures between the two
                    // content boxes.
                    aboveDistance1 = (y1
                            + CreativeTestUtil.getPixcelsForStyle(elementRef, "border-top-width")
                            + CreativeTestUtil.getPixcelsForStyle(elementRef, "padding-top") -
                            (y2
                                    - CreativeTestUtil.getPixcelsForStyle(elementObj, "border-bottom-width")
                                    - CreativeTestUtil.getPixcelsForStyle(elementObj, "padding-bottom")));
                }
                break;
            default:
                if (y1 < y2 && flag) {
                    aboveDistance1 = -1;
                } else {
                    aboveDistance1 = (y1 - y2);
                }
                break;
        }
        return aboveDistance1;
    }
}
