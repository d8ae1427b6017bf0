/*
 * Fetches the image URL from the src attribute of the element at the XPath with an HTTP GET and
 * passes only when the server answers 200. The client is opened in try-with-resources so it is
 * closed on every path. A missing src, an unreachable host or any other exception becomes a failed
 * result.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class VerifyImageLoaded extends Command {


	 public VerifyImageLoaded(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
		   super(stepDefinition, webDriver, xPaths, allArgs);
		  }


	@Override
	protected Result executeWithSelenium() {
		try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
		      String xpath = getXpath();
		      WebElement element = getElement(xpath);
		      HttpResponse response = client.execute(new HttpGet(element.getAttribute("src")));
		      int responseCode = response.getStatusLine().getStatusCode();
		      // Any other status fails with the code and the reason phrase, whitespace removed, so
		      // a 404 "Not Found" is reported as "404-NotFound".
		      if(responseCode==HttpStatus.SC_OK)
		        return getPassedResult();
		      else
		        return getFailedResult(responseCode+"-"+StringUtils.deleteWhitespace(response.getStatusLine().getReasonPhrase()));
		    } catch (final Exception e) {
		      return getFailedResult("Got the Exception"+e);
		    }
	}

}
