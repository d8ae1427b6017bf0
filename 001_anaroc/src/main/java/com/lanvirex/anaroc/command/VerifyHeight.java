/*
 * Compares the rendered height of the element at the XPath with the expected value from
 * getValue(). A mismatch fails with the actual height, and any exception fails the step.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyHeight extends Command{
	  public VerifyHeight(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		    super(stepDefinition, webDriver, xPaths, allArgs);
		  }

		  @Override
		  protected Result executeWithSelenium() {
		    try {
		      String xpath = getXpath();
		      String data = getValue();
		      WebElement element = getElement(xpath);
		      // The height is the WebDriver size in whole pixels, compared as text: "40" passes
		      // for 40, but "40px" or "40.0" fails.
		      int iHeight= element.getSize().height;
		      String sHeight = Integer.toString(iHeight);
		      if(data.equalsIgnoreCase(sHeight)) {
		    	  return getPassedResult();
		      }
		      else {
		    	  return getFailedResult("Expected is :"+sHeight);
		      }
		    } catch (final Exception e) {
		      return getFailedResult("Got the Exception"+e);
		    }
		  }

}
