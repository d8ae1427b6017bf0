/*
 * Presses and holds the mouse on the element at the step's xpath, pauses for two seconds and then
 * reports PASSED with a fixed message. Only the press-and-hold is performed in this method.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

public class FrameDragAndDrop extends Command {

	public FrameDragAndDrop(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		try{
		 String xpath = this.getXpath();
		 // Checking existence first gives a specific FAILED message instead of letting findElement
		 // throw.
		 if(isElementExist(xpath)) {
		 WebElement sourceelement=this.getWebDriver().findElement(By.xpath(xpath));
		 Actions builder=new Actions(getWebDriver());
		 builder.clickAndHold(sourceelement).build().perform();
				 // The pause is a fixed 2000 ms after the press; any exception, including
				 // interruption, becomes a FAILED result carrying its message.
				 Thread.sleep(2000);
				 return getPassedResult("Element dragged and dropped ");
		 }
		 else {
		 return getFailedResult("Source Element doesn't exist");
		 }
		 }
		 catch (Exception e) {
		  return getFailedResult(e.getMessage());
		 }
	}
}
