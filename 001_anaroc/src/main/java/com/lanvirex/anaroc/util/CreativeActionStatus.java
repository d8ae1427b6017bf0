/*
 * Holds the outcome of one check: expected and actual strings, two web elements, a pass flag and a
 * failure code. Marking the status false fills in the default code "CreativeFailure" unless a code
 * was set earlier.
 */
package com.lanvirex.anaroc.util;

import org.openqa.selenium.WebElement;

public class CreativeActionStatus {

	private WebElement expectedElement = null;
	private String actualResult;
	private boolean status = false;
	private String expectedResult;
	private String failureCode=null;
	private WebElement element = null;


	public WebElement getElement() {
		return element;
	}

	public void setElement(WebElement element) {
		this.element = element;
	}

	public String getFailureCode() {
		return this.failureCode;
	}

	public void setFailureCode() {
		this.failureCode = "CreativeFailure";
	}

	public void setFailureCode(String failureCode) {
		this.failureCode = failureCode;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public WebElement getExpectedElement() {
		return expectedElement;
	}

	public void setExpectedElement(WebElement element) {
		this.expectedElement = element;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String uiDistance) {
		this.actualResult = uiDistance;
	}

	public boolean getStatus() {
		return status;
	}


	public void setStatus(boolean status) {
		this.status = status;
		// A code set before setStatus(false) is kept; setting status true never clears an existing
		// code.
		if ((!status) && this.failureCode==null) {
			this.setFailureCode();
		}
	}	
}
