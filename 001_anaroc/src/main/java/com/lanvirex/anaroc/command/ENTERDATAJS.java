package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.openqa.selenium.InvalidElementStateException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Sets an element's value or text through JavaScript instead of typing keys.
 */
public class ENTERDATAJS extends Command{

	public ENTERDATAJS(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}
	
	public static String decrypt(String data) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
		return data;
	}

	/**
	 * This method is used to perform the required action : JavascriptExecutor
	 * 
	 */

	@Override
	protected Result executeWithSelenium() {
		try {
			String xpath = getXpath();
			String testData = getValue().trim();
			WebElement element = getElement(xpath);

			// An element that cannot be edited, such as a span, cannot be cleared; the script
			// sets its text.
			try {
				element.clear();
			} catch (InvalidElementStateException e) {
			}
			// The "$E" prefix is removed and the rest is passed through decrypt before use.
			if (testData.startsWith("$E")) {
				testData = decrypt(testData.substring(2));
			}

			JavascriptExecutor js = (JavascriptExecutor) webDriver;
			String script = "var returnValue,usedMethod='';";
			script += "var arg0=arguments[0];";
			// the test data is passed as a script argument instead of being spliced into the source
			script += "var testData=arguments[1];";
			// A childless input gets its value set, and any other childless element gets its
			// innerText set. An element with children throws, which falls back to setting its
			// value when it has one.
			script += "try{ if(arg0.children.length==0) {";
			script += "		if(arg0.tagName.toLowerCase()=='input') {";
			script += "			arg0.value=testData;returnValue=arg0.value;usedMethod='value';}";
			script += "		else {arg0.innerText=testData;returnValue=arg0.innerText;usedMethod='innerText';}}";
			script += " else {throw 'Has child elements';}";
			script += "} catch(e) {returnValue=e.message;";
			script += "try{if(!('value' in arg0)) {throw new Error('Has child elements');} arg0.value=testData;";
			script += "returnValue=arg0.value;usedMethod='value';}";
			script += "catch(err) {returnValue=err.message;}}";
			// Because this return sits in finally, the script always returns the pair [value read
			// back, property used].
			script += "finally {return [returnValue,usedMethod];}";
			ArrayList<String> returnValue = (ArrayList<String>) js.executeScript(script, element, testData);
			String sActualValue = returnValue.get(0);
			String sTypeValue = returnValue.get(1);

			// The comparison ignores case. A JavaScript error name in the value read back marks a
			// script error, and any other mismatch fails with the default message.
			if (testData.equalsIgnoreCase(sActualValue)) {
				return getPassedResult(sActualValue + " is set using " + sTypeValue);
			} else if (CATSRegex.find(sActualValue, CATSRegex.JS_ERROR)) {
				return getFailedResult("JavascriptExecutorError - " + sActualValue + " is set using " + sTypeValue);
			} else {
				return getFailedResult();
			}
		} catch (Exception e) {
			return getFailedResult(e.getMessage());
		}
	}

}
