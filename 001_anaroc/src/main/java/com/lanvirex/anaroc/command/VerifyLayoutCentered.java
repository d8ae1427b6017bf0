/*
 * Checks that page elements are centred, either against another element or against the browser
 * viewport, for a test step whose options list one or more keyed expectations. executeWithSelenium
 * splits the options into entries and checks each one. It calls verifyLayoutCenter when the step
 * has an XPath and verifyLayoutCentredWRTPage when it does not, collecting one
 * CreativeActionStatus per check. Both helpers compute element centres from ElementCoordinates,
 * compare them on the axis chosen by the step value, and write distance text into the shared
 * actionResult field. CreativeTestUtil.setSubStepCreativeResult then receives that field with the
 * collected statuses.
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

public class VerifyLayoutCentered extends Command {
    public VerifyLayoutCentered(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    /**
     * Shared by executeWithSelenium and both helpers, which each overwrite its error message. It
     * starts as PASSED with an empty sub-step list, so it stays PASSED unless a failure branch or
     * the final CreativeTestUtil call changes it. As an instance field, a second run of the same
     * command starts from whatever the first left behind.
     */
    Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();
    @Override
    protected Result executeWithSelenium() {
        // The step value is read as actionInput for the final call, trimmed for the message and
        // again as testData, which picks the axis: "vertical", "horizontal", or anything else for
        // both.
        final String actionInput = getValue();
        try {
            final String objLocator = getXpath();
            actionResult.setErrorMessage("Expected text is :" + getValue().trim());
            String expectedResult = getOptions().trim();
            // Each options entry becomes one check; getKey supplies the locator of the element to
            // compare and getPixelString the tolerance marker the helpers read.
            List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
            final String testData = getValue();
            List<CreativeActionStatus> creativeActionResult = new ArrayList<CreativeActionStatus>();
            for (int i = 0; i < list.size(); i++) {

                String key = CreativeTestUtil.getKey(list.get(i));
                String strPixel = CreativeTestUtil.getPixelString(list.get(i));
                // A non-empty XPath makes the check element-to-element; an empty one compares the
                // keyed element with the viewport centre instead.
                if (!objLocator.isEmpty()) {
                    // Existence is checked again for every entry. When the element is missing, the
                    // step is marked FAILED and no status is added for this entry, so
                    // creativeActionResult can end up shorter than list.
                    if (isElementExist(objLocator)) {
                        // The XPath is passed first and the key second; inside verifyLayoutCenter
                        // the key's element gives the expected centre and the XPath element the
                        // actual one.
                        creativeActionResult.add(verifyLayoutCenter(objLocator, (String) findByKey(key), testData, strPixel));
                    } else {
                        actionResult.setStatus(Status.FAILED);
                        actionResult.setErrorMessage("Element not exists");
                    }
                } else {
                    creativeActionResult.add(verifyLayoutCentredWRTPage((String) findByKey(key), testData, strPixel));
                }
            }
            CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, actionInput, actionResult);

        } catch (org.openqa.selenium.remote.UnreachableBrowserException e) {
            actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
            actionResult.setStatus(Status.FAILED);
        } catch (Exception e) {
            actionResult.setErrorMessage(e.getMessage());
            actionResult.setStatus(Status.FAILED);
        }
        return actionResult;
    }
    /**
     * Returns the key unchanged, so each entry's key is used directly as the locator handed to
     * getElement.
     */
    private Object findByKey(String key){
        return key;
    }

    /**
     * Returns TRUE only when the centres match on the chosen axis within the chosen tolerance; any
     * exception yields a FALSE status carrying the exception message and, as failure code, its
     * simple class name.
     */
    public CreativeActionStatus verifyLayoutCenter(String referenceLocator, final String objLocator, final String testdata, String pixcelString) throws Exception {
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
        try {
            WebElement elementRef = getElement(objLocator);
            WebElement elementObj = getElement(referenceLocator);
            ElementCoordinates rectElementRef = new ElementCoordinates(elementRef);
            ElementCoordinates rectObject = new ElementCoordinates(elementObj);

            creativeActionStatus.setExpectedElement(elementObj);
            creativeActionStatus.setElement(elementRef);

            // A centre is left or top plus half the size: x 100 with width 101 gives 150.5, and
            // dividing by 2.0 keeps that half pixel as a double.
            double x1 = rectElementRef.getEleX() + rectElementRef.getEleWidth() / 2.0;
            double x2 = rectObject.getEleX() + rectObject.getEleWidth() / 2.0;
            double y1 = rectElementRef.getEleY() + rectElementRef.getEleHeight() / 2.0;
            double y2 = rectObject.getEleY() + rectObject.getEleHeight() / 2.0;

            // The status starts as a failure showing both centres; only a passing branch below
            // sets TRUE and, for a single axis, narrows the strings to that axis.
            creativeActionStatus.setStatus(Boolean.FALSE);
            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+ Double.toString(y1));
            creativeActionStatus.setActualResult(Double.toString(x2) +" "+Double.toString(y2));
            double UIDistance1 = 0.0d;
            double UIDistance2 = 0.0d;
            // Entries whose pixel string starts with "~" may differ by up to this deviation; all
            // others need identical double centres.
            double deviation = CreativeTestUtil.getDefaultDeviation();

            // "vertical" compares only x centres, so the elements share a vertical centre line;
            // "horizontal" compares only y centres, and any other value compares both. Example: x
            // centres 150 and 152 give distance 2, which passes with "~" when the default
            // deviation is at least 2 and fails without it.
            switch (testdata.toLowerCase()) {
                case "vertical":
                    UIDistance1 = Math.abs(x1 - x2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance1 >= 0 && UIDistance1 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1));
                            creativeActionStatus.setActualResult(Double.toString(x2));
                        }
                    } else {
                        if (UIDistance1 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1));
                            creativeActionStatus.setActualResult(Double.toString(x2));
                        }
                    }
                    break;
                case "horizontal":
                    UIDistance2 = Math.abs(y1 - y2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance2 >= 0 && UIDistance2 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(y2));
                        }
                    } else {
                        if (UIDistance2 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(y2));
                        }
                    }
                    break;
                default:
                    UIDistance1 = Math.abs(x1 - x2);
                    UIDistance2 = Math.abs(y1 - y2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance1 >= 0 && UIDistance1 <= deviation && UIDistance2 >= 0 && UIDistance2 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(x2) +" "+Double.toString(y2));
                        }
                    } else {
                        if (UIDistance1 == 0 && UIDistance2 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(x2) +" "+ Double.toString(y2));
                        }
                    }
                    break;
            }
            // On the single-axis paths the distance not computed stays 0.0, so the message reports
            // 0 for it. Each call replaces the message, so after the loop only the last entry's
            // distances remain.
            actionResult.setErrorMessage("x distance difference is" + UIDistance1);
            actionResult.setErrorMessage(actionResult.getErrorMessage() + " y distance difference is" + UIDistance2);

        } catch (Exception e) {
            creativeActionStatus.setExpectedElement(null);
            creativeActionStatus.setStatus(Boolean.FALSE);
            creativeActionStatus.setActualResult(e.getMessage());
            creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
        }
        return creativeActionStatus;
    }

    /**
     * Same comparison as verifyLayoutCenter, but the expected centre is half the viewport width
     * and height. Example: a 1280 by 720 viewport gives 640 360; an element at x 540 with width
     * 200 has x centre 640, so a vertical check passes even without "~".
     */
    public CreativeActionStatus verifyLayoutCentredWRTPage(final String objLocator, final String testdata, String pixcelString) throws Exception {
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
        try {
            WebElement elementObj = getElement(objLocator);
            ElementCoordinates rectObject = new ElementCoordinates(elementObj);
            creativeActionStatus.setExpectedElement(elementObj);
            // The cast throws ClassCastException unless webDriver is a RemoteWebDriver, and the
            // catch below turns that into a FALSE status. The viewport size is fetched once for
            // width and again for height.
            double x1 = CreativeTestUtil.getViewPortDimension((RemoteWebDriver) webDriver).getWidth() / 2.0;
            double x2 = rectObject.getEleX() + rectObject.getEleWidth() / 2.0;
            double y1 = CreativeTestUtil.getViewPortDimension((RemoteWebDriver) webDriver).getHeight() / 2.0;
            double y2 = rectObject.getEleY() + rectObject.getEleHeight() / 2.0;
            creativeActionStatus.setStatus(Boolean.FALSE);
            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+Double.toString(y1));
            creativeActionStatus.setActualResult(Double.toString(x2) +" "+ Double.toString(y2));

            double UIDistance1 = 0.0d;
            double UIDistance2 = 0.0d;
            double deviation = CreativeTestUtil.getDefaultDeviation();
            switch (testdata.toLowerCase()) {
                case "vertical":
                    UIDistance1 = Math.abs(x1 - x2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance1 >= 0 && UIDistance1 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1));
                            creativeActionStatus.setActualResult(Double.toString(x2));
                        }
                    } else {
                        if (UIDistance1 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1));
                            creativeActionStatus.setActualResult(Double.toString(x2));
                        }
                    }
                    break;
                case "horizontal":
                    UIDistance2 = Math.abs(y1 - y2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance2 >= 0 && UIDistance2 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(y2));
                        }
                    } else {
                        if (UIDistance2 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(y2));
                        }
                    }
                    break;
                default:
                    UIDistance1 = Math.abs(x1 - x2);
                    UIDistance2 = Math.abs(y1 - y2);
                    if (pixcelString.startsWith("~")) {
                        if (UIDistance1 >= 0 && UIDistance1 <= deviation && UIDistance2 >= 0 && UIDistance2 <= deviation) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+ Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(x2) +" "+Double.toString(y2));
                        }
                    } else {
                        if (UIDistance1 == 0 && UIDistance2 == 0) {
                            creativeActionStatus.setStatus(Boolean.TRUE);
                            creativeActionStatus.setExpectedResult(Double.toString(x1) +" "+Double.toString(y1));
                            creativeActionStatus.setActualResult(Double.toString(x2) +" "+ Double.toString(y2));
                        }
                    }
                    break;
            }

            // Same overwrite rule as in verifyLayoutCenter, with wording that marks distances
            // measured against the page.
            actionResult.setErrorMessage("x distance difference wrt page is" + UIDistance1);
            actionResult.setErrorMessage(actionResult.getErrorMessage() + " y distance difference wrt page is" + UIDistance2);
        } catch (Exception e) {
            creativeActionStatus.setExpectedElement(null);
            creativeActionStatus.setStatus(Boolean.FALSE);
            creativeActionStatus.setActualResult(e.getMessage());
            creativeActionStatus.setFailureCode(e.getClass().getSimpleName());

        }
        return creativeActionStatus;
    }
}
