/*
 * Decodes the first two dot-separated segments of the test data, which in a JSON Web Token are the
 * header and payload, and reports their joined text in a PASSED result. Any decoding error gives
 * FAILED with no message.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Base64;
import java.util.Map;

import org.openqa.selenium.WebDriver;

public class JWTDecoderFunction extends Command {

  public JWTDecoderFunction(
      StepDefinition stepDefinition,
      WebDriver webDriver,
      Map<String, String> xPaths,
      Map<String, String> allArgs) {
    super(stepDefinition, webDriver, xPaths, allArgs);
  }

  @Override
  protected Result executeWithSelenium() {
    String testData = this.getValue();
    this.getOptions();
    String output = "";
    Result result = Result.builder().build();
    try {
      // For example, "aaa.bbb.ccc" splits into aaa, bbb and ccc; the loop stops after two, so the
      // third segment is never decoded.
      String[] parts = testData.split("[.]");
      int index = 0;
      for (String part : parts) {
        if (index >= 2) break;
        index++;
        byte[] partAsBytes = part.getBytes("UTF-8");
        // The URL-safe decoder accepts input with or without padding, but characters such as '+'
        // or '/' make it throw, which gives FAILED.
        String decodedPart = new String(Base64.getUrlDecoder().decode(partAsBytes), "UTF-8");
        output = output + decodedPart;
      }
      result.setStatus(Status.PASSED);
      // The decoded text is carried in the error message field even though the status is PASSED.
      result.setErrorMessage("Decoded string : " + " " + output);
      return result;
    } catch (Exception ex) {
      result.setStatus(Status.FAILED);
    }
    return result;
  }
}
