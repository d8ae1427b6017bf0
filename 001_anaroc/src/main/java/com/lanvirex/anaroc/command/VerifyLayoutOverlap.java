/*
 * Checks, for one located element, how another element sits against its edges, and records one
 * sub-result per expected entry. executeWithSelenium splits the options text into entries and
 * reads each entry's key and pixel string. Each entry goes to verifyLayoutOn, or to
 * verifyLayoutOnForPercentage when its pixel string contains "%". Both measure the four edge
 * distances between the two rectangles and compare them with the values parsed from the test data
 * and pixel string. The per-entry statuses are then folded into the shared actionResult field,
 * which is returned.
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

public class VerifyLayoutOverlap extends Command {

    /**
     * Only passes the step definition, driver, locator map and argument map up to Command; this
     * class adds no state of its own here.
     */
    public VerifyLayoutOverlap(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    /**Result object to capture the status of an action
     */
    Result actionResult = Result.builder().status(Status.PASSED).subStepResults(new ArrayList<>()).build();

    /**
     * Executes the action for the objects that have to be located using Selenium
     */
    @Override
    protected Result executeWithSelenium() {
        // The same value is read again into testData below: actionInput goes to the summary call
        // and testData feeds the per-entry checks.
        String actionInput = getValue();
        try {
            String objLocator = getXpath();
            actionResult.setErrorMessage("Expected text is :" + getOptions().trim());
            String expectedResult = getOptions().trim();
            // Each item in this list is one expected entry, from which a key and a pixel string
            // are extracted inside the loop.
            List<String> list = CreativeTestUtil.getExpectedResultList(expectedResult);
            String testData = this.getValue();  //parent
            List<CreativeActionStatus> creativeActionResult = new ArrayList<>();
            // A missing element skips the whole loop and leaves no sub-step results, only a FAILED
            // status.
            if (isElementExist(objLocator)) {
                for (int i = 0; i < list.size(); i++) {
                    String key = CreativeTestUtil.getKey(list.get(i));
                    String strPixel = CreativeTestUtil.getPixelString(list.get(i));
                    // The element is checked again before every entry, so if it disappears
                    // mid-loop the result turns FAILED and break stops the remaining entries,
                    // though the results already gathered are still summarised below.
                    if (!isElementExist(objLocator)) {
                        actionResult.setStatus(Status.FAILED);
                        actionResult.setErrorMessage("Element not exists");
                        break;
                    } else if (strPixel.contains("%")) {
                        // The located element is passed as the reference, and the entry key,
                        // through findByKey, as the locator of the element being compared.
                        creativeActionResult.add(verifyLayoutOnForPercentage(objLocator, (String) findByKey(key), testData, strPixel));
                    } else {
                        creativeActionResult.add(verifyLayoutOn(objLocator, (String) findByKey(key), testData, strPixel));
                    }
                }
                // Runs even after a mid-loop break, combining the collected statuses with the
                // entry list, expected text and input into actionResult.
                CreativeTestUtil.setSubStepCreativeResult(creativeActionResult, list,expectedResult, actionInput , actionResult);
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
     * Returns the key unchanged; callers cast it to String, so the key itself serves as the
     * locator.
     */
    private Object findByKey(String key){
        return key;
    }
    /**
     * This method is implemented to verify the expected element overlapping with reference element.(Parent div)
     *
     * @param referenceLocator- xpath of the reference element
     * @param objLocator- xpath of the expected element
     * @param testdata-         testdata
     * @param pixelString
     * @return CreativeActionStatus
     * @throws Exception
     */

    public CreativeActionStatus verifyLayoutOn(String referenceLocator, String objLocator, String testdata, String pixelString) throws Exception {
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
        try {
            WebElement elementRef = getElement(referenceLocator);
            WebElement elementObj = getElement(objLocator);
            ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
            ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
            // Each distance is positive when the compared element reaches past the reference on
            // that side. Example: reference x=10, width 100 and compared x=0, width 130 give left
            // 10-0=10 and right (0+130)-(10+100)=20.
            int leftDistance = rectangleRef.getEleX() - rectangeObj.getEleX();
            int rightDistance = (rectangeObj.getEleX() + rectangeObj.getEleWidth()) - (rectangleRef.getEleX() + rectangleRef.getEleWidth());
            int topDistance = rectangleRef.getEleY() - rectangeObj.getEleY();
            int bottomDistance = (rectangeObj.getEleY() + rectangeObj.getEleHeight()) - (rectangleRef.getEleY() + rectangleRef.getEleHeight());
            // Parses the expected distances per side; only sides present in the map are checked
            // below.
            Map<String, Integer> map = CreativeTestUtil.getPositionAndPixel(testdata, pixelString);
            creativeActionStatus.setExpectedElement(elementObj);
            creativeActionStatus.setElement(elementRef);
            // Defaults to failed with the raw distances recorded, so a mismatch still reports what
            // was measured.
            creativeActionStatus.setStatus(false);
            creativeActionStatus.setExpectedResult(pixelString);
            creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
            int count=0;
            // With both test data and pixel string given, specific distances are matched;
            // otherwise the fallback branch below only checks containment.
            if (!testdata.isEmpty() && !pixelString.isEmpty()) {
                if (map.get("top")!= null && topDistance == map.get("top")){
                    count++;
                }
                if (map.get("left")!=null && leftDistance == map.get("left")){
                    count++;
                }
                if (map.get("right")!=null && rightDistance == map.get("right")){
                    count++;
                }
                if (map.get("bottom")!= null && bottomDistance == map.get("bottom")){
                    count++;
                }
                // A leading "~" selects a tolerance match in place of exact equality.
                if (pixelString.startsWith("~")) {
                    // approximate match replaces the exact count so an exact hit is not counted twice
                    count = 0;
                    // Example: expected top 5 with deviation 2 accepts any top distance from 3 to
                    // 7 inclusive.
                    int deviation = CreativeTestUtil.getDefaultDeviation();
                    if (map.get("top")!=null && topDistance >= map.get("top") - deviation && topDistance <= map.get("top") + deviation) {
                        count++;
                    }
                    if (map.get("left")!=null && leftDistance >= map.get("left") - deviation && leftDistance <= map.get("left") + deviation) {
                        count++;
                    }
                    if (map.get("right")!=null && rightDistance >= map.get("right") - deviation  && rightDistance <= map.get("right") + deviation) {
                        count++;
                    }
                    if (map.get("bottom")!= null && bottomDistance >= map.get("bottom") - deviation && bottomDistance <= map.get("bottom") + deviation) {
                        count++;
                    }
                }
                // Passes only when every map entry matched; count rises only for top, left, right
                // and bottom, so an empty map or any other key leaves the status false.
                if(map.size()>0 && map.size()==count){
                    creativeActionStatus.setStatus(true);
                    creativeActionStatus.setExpectedResult(pixelString);
                    creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
                }
            } else if  (leftDistance >= 0 && rightDistance >= 0 && topDistance >= 0 && bottomDistance >= 0) {
                creativeActionStatus.setStatus(true);
                creativeActionStatus.setExpectedResult(pixelString);
                creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
            }
            return creativeActionStatus;
        } catch (Exception e) {
            creativeActionStatus.setExpectedElement(null);
            creativeActionStatus.setStatus(false);
            creativeActionStatus.setExpectedResult(pixelString);
            creativeActionStatus.setActualResult(e.getMessage());
            creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
            return creativeActionStatus;
        }
    }

    /**
     * This method is implemented to verify the expected element overlapping with reference element.(Parent div)
     *
     * @param referenceLocator- xPath of the reference element
     * @param objLocator-       xPath of the expected element
     * @param testdata-         testdata
     * @param pixelString-      pixel String
     * @return CreativeActionStatus
     * @throws Exception
     */
    public CreativeActionStatus verifyLayoutOnForPercentage(String referenceLocator, String objLocator, String testdata, String pixelString) throws Exception {
        CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
        try {
            WebElement elementRef = getElement(referenceLocator);
            WebElement elementObj = getElement(objLocator);
            ElementCoordinates rectangleRef = new ElementCoordinates(elementRef);
            ElementCoordinates rectangeObj = new ElementCoordinates(elementObj);
            boolean flag = false;
            // The same edge distances as verifyLayoutOn, held as doubles so they compare directly
            // with the fractional expected values.
            double leftDistance = rectangleRef.getEleX() - rectangeObj.getEleX();
            double rightDistance = (rectangeObj.getEleX() + rectangeObj.getEleWidth()) - (rectangleRef.getEleX() + rectangleRef.getEleWidth());
            double topDistance = rectangleRef.getEleY() - rectangeObj.getEleY();
            double bottomDistance = (rectangeObj.getEleY() + rectangeObj.getEleHeight()) - (rectangleRef.getEleY() + rectangleRef.getEleHeight());
            // The test data is lower-cased before parsing here, unlike the pixel version.
            Map<String, Double> map = CreativeTestUtil.getPositionAndPixelPercentage(testdata.toLowerCase(), pixelString);
            creativeActionStatus.setExpectedElement(elementObj);
            creativeActionStatus.setElement(elementRef);
            creativeActionStatus.setStatus(false);
            creativeActionStatus.setExpectedResult(pixelString);
            creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
            // Expected distances in pixels, derived from the percentages; they stay 0.0 for sides
            // absent from the map.
            double leftdistance1=0.0 , rightdistance1= 0.0 , topdistance1= 0.0, bottomdistance1 = 0.0;
            int count=0;
            // Collects the matched sides with their expected pixel values; on a pass it replaces
            // the pixel string as the reported expected result.
            String expectedDistance="";
            if (!testdata.isEmpty() && !pixelString.isEmpty()) {
                System.out.println("inside if for map");
                if (map.get("top")!=null) {
                    // Top and bottom percentages scale the reference height and left and right
                    // scale its width; e.g. height 200 at 10% expects 20.0. The match uses exact
                    // double equality.
                    topdistance1 = (rectangleRef.getEleHeight() * map.get("top")) / 100;
                    if (topDistance == topdistance1) {
                        expectedDistance =  expectedDistance + "top " + topdistance1;
                        count++;
                    }
                }

                if (map.get("left")!=null) {
                    leftdistance1 = (rectangleRef.getEleWidth() * map.get("left")) / 100;
                    if (leftDistance ==leftdistance1) {
                        count++;
                        expectedDistance =  expectedDistance + " left" + leftdistance1;
                    }
                }

                if (map.get("right")!=null) {
                    rightdistance1 = (rectangleRef.getEleWidth() * map.get("right")) / 100;
                    if (rightDistance == rightdistance1) {
                        expectedDistance =  expectedDistance + " right" + rightdistance1;
                        count++;
                    }
                }
                if (map.get("bottom")!=null) {
                    bottomdistance1 = (rectangleRef.getEleHeight() * map.get("bottom")) / 100;
                    if (bottomDistance == bottomdistance1) {
                        count++;
                        expectedDistance =  expectedDistance + " bottom" + bottomdistance1;
                    }
                }
                // Same "~" rule as the pixel version: count and the matched text restart so the
                // tolerance pass alone decides.
                if (pixelString.startsWith("~")) {
                    // approximate match replaces the exact count so an exact hit is not counted twice
                    count = 0;
                    expectedDistance = "";
                    // The deviation is in pixels and is applied to the converted distance, not to
                    // the percentage.
                    double deviation = CreativeTestUtil.getDefaultDeviation();
                    if (map.get("top")!=null) {
                        topdistance1 = (rectangleRef.getEleHeight() * map.get("top")) / 100;
                        if (topDistance >= topdistance1 - deviation && topDistance <= topdistance1 + deviation) {
                            count++;
                            expectedDistance =  expectedDistance + "top " + topdistance1;
                        }
                    }
                    if (map.get("left")!=null) {
                        leftdistance1 = (rectangleRef.getEleWidth() * map.get("left")) / 100;
                        if (leftDistance >= leftdistance1 - deviation && leftDistance <= leftdistance1 + deviation) {
                            count++;
                            expectedDistance =  expectedDistance + " left" + leftdistance1;
                        }
                    }

                    if (map.get("right")!=null) {
                        rightdistance1 = (rectangleRef.getEleWidth() * map.get("right")) / 100;
                        if (rightDistance >= rightdistance1 - deviation && rightDistance <= rightdistance1 + deviation) {
                            count++;
                            expectedDistance =  expectedDistance + " right" + rightdistance1;
                        }
                    }
                    if (map.get("bottom")!=null) {
                        bottomdistance1 = (rectangleRef.getEleHeight() * map.get("bottom")) / 100;
                        if (bottomDistance >= bottomdistance1 - deviation && bottomDistance <= bottomdistance1 + deviation) {
                            count++;
                            expectedDistance =  expectedDistance + " bottom" + bottomdistance1;
                        }
                    }
                }

                // Same all-entries rule as verifyLayoutOn, but the expected result becomes the
                // list of matched sides and their computed pixel distances.
                if(map.size()>0 && map.size()==count){
                    creativeActionStatus.setStatus(true);
                    creativeActionStatus.setExpectedResult(expectedDistance);
                    creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
                }
            } else if (leftDistance >= 0 && rightDistance >= 0 && topDistance >= 0 && bottomDistance >= 0) {
                creativeActionStatus.setStatus(true);
                creativeActionStatus.setExpectedResult(pixelString);
                creativeActionStatus.setActualResult("left " + leftDistance + " top" + topDistance + " right" + rightDistance + " bottom" + bottomDistance);
            }
            return creativeActionStatus;
        } catch (Exception e) {
            creativeActionStatus.setExpectedElement(null);
            creativeActionStatus.setStatus(false);
            creativeActionStatus.setExpectedResult(pixelString);
            creativeActionStatus.setActualResult(e.getMessage());
            creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
            return creativeActionStatus;
        }
    }
}
