/*
 * Evaluates an arithmetic step. The step value holds an operation name followed by numeric
 * operands. The operands are folded left to right into one double, and the result is formatted by
 * the widest numeric type seen among them. The text is stored in the argument map under the key
 * given by the step options. Any failure, including a non-numeric operand, gives a FAILED result
 * rather than an exception.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.Map;

import org.apache.commons.validator.GenericValidator;
import org.openqa.selenium.WebDriver;

public class MathOperations extends Command {
    public MathOperations(final StepDefinition stepDefinition, final WebDriver webDriver,
                          final Map<String, String> xPaths, final Map<String, String> allArgs) {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    /**
     * Type names compared case-insensitively with sLowDataType and assigned to it; the final
     * switch on sLowDataType expects exactly these lower-case spellings.
     */
    private String sDouble = "double";
    private String sFloat = "float";

    @Override
    protected Result executeWithSelenium() {
        final String testdata = this.getValue();
        final String expectedResult = this.getOptions();
        Result result = Result.builder().build();
        try {
            // Splits on ';' or ',' and drops the spaces around them, so "subtract; 10 , 3" gives
            // [subtract, 10, 3]; element 0 is the operation and the rest are operands.
            final String[] data = testdata.split("\\s*;\\s*|\\s*,\\s*");
            int length = data.length;
            // Stays null when there are no operands, as with the value "sum"; the later switch on
            // it then throws NullPointerException, which the catch turns into FAILED.
            String sLowDataType = null;
            Double cumulativeVal = 0.0;
            Object[] param = new Object[length - 1];
            String output=null;
            int j = 0;
            boolean valid = true;
            // Ranks each operand integer < long < float < double and keeps the widest seen,
            // because every narrower test also requires that no wider type was recorded yet.
            // Example: "sum;1;2.5" records integer for 1, then float for 2.5, and the sum 3.5 is
            // printed as a float.
            for (int i = 1; i <= length - 1; i++) {
                valid = true;
                if (GenericValidator.isInt(data[i]) && !("long").equalsIgnoreCase(sLowDataType) &&
                        !sFloat.equalsIgnoreCase(sLowDataType) && !sDouble.equalsIgnoreCase(sLowDataType)) {
                    sLowDataType = "integer";
                } else if (GenericValidator.isLong(data[i]) && !sFloat.equalsIgnoreCase(sLowDataType) &&
                        !sDouble.equalsIgnoreCase(sLowDataType)) {
                    sLowDataType = "long";
                } else if (GenericValidator.isFloat(data[i]) && !sDouble.equalsIgnoreCase(sLowDataType)) {
                    sLowDataType = sFloat;
                } else {
                    // Reached only when the narrower tests fail or are blocked by a wider earlier
                    // type; a value that is not even a double aborts the whole step.
                    if (!GenericValidator.isDouble(data[i])) {
                        valid = false;
                        throw new NumberFormatException(data[i] + "is not a valid number");
                    }
                    sLowDataType = sDouble;
                }
                if (valid) {
                    // Every operand is stored as a Double whatever its detected type, so the
                    // arithmetic below always runs in double precision.
                    param[j] = new Double(data[i]);
                    j++;
                }
            }
            // An unknown operation name falls to default and leaves cumulativeVal at 0.0, which is
            // still formatted and stored.
            switch (data[0].toLowerCase()) {
                //Sum of param array elements
                case "sum":
                    for (final Object item : param) {
                        if (item != null) {
                            cumulativeVal = cumulativeVal + (Double) item;
                        }
                    }
                    break;
                //Subtraction of param array elements except first element
                case "subtract":
                    // Declared inside the switch body, which is a single scope, so the later cases
                    // reuse this variable by resetting it instead of declaring it again.
                    int i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            // The first operand seeds the value and the rest are applied in order:
                            // "subtract;10;3;2" gives 10-3-2 = 5.
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                cumulativeVal = cumulativeVal - (Double) item;
                            }
                        }
                        i++;
                    }
                    break;
                //Multiplication of param array elements
                case "multiply":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                cumulativeVal = cumulativeVal * (Double) item;
                            }
                        }
                        i++;
                    }
                    break;
                //Division of param array elements except first element
                case "divide":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                cumulativeVal = cumulativeVal / (Double) item;
                            }
                        }
                        i++;
                    }
                    // A quotient whose text does not parse as a long switches the output type to
                    // float, so "divide;7;2" stores 3.5 rather than a truncated 3.
                    if (!GenericValidator.isLong(cumulativeVal.toString())) {
                        sLowDataType = sFloat;
                    }
                    break;
                //Maximum of param array element
                case "max":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                cumulativeVal = Math.max(cumulativeVal, (Double) item);
                            }
                        }
                        i++;
                    }
                    break;
                //Minimum of param array element
                case "min":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                cumulativeVal = Math.min(cumulativeVal, (Double) item);
                            }
                        }
                        i++;
                    }
                    break;
                //percentage of array elements except first element
                case "percentage":
                case "percent":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                // Each later operand is taken as a percentage of the running
                                // value: "percent;200;15" gives 15/100*200 = 30.0.
                                cumulativeVal = (((Double) item) / 100) * cumulativeVal;
                            }
                        }
                        i++;
                    }
                    // Forces double formatting when the value's text is not a long, so the example
                    // above is stored as "30.0".
                    if (!GenericValidator.isLong(cumulativeVal.toString())) {
                        sLowDataType = sDouble;
                    }
                    break;
                case "mod":
                case "modulo":
                    i = 0;
                    for (final Object item : param) {
                        if (item != null) {
                            if (i == 0) {
                                cumulativeVal = (Double) item;
                            } else {
                                // Uses the floating-point remainder, which keeps the dividend's
                                // sign: "mod;-7;3" gives -1.0.
                                cumulativeVal = Double.valueOf(cumulativeVal.doubleValue() % ((Double) item).doubleValue());
                            }
                        }
                        i++;
                    }
                    if (!GenericValidator.isLong(cumulativeVal.toString())) {
                        sLowDataType = sDouble;
                    }
                    break;
                default:
                    break;
            }
            // Integer and long results are truncated with longValue, so "sum;2;3" stores "5"
            // rather than "5.0".
            switch (sLowDataType) {
                case "double":
                    output = cumulativeVal.toString();
                    break;
                case "float":
                    output = String.valueOf(cumulativeVal.floatValue());
                    break;
                case "long":
                case "integer":
                    output = String.valueOf(cumulativeVal.longValue());
                    break;
                default:
                    break;
            }
            result.setErrorMessage("The performed operation is" + data[0] + " and the value is " + cumulativeVal);
            // The options text names the variable, and the formatted output is put into the map
            // from getAllArgs under that key.
            getAllArgs().put(expectedResult, output);
            result.setErrorMessage(String.format("Variable \"%s\" is set to \"%s\"", expectedResult,output));
            result.setStatus(Status.PASSED);
        } catch (Exception e) {
            // Every exception ends here as FAILED with no message set, so bad input shows only
            // through the status.
            result.setStatus(Status.FAILED);
        }
        return result;
    }

}
