/*
 * Passes when the name attribute of the element at the step's xpath equals the user-supplied
 * value, ignoring case, and fails otherwise. The element is looked up through the inherited
 * accessors, and reading the attribute is delegated to CustomActionUtility. When the comparison
 * completes, a fixed CAUtility entry is added to the step arguments returned to the caller.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.openqa.selenium.WebDriver;

public class CustomActionUtilityTest extends CustomCommand {
    public CustomActionUtilityTest(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    public CustomActionResult executeCustom() {
        String attributeValue;
        Result result = Result.builder().build();

        System.out.println("In CustomActionUtilityTest class");

        try {
            CustomActionUtility customActionUtility = new CustomActionUtility();
            System.out.println("In try block of CustomActionUtilityTest class" + customActionUtility);
            String xpath = getXpath();
            String value = getValue();

            attributeValue = customActionUtility.getElementAttributeValue(getElement(xpath));
            System.out.println("attributeValue is " + attributeValue);
            // For example, a name of "Login" and a value of "login" give PASSED. A missing name
            // attribute leaves attributeValue null, so this call throws and the catch reports
            // FAILED.
            if (attributeValue.equalsIgnoreCase(value)) {
                result.setStatus(Status.PASSED);
            } else {
                result.setStatus(Status.FAILED);
            }
            // Skipped when anything above throws, so the entry is present only after a completed
            // comparison, whether it passed or failed.
            allArgs.put("CAUtility", "CAUtilityTstagn");
        } catch (Exception exc)

        {
            result.setStatus(Status.FAILED);
            result.setErrorMessage("Exception Occured :" + exc.getMessage());
        }
        return CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }

}
