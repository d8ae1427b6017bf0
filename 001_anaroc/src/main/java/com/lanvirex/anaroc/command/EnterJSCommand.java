package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anaroc.util.SeleniumConstants;
import com.lanvirex.anaroc.util.SeleniumHelper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.ArrayList;
import java.util.Map;

import org.openqa.selenium.InvalidElementStateException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EnterJSCommand extends SeleniumActionWindow {

	public EnterJSCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String xPath = this.getXpath();
		String value = this.getValue();
		WebElement element = getElement(xPath);
		highLight(element);
		// The field is cleared first, so only the script's write determines its final content.
		// An element that cannot be edited, such as a span, cannot be cleared; the script sets
		// its text.
		try {
			element.clear();
		} catch (InvalidElementStateException e) {
		}
		JavascriptExecutor js = (JavascriptExecutor) webDriver;

		String script = "var returnValue,usedMethod='';";
		// Set local variable to contain argument passed to function
		script += "var arg0=arguments[0];";
		// Set local variable to contain the test data passed to function
		script += "var testData=arguments[1];";
		// test has no child elements
		script += "try{ if(arg0.children.length==0) {";
		// set value
		script += "		if(arg0.tagName.toLowerCase()=='input') {";
		script += "			arg0.value=testData;";
		script += "returnValue=arg0.value;usedMethod='value';}";
		// Otherwise set innerText
		script += "		else {arg0.innerText=testData;";
		script += "returnValue=arg0.innerText;usedMethod='innerText';}}";
		// If element has children, throw an error
		script += " else {throw 'Has child elements';}";
		// Catch any error here
		script += "} catch(e) {returnValue=e.message;";
		// If setting value for element w/o child elements results in error, try the
		// value approach, on an element that has a value
		script += "try{if(!('value' in arg0)) {throw new Error('Has child elements');} arg0.value=testData;";
		script += "returnValue=arg0.value;usedMethod='value';}";
		// If error occurs during value approach, return error
		script += "catch(err) {returnValue=err.message;}}";
		// Return the resulting value and the method used
		script += "finally {return [returnValue,usedMethod];}";
		@SuppressWarnings("unchecked")
		ArrayList<String> returnValue = (ArrayList<String>) js.executeScript(script, element, value);
		String sActualValue = returnValue.get(0);
		String sTypeValue = returnValue.get(1);
		// The comparison ignores case, so if the page upper-cases the text it still passes.
		if (value.equalsIgnoreCase(sActualValue)) {
			return getPassedResult();
		} else if (CATSRegex.find(sActualValue, SeleniumConstants.JS_ERROR.value())) {
			return getFailedResult(
					SeleniumHelper.formatString("JavascriptExecutorError", sActualValue));
		} else {
			return getFailedResult();
		}
	}
}
