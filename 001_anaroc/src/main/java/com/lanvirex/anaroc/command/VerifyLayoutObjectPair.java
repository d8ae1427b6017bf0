/*
 * Checks the spacing between elements matched by the step locator and elements matched by a key
 * taken from the options string, pair by pair. executeWithSelenium confirms the step element
 * exists, then verifyLayoutCollection pairs the i-th match of each locator and measures one gap
 * per pair in the direction named by the step value. Those statuses go to
 * CreativeTestUtil.setSubStepCreativeResult together with the shared actionResult field. A missing
 * step element or a thrown error marks the step FAILED instead.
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

public class VerifyLayoutObjectPair extends Command {

    public VerifyLayoutObjectPair(StepDefinition step, WebDriver driver, Map<String, String> xPaths, Map<String, String> testData) {
        super(step, driver, xPaths, testData);
    }

    /**
     * Starts as PASSED with an empty sub-step list; the failure branches below switch it to FAILED
     * and overwrite the error message.
     */
    Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

    @Override
    protected Result executeWithSelenium() {
        String actionInput = getValue();
        try {
            String objLocator = getXpath();
            actionResult.setErrorMessage("Expected text is :" + getOptions().trim());
            String expectedResult = getOptions().trim();
            String testData = getValue().trim();
            // The key and the pixel rule are both read from the whole options string, so one
            // comparison rule applies to every pair.
            String key = CreativeTestUtil.getKey(expectedResult);
            List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
            List<CreativeActionStatus> creativeActionResult = null;
            if (isElementExist(objLocator)) {
                // findByKey returns the key itself, so the key text serves as the second locator;
                // the cast back to String is needed because findByKey is declared to return
                // Object.
                creativeActionResult = verifyLayoutCollection(objLocator, (String) findByKey(key), CreativeTestUtil.getPixelString(expectedResult), testData);
                CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list, expectedResult, actionInput, actionResult);
            } else {
                actionResult.setStatus(Status.FAILED);
                actionResult.setErrorMessage("Element not exists");
            }

        } catch (UnreachableBrowserException e) {
            // A lost browser connection is reported with the BROWSER_FAILURE constant rather than
            // the exception text.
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


    public List<CreativeActionStatus> verifyLayoutCollection(String objLocator, String expectedObjLocator, String pixcelString, String testData) throws Exception {
        List<WebElement> elementObj = getElements(objLocator);
        List<WebElement> elementExpObj = getElements(expectedObjLocator);
        List<CreativeActionStatus> creativeResultlist = new ArrayList<>();
        // Pairs are formed by index and bounded by the step locator's matches, so extra key
        // matches are ignored. If the key locator matches fewer elements, the out-of-range get
        // throws and that pair is recorded as failed with the exception's class name.
        for (int i = 0; i < elementObj.size(); i++) {
            CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
            try {
                ElementCoordinates rectangleObj = new ElementCoordinates(elementObj.get(i));
                ElementCoordinates rectangeExpObj = new ElementCoordinates(elementExpObj.get(i));
                int uiDistance = 0;
                // Direction is matched case-insensitively on the trimmed value. "left" runs from
                // the key element's right edge to the step element's left edge, and "right" from
                // the step element's right edge to the key element's left edge. "above" runs from
                // the key element's bottom to the step element's top, and any other value from the
                // step element's bottom to the key element's top. For example, "left" with key
                // x=10 width=40 and step x=70 gives 20.
                switch (testData.toLowerCase()) {
                    case "left":
                        uiDistance = rectangleObj.getEleX() - (rectangeExpObj.getEleX() + rectangeExpObj.getEleWidth());
                        break;
                    case "right":
                        uiDistance = rectangeExpObj.getEleX() - (rectangleObj.getEleX() + rectangleObj.getEleWidth());
                        break;
                    case "above":
                        uiDistance = rectangleObj.getEleY() - (rectangeExpObj.getEleY() + rectangeExpObj.getEleHeight());
                        break;
                    default:
                        uiDistance = rectangeExpObj.getEleY() - (rectangleObj.getEleY() + rectangleObj.getEleHeight());
                        break;
                }

                creativeActionStatus.setExpectedElement(elementObj.get(i));
                creativeActionStatus.setElement(elementExpObj.get(i));
                creativeActionStatus.setActualResult(Integer.toString(uiDistance));
                creativeActionStatus.setExpectedResult(pixcelString);
                creativeActionStatus.setStatus(CreativeTestUtil.evaluteInequalities(uiDistance, CreativeTestUtil.getPixcelproperty(pixcelString)));
            } catch (Exception e) {
                creativeActionStatus.setStatus(false);
                creativeActionStatus.setActualResult(e.getMessage());
                creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
            } finally {
                creativeResultlist.add(creativeActionStatus);
            }
        }
        return creativeResultlist;

    }

}
