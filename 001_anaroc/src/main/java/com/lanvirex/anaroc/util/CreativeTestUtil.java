package com.lanvirex.anaroc.util;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.SubStepResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * CreativeTestUtil.java :Utility class to maintain common methods for creative testing
 */

public class CreativeTestUtil {
    private  CreativeTestUtil() {
    }
    private static final String JS_GET_VIEWPORT_WIDTH = "var width = undefined; if (window.innerWidth) {width = window.innerWidth;} else if (document.documentElement && document.documentElement.clientWidth) {width = document.documentElement.clientWidth;} else { var b = document.getElementsByTagName('body')[0]; if (b.clientWidth) {width = b.clientWidth;}};return width;";

    private static final String JS_GET_VIEWPORT_HEIGHT = "var height = undefined;  if (window.innerHeight) {height = window.innerHeight;}  else if (document.documentElement && document.documentElement.clientHeight) {height = document.documentElement.clientHeight;}  else { var b = document.getElementsByTagName('body')[0]; if (b.clientHeight) {height = b.clientHeight;}};return height;";


    private static final String WEB_ELEMENT_NOT_PRESENT = "web element not present";

  
    private static final String EQUAL = "equal";
    
    private static final String DASH_SEP ="\\s*-\\s*";
    private static final String RANGE = "range";
   
    private static final String X_SEP="\\s*x\\s*";
    private static final String LAYOUT_VERIFICATION_SUCCESS= "Layout verification successful";
    private static final String LAYOUT_VERIFICATION_FAIL= "Layout verification failed";

