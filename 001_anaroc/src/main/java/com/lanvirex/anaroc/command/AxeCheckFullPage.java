/*
 * Runs an axe accessibility scan on the current page and attaches the resulting HTML report to the
 * step result. It builds paths from the anoroc_root environment variable and configures an
 * AXE.Builder with the axe script and a JSON configuration file. It writes the raw JSON results
 * under a timestamped folder, has GenerateAxeReport render reports from that folder, embeds the
 * HTML as Base64, then deletes the folder. The timestamp, the paths and the Result are instance
 * fields, so a second run on the same instance reuses the same folder name and Result object.
 */
package com.lanvirex.anaroc.command;

import com.deque.axe.AXE;
import com.lanvirex.anaroc.util.accessibility.AxeValidateFileAndReadConfiguration;
import com.lanvirex.anaroc.util.accessibility.GenerateAxeReport;
import com.lanvirex.anoroc.model.MimeType;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.openqa.selenium.WebDriver;

/**
 * This class responsible for execution of AXE using Selenium Web Driver.
 */
public class AxeCheckFullPage extends Command {
	
	/**
	 * Set once when the instance is created, so every scan from this instance writes under the
	 * same timestamp directory.
	 */
	Long currentTime=System.currentTimeMillis();
	String reportPath;
	String artifactPath;
	AxeValidateFileAndReadConfiguration validateFileAndConfigurationReader = new AxeValidateFileAndReadConfiguration();
	/**
	 * Filled in and returned by executeWithSelenium, so its status, error message and screenshots
	 * carry over between calls on the same instance.
	 */
	Result result = Result.builder().build();
	
	public AxeCheckFullPage(StepDefinition stepDefinition, WebDriver webDriver,Map<String,String> xPaths,Map<String,String> allArgs) {
		super(stepDefinition, webDriver, xPaths, allArgs);
	}

	@Override
	protected Result executeWithSelenium() {
		String key="";
				
		try {
			
		// If anoroc_root is unset, string concatenation makes every path below begin with the text
		// "null".
		String anoroc_root = System.getenv("anoroc_root");
		reportPath = anoroc_root + "/anoroc-docker/output/reports";
		artifactPath = anoroc_root + "/artifacts";
		String axeFilePath = new File(artifactPath + "/axe/cats-axe-cfg.json").getPath();
		URL scriptUrl = new File(artifactPath + "/axe/axe.min.js").toURI().toURL();
		AXE.Builder builder = new AXE.Builder(webDriver, scriptUrl).options("{restoreScroll: {enabled: true}}");
		builder = validateFileAndConfigurationReader.getBuilderWithData(builder, axeFilePath, key);
		// The JSON file is named after the step instruction with spaces turned into underscores,
		// so "check home page" becomes check_home_page inside the AXE folder.
		String pathAxeFile = reportPath+File.separator+currentTime+File.separator+"AXE"+File.separator+stepDefinition.getInstruction().replaceAll(" ", "_");
		File jsonFile = new File(pathAxeFile);
		// Parent folders and an empty file are created first so that writeResults has an existing
		// target path.
		if (!jsonFile.exists()) {
			jsonFile.getParentFile().mkdirs();
			jsonFile.createNewFile();
			
		}				
		JSONObject responseJSON = builder.analyze();
        // The analysis JSON is wrapped under a "results" key before it is written.
        AXE.writeResults(pathAxeFile,new JSONObject().put("results", responseJSON));
		// Passes the AXE folder as input and the timestamp folder as output, limited to the result
		// types violations and incomplete.
		GenerateAxeReport.readAllFilesOfAXE(
				reportPath + File.separator + currentTime + File.separator + "AXE" + File.separator, false,
				reportPath + File.separator + currentTime, "violations,incomplete", artifactPath);
		result.setStatus(Status.PASSED);
		ScreenShot screenShot = new ScreenShot();
		// The screenshot slot carries the HTML report and is marked text/html so it is not taken
		// for an image.
		screenShot.setMimeType(MimeType.TEXT_HTML.getType());
		screenShot.setName(stepDefinition.getInstruction());
		screenShot.setData(getReportHtml(new File(reportPath + File.separator + currentTime + File.separator + "AXE"
				+ File.separator)));
		List<ScreenShot> screenShotList = new ArrayList<>();
		screenShotList.add(screenShot);
		result.setScreenShots(screenShotList);
		result.setStatus(Status.PASSED);	

		// This must come after getReportHtml, because the deletion removes the HTML that was just
		// embedded, leaving only the Base64 copy in the result.
		clean(new File(reportPath + File.separator + currentTime + File.separator));

		}
		catch (Exception e) {
			// Any failure in the scan, file handling or report generation marks the step FAILED
			// with the exception message, replacing any earlier PASSED.
			result.setStatus(Status.FAILED);
			result.setErrorMessage(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Deletes depth-first: each subfolder is emptied recursively before it is deleted, because
	 * File.delete fails on a non-empty directory. The outcome of each delete is printed, not
	 * checked.
	 */
	private void clean(File dir) throws IOException {
		
     if(!dir.isDirectory()) {
          dir.delete();
        } else {
          File[] listFiles = dir.listFiles();
          for(File file:listFiles) {
            if(file.isDirectory())
            	clean(file);            
              System.out.println("Deleting " + file.getName()+" value "+file.delete());
            
          }
          dir.delete();
        }

	}
	
	/**
	 * Reads the .html files in the folder; when there are several, the last one listed wins
	 * because the variable is overwritten each time. The text is then Base64-encoded using the
	 * platform default charset.
	 */
	private String getReportHtml(File folder) throws IOException {
        
        String base64="";
        for (final File fileEntry : folder.listFiles()){
            if(fileEntry.getName().endsWith(".html")){
                base64 = new String(Files.readAllBytes(fileEntry.toPath()));
            }
        }
        final byte[] encodedBytes = Base64.getEncoder().encode(base64.getBytes());
        return new String(encodedBytes);
    }
	
}
