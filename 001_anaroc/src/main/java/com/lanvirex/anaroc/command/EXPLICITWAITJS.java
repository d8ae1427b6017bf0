/*
 * Waits for a number of seconds given by the step's value. With an XPath it retries every two
 * seconds until the element is found and answers a nodeName script; without one it simply sleeps.
 * A timeout or any other exception becomes a failed Result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CATSRegex;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class EXPLICITWAITJS extends Command{

	public EXPLICITWAITJS(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}
	
	public static String decrypt(String data) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
		return data;
	}

	/**
	 * This method is used to perform the required action : Explicit Wait
	 * 
	 */

	@Override
	protected Result executeWithSelenium() {
		try {
			String xPath = getXpath();
			String testData = getValue().trim();

			// A value that is not an integer falls back to 30 seconds. Both branches below treat
			// the wait value as seconds.
			int waittime;
			try {
				waittime = Integer.parseInt(testData);
			} catch (NumberFormatException e) {
				waittime = 30;
			}
			boolean notFound = true;
			int newWaitTime = 0;
			if (!xPath.isEmpty()) {
				refactorExecute(waittime, xPath, notFound, newWaitTime);
			} else {
				// With no XPath the whole wait is spent sleeping; a value of 5 sleeps for 5000 ms.
				newWaitTime = (int) TimeUnit.SECONDS.toMillis(waittime);
				Thread.sleep(newWaitTime);
			}
			return getPassedResult("Explicit waited for element");
		} catch (Exception e) {
			return getFailedResult(e.getMessage());
		}
	}

	/**
	 * notFound and newWaitTime are copies of the caller's values, so the loop ends only by break
	 * or by the TimeoutException, which executeWithSelenium turns into a failed Result.
	 */
	private void refactorExecute(int waittime, String xPath, boolean notFound, int newWaitTime)
			throws InterruptedException {
		long currTime = System.currentTimeMillis();
		while (notFound) {
			TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - currTime);
			// newWaitTime counts two seconds per attempt, and the loop stops at whichever limit
			// comes first, that count or the elapsed clock time; with waittime 5, attempts run at
			// counts 0, 2 and 4, and the next pass throws.
			if (waittime <= newWaitTime
					|| ((waittime <= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - currTime)))) {
				throw new TimeoutException();
			}
			newWaitTime += 2;
			try {
				WebElement element = getElement(xPath);
				String msg = (String) ((JavascriptExecutor) webDriver)
						.executeScript("try{return arguments[0].nodeName;} catch(e) {return e;}", element);
				// A script error means the element is not ready yet, so the loop sleeps and tries
				// again; an exception from the lookup does the same.
				if (msg != null && CATSRegex.find(msg, CATSRegex.JS_ERROR)) {
					Thread.sleep(TimeUnit.SECONDS.toMillis(2));
					continue;
				}
			} catch (Exception e) {
				Thread.sleep(TimeUnit.SECONDS.toMillis(2));
				continue;
			}
			break;
		}
	}

}