    /**
     * method used to decide whether it's multiple expectedresult are
     * available (example key : value ; key : value)
     *
     * @param string it's pass one single expected value from CSV (eg
     *               expectedResult for single step in expected result column
     *               padding-left:8px;padding-right:8px)
     * @return true if more than one values in expectedResult cell
     */
    public static boolean isMultipleResult(final String string) {
        // Entries are separated by ";", so "a:1;b:2" counts as multiple, while a single entry or
        // "a:1;" does not, because trailing empty parts are dropped.
        String[] expectedResults = string.split("\\s*;\\s*");
        if (expectedResults.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * to get list of  available expectedresult  from CSV (example :  list [key : value ,key : value])
     *
     * @param string it's pass one single expected value from CSV (eg
     *               expectedResult for single step in expected result column
     *               padding-left:8px;padding-right:8px)
     * @return list of expected key and values
     */
    public static List<String> getExpectedResultList(final String string) {
        return Arrays.asList(string.split("\\s*;\\s*"));
    }

    /**
     * to get the  key specified in testdata/input.json
     *
     * @param key it's pass key from testdata.json (for padding-left it should be #padding-left#)
     * @return extracted key without #
     */
    public static String getKey(final String key) {
        // The key is read between the first and last '#'. For example, "#padding-left#8px" gives
        // "padding-left". Without two '#' signs, this either throws or returns an empty key.
        return key.substring(key.indexOf('#') + 1, key.lastIndexOf('#')).trim();
    }


    /**
     * to get the Pixel string from testdata.json and for the key
     *
     * @param key it's pass key from testdata.json (for padding-left it should be#padding-left#8px)
     * @return return pixel value from testdata.json
     */
    public static String getPixelString(final String key) {
        // Returns everything after the last '#', or the whole string if there is none.
        return key.substring(key.lastIndexOf('#') + 1);
    }


    /**
     * this method is used to extract the numeric value from string
     *
     * @param string pixel string from testdata.json or css value (offsetlwidth +2px)
     * @return the pixel value (if -2 means -2 and +2 means +2)
     */
    public static int getPixelValue(final String string) {
        // Only the first signed number is taken, so "-2.7px" gives -2 (the fraction is truncated
        // toward zero). "1px 2px" gives 1, and a string with no digits gives 0.
        String rpattern = "\\-{0,1}\\d+(\\.\\d+){0,1}";
        Pattern pattern = Pattern.compile(rpattern);
        Matcher regex = pattern.matcher(string);
        int pixelValue = 0;
        if (regex.find()) {
            String pixel = regex.group(0);
            if (pixel.contains(".")) {
                Double d = Double.parseDouble(pixel);
                pixelValue = d.intValue();
            } else {
                pixelValue = Integer.parseInt(pixel);
            }
        }
        return pixelValue;
    }

    /**
     * used to get the pixel css value for the Web element passed as a parameter
     *
     * @param webElement only visibile web element should be passed
     * @param styleElement css name like line-height
     * @return Px value of the passed webelement
     */
    public static int getPixcelsForStyle(final WebElement webElement, final String styleElement) {
        String pixcels;
        try {
            pixcels = webElement.getCssValue(styleElement);
            return getPixelValue(pixcels);
        } catch (final NumberFormatException e) {
            return 0;
        }
    }
    /**
     * used to calculate the actual available height of the web element (Section between top to bottom border)
     *
     * @param webElement only visibile web element should be passed(the web element will be the parent of the content)
     * @return actual available height of a div in px (without border and padding height).
     */
    public static int getActualHeightOfObject(WebElement webElement) {
        Rectangle rectangleRef = webElement.getRect();
        int borderedDivHeight;
        try {
            // Height minus top and bottom border and padding. For example, a height of 100 with
            // 1px borders and 8px padding gives 100 - (2 + 16) = 82. Any exception while reading
            // CSS yields 0.
            int totalBorderHeight = getPixelValue(webElement.getCssValue("border-top-width")) + getPixelValue(webElement.getCssValue("border-bottom-width"));
            int totalpaddingHeight = getPixelValue(webElement.getCssValue("padding-top")) + getPixelValue(webElement.getCssValue("padding-bottom"));
            borderedDivHeight = rectangleRef.getHeight() - (totalBorderHeight + totalpaddingHeight);
            return borderedDivHeight;
        } catch (final Exception e) {
            return 0;
        }
    }
    /**
     * used to calculate the actual available width of the web element (Section between left to right border)
     *
     * @param webElement only visibile web element should be passed(the web element will be the parent of the content)
     * @return actual available width of a div in px (without border and padding width).
     */
    public static int getActualWidthOfObject(WebElement webElement) {
        Rectangle rectangleRef = webElement.getRect();
        int borderedDivWidth;
        try {
            // Width minus left and right border and padding. For example, a width of 200 with 2px
            // borders and 10px padding gives 200 - (4 + 20) = 176.
            int totalBorderWidth = getPixelValue(webElement.getCssValue("border-left-width")) + getPixelValue(webElement.getCssValue("border-right-width"));
            int totalpaddingWidth = getPixelValue(webElement.getCssValue("padding-left")) + getPixelValue(webElement.getCssValue("padding-right"));
            borderedDivWidth = rectangleRef.getWidth() - (totalBorderWidth + totalpaddingWidth);
            return borderedDivWidth;
        } catch (final Exception e) {
            return 0;
        }
    }
    /**
     * used to get the actual X value of a Web Element (inside left border and padding)
     *
     * @param webElement only visibile web element should be passed
     * @return actual X position w.r.t. Border to left
     */
    public static int getActualX(WebElement webElement) {
        Rectangle rectangleRef = webElement.getRect();
        int borderedDivX;
        try {
            int BorderWidth = getPixelValue(webElement.getCssValue("border-left-width"));
            int paddingWidth = getPixelValue(webElement.getCssValue("padding-left"));
            // Moves the origin past the left border and padding. For example, x = 50 with a 1px
            // border and 8px padding gives 59.
            borderedDivX = rectangleRef.getX() + BorderWidth + paddingWidth;
            return borderedDivX;
        } catch (final Exception e) {
            return 0;
        }
    }
    /**
     * used to get the actual Y value of a Web Element (inside top border and padding)
     *
     * @param webElement only visibile web element should be passed
     * @return actual Y position w.r.t. Border to top
     */
    public static int getActualY(WebElement webElement) {
        Rectangle rectangleRef = webElement.getRect();
        int borderedDivY;
        try {
            int BorderHeight = getPixelValue(webElement.getCssValue("border-top-width"));
            int paddingHeight = getPixelValue(webElement.getCssValue("padding-top"));
            // Moves the origin past the top border and padding, the same way getActualX does for
            // the left side.
            borderedDivY = rectangleRef.getY() + BorderHeight + paddingHeight;
            return borderedDivY;
        } catch (final Exception e) {
            return 0;
        }
    }

    /**
     * method to parse the pixel string into its condition, value or range and unit
     *
     * @param pixelString its the last part of the key from testdata.json (example: #testdata# ~2px, gte 150px, #testdata# 2px)
     * @return return PixelPropertry object
     */
    public static PixelPropertry getPixcelproperty(final String pixelString) {
        Matcher regex;
        int defaultDeviation = getDefaultDeviation();
        int overideDiviation = 0;
        PixelPropertry pixelProperties = new PixelPropertry();
        // Groups: 1 is the optional condition (~, gte, gt, lte, lt), 2 is a single number or an "a
        // - b" range, 5 is the unit, and 6 is an optional "~N<unit>" deviation override. Because
        // the unit is required, a plain number such as "8" falls through to the else branch.
        Pattern pattern = Pattern.compile(CATSRegex.PIXEL_PATTERN);
        regex = pattern.matcher(pixelString);
        String[] enqualityConditions = {"gte", "gt", "lte", "lt"};
        List<String> enqualityConditionList = Arrays.asList(enqualityConditions);

        // The blocks below run in order and later ones overwrite earlier settings, so "~10px"
        // first becomes EQUAL 10 and then RANGE 8..12 (default deviation 2), and "10px ~5px" ends
        // as RANGE 5..15.
        if (regex.find()) {
            if (regex.group(1) != null && enqualityConditionList.contains(regex.group(1))
                    && regex.group(2) != null && !regex.group(2).contains("-")) {
                pixelProperties.setFixedValue(Integer.parseInt(regex.group(2).trim()));
                pixelProperties.setInequalityCondition(regex.group(1).trim());
            }
            if (regex.group(1) == null && regex.group(2) != null
                    && !regex.group(2).contains("-")) {
                pixelProperties.setFixedValue(Integer.parseInt(regex.group(2).trim()));
                pixelProperties.setInequalityCondition(EQUAL);
            }
            // A range keeps its bounds as given, so "10-20px" gives 10..20 and "gte 10-20px" is
            // still treated as a range, because the first block skips values containing "-".
            if (regex.group(2) != null && regex.group(2).contains("-")) {
                String[] range = regex.group(2).split(DASH_SEP);
                pixelProperties.setLowerRange(Integer.parseInt(range[0]));
                pixelProperties.setUpperRange(Integer.parseInt(range[1]));
                pixelProperties.setInequalityCondition(RANGE);
            }
            if (regex.group(1) != null && regex.group(1).contains("~") && regex.group(2) != null) {
                if (regex.group(2) != null && regex.group(2).contains("-")) {
                    String[] range = regex.group(2).split(DASH_SEP);
                    pixelProperties.setLowerRange(Integer.parseInt(range[0]) - defaultDeviation);
                    pixelProperties.setUpperRange(Integer.parseInt(range[1]) + defaultDeviation);
                    pixelProperties.setInequalityCondition(RANGE);
                } else {
                    pixelProperties.setLowerRange(Integer.parseInt(regex.group(2).trim()) - defaultDeviation);
                    pixelProperties.setUpperRange(Integer.parseInt(regex.group(2).trim()) + defaultDeviation);
                    pixelProperties.setInequalityCondition(RANGE);
                }

            }
            // An explicit trailing deviation wins over the default one, because it is applied
            // last; for example "~10px ~3px" gives 7..13, not 8..12.
            if (regex.group(6) != null && regex.group(6).contains("~") && regex.group(2) != null) {
                overideDiviation = getPixelValue(regex.group(6));
                if (regex.group(2) != null && regex.group(2).contains("-")) {
                    String[] range = regex.group(2).split(DASH_SEP);
                    pixelProperties.setLowerRange(Integer.parseInt(range[0]) - overideDiviation);
                    pixelProperties.setUpperRange(Integer.parseInt(range[1]) + overideDiviation);
                    pixelProperties.setInequalityCondition(RANGE);
                } else {
                    pixelProperties.setLowerRange(Integer.parseInt(regex.group(2).trim()) - overideDiviation);
                    pixelProperties.setUpperRange(Integer.parseInt(regex.group(2).trim()) + overideDiviation);
                    pixelProperties.setInequalityCondition(RANGE);
                }

            }
            // Without a matched condition or number (for example just "px"), no condition is set,
            // and the unit is the only field filled in.
            pixelProperties.setUnit(regex.group(5));

        } else {
            // This is the fallback for values without a recognised unit, for example "8;" or "8PX"
            // (before lower-casing). Any other text throws NumberFormatException to the caller.
            pixelProperties.setFixedValue(Integer.parseInt(pixelString.toLowerCase().replaceAll(";", "").replaceAll("px", "").trim()));
            pixelProperties.setInequalityCondition(EQUAL);
        }

        return pixelProperties;
    }

    /**
     * @return default deviation value
     */
    public static int getDefaultDeviation() {
        return 2;
    }

    /**
     * to compare a distance using Inequalities method
     *
     * @param UIDistance    Distance in pixel in UI to compare
     * @param pixelProperty Provide the distance in pixpelProperty object
     * @return returns true/false
     */
    public static boolean evaluteInequalities(int UIDistance, final PixelPropertry pixelProperty) {
        boolean flag = false;

        // If the condition is null, for example a value such as "px" with no number, this throws
        // NullPointerException. An unknown condition goes to the default branch and passes any
        // non-negative distance.
        switch (pixelProperty.getInequalityCondition().toLowerCase()) {
            case EQUAL:
                if (UIDistance == pixelProperty.getFixedValue()) {
                    flag = true;
                }
                break;
            case "gte":
                if (UIDistance >= pixelProperty.getFixedValue()) {
                    flag = true;
                }
                break;
            case "gt":
                if (UIDistance > pixelProperty.getFixedValue()) {
                    flag = true;
                }
                break;
            case "lte":
                if (UIDistance <= pixelProperty.getFixedValue()) {
                    flag = true;
                }
                break;
            case "lt":
                if (UIDistance < pixelProperty.getFixedValue()) {
                    flag = true;
                }
                break;
            case RANGE:
                if (UIDistance >= pixelProperty.getLowerRange() && UIDistance <= pixelProperty.getUpperRange()) {
                    flag = true;
                }
                break;
            default:
                if (UIDistance >= 0) {
                    flag = true;
                }
                break;
        }

        return flag;
    }

    /**
     * @param testdata    Position (x and y)
     * @param pixelString Value in px
     * @return a map contains position and distance in px
     */
    public static Map<String, Integer> getPositionAndPixel(final String testdata, final String pixelString) {
        Map<String, Integer> map = new HashMap<>();
        String[] testdataArray;
        String[] pixcelArray;
        // if the two param passed are with some value then only continue,
        // else return null. also the result will be in upper case convert it into lower.
        if (!testdata.isEmpty() && !pixelString.isEmpty()) {
            // Names and values are paired by position. For example, "top - left" with "10px - 5px"
            // gives {top=10, left=5}. Extra names without a matching value are dropped, and null
            // is returned when either input is empty.
            testdataArray = testdata.split(DASH_SEP);
            pixcelArray = pixelString.split(DASH_SEP);
            for (int j = 0; j < testdataArray.length; j++) {

                if (j < pixcelArray.length) {
                    map.put(testdataArray[j].toLowerCase(), getPixelValue(pixcelArray[j]));
                }
            }
            return map;
        }
        return null;
    }

    /**
     * @param testdata    Position (x and y)
     * @param pixelString Value in px
     * @return a map contains position and distance in percentage
     */
    public static Map<String, Double> getPositionAndPixelPercentage(final String testdata, final String pixelString) {
        Map<String, Double> map = new HashMap<>();
        String[] testdataArray;
        String[] pixcelArray;
        if (!testdata.isEmpty() && !pixelString.isEmpty()) {
            // This works the same as getPositionAndPixel, but uses getPercentage, so signs are
            // ignored and decimals are kept. For example, "-12.5%" gives 12.5.
            testdataArray = testdata.split(DASH_SEP);
            pixcelArray = pixelString.split(DASH_SEP);
            for (int j = 0; j < testdataArray.length; j++) {
                if (j < pixcelArray.length) {
                    map.put(testdataArray[j].toLowerCase(), getPercentage(pixcelArray[j]));
                }
            }
            return map;
        }
        return null;
    }

    /**
     * to set specific viewport size
     *
     * @param driver    Remote web driver
     * @param dimension Dimension string XxY
     */
    public static void setViewPort(final RemoteWebDriver driver, final String dimension) {
        String[] parameter = dimension.split(X_SEP);
        // The window size includes browser chrome, so after setting it the size is corrected by
        // the chrome overhead (window size minus viewport) so that the viewport ends up near the
        // requested size. For example, a request of 1000x800 with a viewport of 985x700 is resized
        // to 1015x900.
        driver.manage().window().setPosition(new Point(0, 0));
        driver.manage().window().setSize(new Dimension(Integer.parseInt(parameter[0]), Integer.parseInt(parameter[1])));
        final Dimension browserSize = driver.manage().window().getSize();
        final Dimension actualViewportSize = getViewportSize(driver);
        driver.manage().window().setSize(new Dimension((2 * browserSize.width) - actualViewportSize.getWidth(),
                (2 * browserSize.height) - actualViewportSize.getHeight()));

    }

    protected static Dimension getViewportSize(final WebDriver driver) {
        final int width = extractViewportWidth(driver);
        final int height = extractViewportHeight(driver);

        return new Dimension(width, height);
    }

    protected static int extractViewportWidth(final WebDriver driver) {
        final JavascriptExecutor js = (JavascriptExecutor) driver;
        // Fails with a parse error if the script returns undefined or a fractional value.
        return Integer.parseInt(js.executeScript(JS_GET_VIEWPORT_WIDTH).toString());
    }

    protected static int extractViewportHeight(final WebDriver driver) {
        final JavascriptExecutor js = (JavascriptExecutor) driver;
        return Integer.parseInt(js.executeScript(JS_GET_VIEWPORT_HEIGHT).toString());
    }


    /**
     * get Viewport dimension fro remote web diver
     *
     * @param driver remote web driver
     * @return dimension
     */
    public static Dimension getViewPortDimension(final RemoteWebDriver driver) {
        return getViewportSize(driver);
    }

    /**
     * convert string into decimal ex px or%
     *
     * @param data string
     * @return numeric value of string
     */
    public static double getPercentage(final String data) {
        // Takes the first unsigned number, so "-3.5%" gives 3.5. If no digits are found, the
        // result is 0.
        Pattern pt = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher m = pt.matcher(data);
        double d = 0;
        try {
            if (m.find()) {
                d = Double.parseDouble(m.group(0));
            }
        } catch (NumberFormatException e) {
            d = 0;
        }
        return d;
    }

    public static boolean patternMatch(String regexPattern, String originalStr) {
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher regex = pattern.matcher(originalStr);
        return regex.find();
    }

    /**
     * method to get row x column or Display frequency
     *
     * @param testdata       names separated by x
     * @param expectedResult values separated by x
     * @return a map of lower-cased name to value, or null if either input is empty
     */
    public static Map<String, String> getRowColumnDF(final String testdata, final String expectedResult) {
        Map<String, String> map = new HashMap<>();
        String[] testdataArray;
        String[] expectedResultArray;
        // if the two param passed are with some value then only continue,
        // else return null. also the result will be in upper case convert it into lower.
        if (!testdata.isEmpty() && !expectedResult.isEmpty()) {
            // Names and values are split on "x". For example, "row x column" with "2 x 3" gives
            // {row=2, column=3}.
            testdataArray = testdata.split(X_SEP);
            expectedResultArray = expectedResult.split(X_SEP);
            for (int j = 0; j < testdataArray.length; j++) {
                if (j < expectedResultArray.length) {
                    map.put(testdataArray[j].toLowerCase(), expectedResultArray[j]);
                }
            }
            return map;
        }
        return null;
    }

    /**
     * set creative Action Result to step result
     *
     * @param creativeActionResult
     * @param list
     * @param testdata
     * @param expectedResult
     * @param actionResult
     */
    public static void setSubStepCreativeResult(final List<CreativeActionStatus> creativeActionResult,
                                                final List<String> list, final String testdata, String expectedResult, final Result actionResult) {
        for (int i = 0; i < creativeActionResult.size(); i++) {
            SubStepResult substep = new SubStepResult();
            substep.setExpectedResult(expectedResult);
            substep.setTestData(testdata);
            // xpath monitoring
            substep.setExpectedElement(creativeActionResult.get(i).getExpectedElement() == null ? "" : creativeActionResult.get(i).getExpectedElement().getText());
            substep.setElement(creativeActionResult.get(i).getElement() == null ? "" : creativeActionResult.get(i).getElement().getText());
            // status of substep
            if (creativeActionResult.get(i).getStatus()) {
                substep.setPassed();
                substep.setActualResult(LAYOUT_VERIFICATION_SUCCESS);
            } else {
                substep.setFailureCode(creativeActionResult.get(i).getFailureCode());
                substep.setFailed();
                String actualDistance = "( Actual Result is " + creativeActionResult.get(i).getActualResult() + " )";
                substep.setActualResult(LAYOUT_VERIFICATION_FAIL + actualDistance);
            }
            // When the expected list lines up one-to-one with the results, each result takes its
            // own list entry. Otherwise the entry falls back to the result's own expected text,
            // and that text is carried over to the next iteration.
            if (list.size() == creativeActionResult.size()) {
                substep.setExpectedResult(list.get(i));

            } else {
                substep.setExpectedResult(expectedResult);
                expectedResult = creativeActionResult.get(i).getExpectedResult();
                if (!expectedResult.isEmpty()) {
                    substep.setExpectedResult(expectedResult);
                }
            }

            actionResult.addSubstep(substep);
        }
    }


    /**
     * set creative Action Result to step result
     *
     * @param creativeActionResult
     * @param testdata
     * @param expectedResult
     * @param actionResult
     */
    public static void setSubStepCreativeResult(final List<CreativeActionStatus> creativeActionResult, final String testdata, final String expectedResult, final Result actionResult) {
        for (int i = 0; i < creativeActionResult.size(); i++) {
            SubStepResult substep = new SubStepResult();
            substep.setExpectedResult(expectedResult);
            substep.setTestData(testdata);
            // xpath monitoring
            substep.setExpectedElement(creativeActionResult.get(i).getExpectedElement().getText());
            substep.setElement(creativeActionResult.get(i).getElement().getText());
            // status of substep
            if (creativeActionResult.get(i).getStatus()) {
                substep.setPassed();
            } else {
                substep.setFailureCode(creativeActionResult.get(i).getFailureCode());
                substep.setFailed();
            }
            substep.setActualResult(creativeActionResult.get(i).getActualResult());
            substep.setExpectedResult(expectedResult);
            String expectedResult1 = creativeActionResult.get(i).getExpectedResult();
            if (!expectedResult1.isEmpty()) {
                substep.setExpectedResult(expectedResult1);
            } else {
                substep.setExpectedResult(expectedResult);
            }
            actionResult.addSubstep(substep);
        }

    }


    /**
     * to get the attribute value from web element after comparing with inputData
     *
     * @param elements       if multiple passed then the loop will be iterated
     * @param testdata       property name to fetch from web element
     * @param expectedResult expected value of property
     * @param isAttribute    true to read attributes, false to read css values
     * @return status and actual propert value will be set here
     */
    public static List<CreativeActionStatus> verifyAttributeOrCSSValue(List<WebElement> elements, String testdata, String expectedResult, boolean isAttribute) {
        List<CreativeActionStatus> creativeAtionStatusList = new ArrayList<>();
        String[] prop = null;
        HashMap<String, String> mapInput = new HashMap<>();
        HashMap<String, String> mapRuntime = new HashMap<>();

        // An entry of the form "name: value" names the property itself. A bare value uses testdata
        // as the name, so several bare values overwrite each other under the same key. CSS names
        // are lower-cased, while attribute names keep their case.
        for (String keyVal : expectedResult.split("\\s*;\\s*")) {
            prop = keyVal.split("\\s*:\\s*", 2);
            String propName = "";
            if (prop.length == 2) {
                propName = isAttribute ? prop[0].trim() : prop[0].trim().toLowerCase();

            } else {
                propName = isAttribute ? testdata.trim() : testdata.trim().toLowerCase();
            }
            if (prop.length > 1) {
                mapInput.put(propName, prop[1].trim());
            } else {
                mapInput.put(propName, prop[0].trim());
            }

        }

        boolean finalCreativeStatus;
        for (WebElement element : elements) {
            CreativeActionStatus creativeActionStatus = new CreativeActionStatus();
            try {
                finalCreativeStatus = true;
                ArrayList<String> failedProps = new ArrayList<>();
                for (Map.Entry<String, String> entrySet : mapInput.entrySet()) {
                    String runtimeVal = element.getText();
                    if (isAttribute) {
                        runtimeVal = element.getAttribute(entrySet.getKey());
                    } else {
                        runtimeVal = element.getCssValue(entrySet.getKey());
                    }
                    // mapRuntime is shared across all elements, so the actual result string of
                    // later elements also holds values read for earlier ones.
                    mapRuntime.put(entrySet.getKey(), runtimeVal);
                    // Values written as a pixel expression are compared numerically using
                    // getPixcelproperty. Any other value must match the runtime value as text,
                    // ignoring case.
                    if (patternMatch(CATSRegex.PIXEL_PATTERN, entrySet.getValue())) {
                        int extractPixel = getPixelValue(runtimeVal);
                        if (!evaluteInequalities(extractPixel, getPixcelproperty(entrySet.getValue()))) {
                            finalCreativeStatus = false;
                            failedProps.add(entrySet.getKey());
                        }
                        continue;
                    }
                    if (!runtimeVal.equalsIgnoreCase(entrySet.getValue().trim())) {
                        finalCreativeStatus = false;
                        failedProps.add(entrySet.getKey());
                    }
                }
                String failureMsg = "";
                if (!finalCreativeStatus) {
                    creativeActionStatus.setFailureCode("CreativeFailure");
                    if (failedProps.size() == 1) {
                        failureMsg = failedProps.toString() + " is not as expected. ";
                    } else if (failedProps.size() > 1) {
                        failureMsg = failedProps.toString() + " are not as expected. ";
                    }
                }
                creativeActionStatus.setStatus(finalCreativeStatus);
                creativeActionStatus.setExpectedResult(mapInput.toString());
                creativeActionStatus.setActualResult(failureMsg + mapRuntime.toString());
                creativeActionStatus.setExpectedElement(element);
                creativeActionStatus.setElement(element);
            } catch (Exception e) {
                creativeActionStatus.setExpectedResult(expectedResult);
                creativeActionStatus.setActualResult(e.getMessage());
                creativeActionStatus.setFailureCode(e.getClass().getSimpleName());
                creativeActionStatus.setExpectedElement(element);
                creativeActionStatus.setElement(element);
            } finally {
                creativeAtionStatusList.add(creativeActionStatus);
            }
        }
        return creativeAtionStatusList;
    }


}
