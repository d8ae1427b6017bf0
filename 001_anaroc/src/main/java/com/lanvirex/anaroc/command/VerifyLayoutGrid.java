/*
 * Checks that the elements matched by one XPath form a grid of an expected shape.
 * executeWithSelenium confirms the locator exists, calls verifyGrid with the step value and
 * options, and turns its boolean into PASSED or FAILED with a fixed message. verifyGrid counts
 * distinct top and left coordinates as rows and columns. A pixel gap pattern can let it accept
 * extra distinct coordinates, and it can check how full the last row or column is. The step passes
 * only if every criterion returned by CreativeTestUtil.getRowColumnDF is met.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CreativeTestUtil;
import com.lanvirex.anaroc.util.ElementCoordinates;
import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.UnreachableBrowserException;

public class VerifyLayoutGrid extends Command {
    public VerifyLayoutGrid(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }
    /**
     * Built with no status; every path of executeWithSelenium sets one before returning it.
     */
    Result actionResult = Result.builder().build();
    @Override
    protected Result executeWithSelenium() {
        actionResult.setErrorMessage("Expected text is :" + getValue().trim());
        getValue();
        try {
            final String objLocator = getXpath();
            final String testData= getValue();
            final String expectedResult=getOptions();
            if (isElementExist(objLocator)) {
                // Whichever way verifyGrid returns, the messages it wrote are replaced here.
                if (verifyGrid(objLocator, testData, expectedResult)) {
                    actionResult.setStatus(Status.PASSED);
                    actionResult.setErrorMessage(String.valueOf(SeleniumConstants.LAYOUT_VERIFICATION_SUCCESS));
                } else {
                    actionResult.setStatus(Status.FAILED);
                    actionResult.setErrorMessage(String.valueOf(SeleniumConstants.LAYOUT_VERIFICATION_FAIL));
                }
            } else {
                actionResult.setStatus(Status.FAILED);
                actionResult.setErrorMessage("Element does not exist");
            }
        } catch (org.openqa.selenium.remote.UnreachableBrowserException e) {
            actionResult.setErrorMessage(String.valueOf(SeleniumConstants.BROWSER_FAILURE));
            actionResult.setStatus(Status.FAILED);
        } catch (Exception e) {
            actionResult.setStatus(Status.FAILED);
            actionResult.setErrorMessage("Exception occurred: " + e.getMessage());
        }
        return actionResult;
    }

    public boolean verifyGrid(String objLocator,String testData,String expectedResult){
        String pixelPattern=null;
        String expResult=expectedResult;
        // an optional pixel pattern follows the first '-'
        if(expectedResult.contains("-")) {
           // Example: options "A-B" give expResult "A" and pixelPattern "B". Without a '-',
           // pixelPattern stays null, which turns off the gap rule below.
           pixelPattern = expectedResult.substring(expectedResult.indexOf('-') + 1);
           expResult = expectedResult.substring(0, expectedResult.indexOf('-'));
        }

        boolean flag=Boolean.FALSE;
        try {
            List<WebElement> elements = getElements(objLocator);
            // Each map is keyed by a distinct top or left coordinate and counts the elements at
            // it. TreeMap keeps keys ascending, so firstKey is the topmost row and lastKey the
            // bottom one. Tops 10, 10, 50 give {10=2, 50=1}, two rows.
            TreeMap<Integer, Integer> topmap = new TreeMap<Integer, Integer>();
            TreeMap<Integer, Integer> leftmap = new TreeMap<Integer, Integer>();
            for (int i = 0; i < elements.size(); i++) {

                ElementCoordinates obj = new ElementCoordinates(elements.get(i));
                Integer top= obj.getEleY();
                Integer left= obj.getEleX();
                Integer rowcount = topmap.get(top);
                Integer columcount = leftmap.get(left);
                if (rowcount == null) {
                    topmap.put(top, 1);
                } else {
                    topmap.put(top, ++rowcount);
                }
                if (columcount == null) {
                    leftmap.put(left, 1);
                } else {
                    leftmap.put(left, ++columcount);
                }
            }
            int count = 0,row=0,col=0;
            // The second message replaces the first, and both are replaced after verifyGrid
            // returns.
            actionResult.setErrorMessage("row map" + topmap.toString());
            actionResult.setErrorMessage("column map" + leftmap.toString());
            Map<String,String> mapRowColumDf=CreativeTestUtil.getRowColumnDF(testData,expResult);
            if(mapRowColumDf.get("row")!=null) {
                row = Integer.parseInt( mapRowColumDf.get("row"));
                // An exact count of distinct tops meets the row criterion.
                if (topmap.size() == row) {
                    count = count + 1;
                }
                else if(topmap.size()>row && null!=pixelPattern){
                    int topmapfirstkey=topmap.firstKey();
                    int count1=1;
                    // This removes the first key from topmap itself, so the lr check below sees
                    // the map without it; if that leaves it empty, lastKey there throws and
                    // verifyGrid returns false.
                    topmap.remove(topmap.firstKey());
                    Set<Map.Entry<Integer,Integer>> set=topmap.entrySet();
                    Iterator<Map.Entry<Integer,Integer>> itr=set.iterator();
                    while (itr.hasNext()) {
                        Map.Entry<Integer,Integer> entry=itr.next();
                        int key=entry.getKey();
                        int uiDistance=key-topmapfirstkey;
                        if(CreativeTestUtil.evaluteInequalities(uiDistance,CreativeTestUtil.getPixcelproperty(pixelPattern))){
                            count1=count1+1;
                        }
                        // The baseline moves to every key, whether its gap passed or not, so each
                        // gap is measured from the immediately preceding top.
                        topmapfirstkey=key;
                    }
                    if(count1==row)
                        count = count + 1 ;
                }
            }
            // Columns use the same two rules on left coordinates.
            if(mapRowColumDf.get("column")!=null) {
                col =Integer.parseInt(mapRowColumDf.get("column"));
                if (leftmap.size() == col) {
                    count = count + 1;
                }
                else if(leftmap.size()>col && null!=pixelPattern){
                    int leftmapfirstkey=leftmap.firstKey();
                    int count1=1;
                    leftmap.remove(leftmap.firstKey());
                    Set<Map.Entry<Integer,Integer>> set=leftmap.entrySet();
                    Iterator<Map.Entry<Integer,Integer>> itr=set.iterator();
                    while (itr.hasNext()) {
                        Map.Entry<Integer,Integer> entry=itr.next();
                        int key=entry.getKey();
                        int uiDistance=key-leftmapfirstkey;
                        if(CreativeTestUtil.evaluteInequalities(uiDistance,CreativeTestUtil.getPixcelproperty(pixelPattern))){
                            count1=count1+1;
                        }
                        leftmapfirstkey=key;
                    }
                    if(count1==col)
                        count = count + 1 ;
                }
            }
            if(mapRowColumDf.get("df")!=null)
            {
                String df= mapRowColumDf.get("df");
                // For lr the bottom row must hold between 1 and col elements; col stays 0 unless a
                // column criterion was given, so this then fails. lc mirrors it for the rightmost
                // column against row.
                if(df.equalsIgnoreCase("lr"))
                {
                    if(topmap.get(topmap.lastKey())>=1 && topmap.get(topmap.lastKey())<=col)
                        count=count+1;
                }
                else if(df.equalsIgnoreCase("lc"))
                {
                    if(leftmap.get(leftmap.lastKey())>=1 && leftmap.get(leftmap.lastKey())<=row)
                        count=count+1;
                }
            }
            // count must equal the number of parsed entries, so an unknown df value, or any map
            // entry no check above handles, makes the grid fail.
            if(mapRowColumDf.size()==count)
                flag=Boolean.TRUE;
        }catch(Exception e) {
            actionResult.setErrorMessage("Element not present");
        }
        return flag;
    }
}
