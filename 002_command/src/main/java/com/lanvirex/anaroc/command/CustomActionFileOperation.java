/*
 * Reads a linked text file one character at a time and prints its whole contents to standard
 * output. The step passes once the file has been read to the end. It fails with the exception
 * message if the path cannot be resolved or the file cannot be opened or read.
 */
package com.lanvirex.anaroc.command;

import com.lanvirex.anaroc.util.CustomActionResult;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.io.File;
import java.io.FileReader;
import java.util.Map;

import org.openqa.selenium.WebDriver;

public class CustomActionFileOperation extends CustomCommand
{
    public CustomActionFileOperation(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths, Map<String, String> allArgs)
    {
        super(stepDefinition, webDriver, xPaths, allArgs);
    }

    @Override
    public CustomActionResult executeCustom()
    {
        Result result = Result.builder().build();
try{
    // The path comes from the inherited lookup of the file linked under this name. A missing file
    // makes FileReader throw FileNotFoundException, which ends up as FAILED.
    File file = new File(
            getLinkedFileAddress("newfile.txt"));

    // create FileReader object, closed also when reading fails
    try (FileReader reader = new FileReader(file)) {

    String contents = "";
    int x;

    // read each character and put it
    // into variable "contents"
    while ((x = reader.read()) != -1)
        // converting integer x
        // to characters
        contents += (char)x;

    // print contents
    System.out.print( contents );
    }
    // Reached only after the reader has been closed, so PASSED means the full read succeeded.
    result.setStatus(Status.PASSED);
}catch (Exception e){
    result.setStatus(Status.FAILED);
    result.setErrorMessage("Exception Occured " + e.getMessage());
}
        return  CustomActionResult.builder().result(result).xPaths(xPaths).allArgs(allArgs).build();
    }
}
