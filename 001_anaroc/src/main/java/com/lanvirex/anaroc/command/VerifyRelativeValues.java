/*
 * Compares two numbers with a relational operator and turns the outcome into a pass or fail step
 * result. The expected number comes from getValue, and getOptions supplies "operator;number". The
 * operator is applied as expected OP test number. The operator is checked against a fixed list,
 * both numbers are parsed as doubles, and a switch picks the comparison and the symbol shown in
 * the message. Any exception is caught and becomes a FAILED result carrying the exception text,
 * whether it comes from a wrong argument count or an unparseable number.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * @description: which allows to compare two numbers using the relative operator.
 */

public class VerifyRelativeValues extends Command {

    public VerifyRelativeValues(StepDefinition stepDefinition, WebDriver webDriver,
                                Map<String, String> xPaths,
                                Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    protected Result executeWithSelenium() {
        Result result = Result.builder().build();
        try {
            String testData = getOptions();
            String expectedData = getValue();
            // The pattern also drops spaces around the semicolon, so "gt ; 5" gives ["gt", "5"].
            // Text with no semicolon, or with two, gives a size other than 2 and ends in the
            // exception below. If getOptions returns null, split throws and the catch marks the
            // step FAILED.
            List<String> newList = Arrays.asList(testData.split("\\s*;\\s*"));
            if(newList.size() == 2) {
                String relativeOperator = newList.get(0);
                String actualTestData = newList.get(1);

                //list holds all possible operators that can be used for now
                String[] operators = {"eq", "equal", "=", "greaterthan", "gt", ">", "greaterthanorequalsto",
                        "gte", ">=", "lesserthan", "lt", "<", "lesserthanorequalsto", "lte", "<=", "notequal", "<>", "!=", "ne"};

                List<String> operatorList = Arrays.asList(operators);

                // Every name here must also appear as a case in the switch below. A listed name
                // with no case leaves resOperator null and evalResult false, so the step fails
                // with "null" in its message.
                if (!operatorList.contains(relativeOperator.toLowerCase().trim())) throw new InvalidParameterException("Invalid operator used");
                // Text such as "5a" makes Double.valueOf throw NumberFormatException, which the
                // outer catch turns into a FAILED result.
                double expValue = Double.valueOf(expectedData);
                double testDataValue = Double.valueOf(actualTestData);

                String resOperator = null;
                boolean evalResult = false;
                switch (relativeOperator.toLowerCase().trim())
                {
                    case "equal": case "eq": case "=":
                    // The doubles are compared with no tolerance: "5" and "5.0" are equal, but any
                    // difference in the last bit counts as unequal.
                    if (expValue == testDataValue) {
                        evalResult = true;
                        resOperator =" == ";
                    } else resOperator =" != ";
                    break;

                    case "greaterthan": case "gt": case ">":
                    if (expValue > testDataValue) {
                        evalResult = true;
                        resOperator =" > ";
                    } else resOperator =" not > ";
                    break;

                    case "greaterthanorequalsto": case "gte": case ">=":
                    if (expValue >= testDataValue) {
                        evalResult = true;
                        resOperator =" >= ";
                    } else resOperator =" not >= ";
                    break;

                    case "lesserthan": case "lt": case "<":
                    if (expValue < testDataValue) {
                        evalResult = true;
                        resOperator =" < ";
                    } else resOperator =" not < ";
                    break;

                    case "lesserthanorequalsto": case "lte": case "<=":
                    if (expValue <= testDataValue) {
                        evalResult = true;
                        resOperator =" <= ";
                    } else resOperator =" not <= ";
                    break;

                    case "notequal": case "!=": case "<>": case "ne":
                    if (expValue != testDataValue) {
                        evalResult = true;
                        resOperator =" != ";
                    } else resOperator =" == ";
                    break;
                }
                 // The message is set on pass and fail alike. With value "7" and options "gt;5", 7
                 // > 5 holds, so the step is PASSED and the message is "7 > 5.0". The left side is
                 // the raw text and the right side is the parsed double.
                 result.setErrorMessage(expectedData + resOperator + testDataValue);
                if (evalResult) result.setStatus(Status.PASSED);
                else result.setStatus(Status.FAILED);
            } else throw new InvalidParameterException("Number of arguments in test data are incorrect");
        } catch (Exception e) {
            result.setStatus(Status.FAILED);
            // String.valueOf on a Throwable gives its class name followed by its message.
            result.setErrorMessage(String.valueOf(e));
        }
        return result;
    }
}
