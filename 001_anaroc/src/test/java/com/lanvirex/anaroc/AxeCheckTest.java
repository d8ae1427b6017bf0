/*
 * Runs the accessibility check end to end through a browser session, then calls the report
 * generator directly on hand-written result files to check that each file's report counts only its
 * own violations.
 */
package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvirex.anaroc.util.accessibility.GenerateAxeReport;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AXE_CHECK with the configuration and template under $anoroc_root/artifacts/axe.
 */
public class AxeCheckTest extends BrowserTest {

	@Test
	public void reportNamesTheViolatedRule() throws Exception {
		// The step needs no element, value or options, since the page is already opened through
		// config.url.
		List<Result> results = run(test("accessibility.html"), step("AXE_CHECK accessibility page", "", "", ""));
		assertEquals(Status.PASSED, results.get(0).getStatus());
		assertEquals(1, results.get(0).getScreenShots().size());
		ScreenShot report = results.get(0).getScreenShots().get(0);
		assertEquals("text/html", report.getMimeType());
		// The report travels as the screenshot's Base64 data, and finding the rule id image-alt in
		// it shows that the page's violation reached the report.
		assertTrue(new String(Base64.getDecoder().decode(report.getData())).contains("image-alt"));
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachResultFileGetsItsOwnReportWithItsOwnTotals() throws Exception {
		File results = folder.newFolder("AXE");
		new File(results, "sub").mkdir();
		for (String page : new String[] { "one", "sub/two" }) {
			// Writes two result files, one of them in a subfolder, each with a single critical
			// image-alt violation on one node tagged wcag2a.
			Files.write(new File(results, page + ".json").toPath(), ("{\"results\": {\"url\": \"http://localhost/" + page
					+ "\", \"violations\": [{\"id\": \"image-alt\", \"description\": \"d\", \"impact\": \"critical\","
					+ " \"helpUrl\": \"h\", \"tags\": [\"wcag2a\"], \"nodes\": [{\"impact\": \"critical\", \"target\": [\"img\"]}]}]}}")
					.getBytes(StandardCharsets.UTF_8));
		}
		GenerateAxeReport.readAllFilesOfAXE(results.getPath() + File.separator, false, folder.getRoot().getPath(),
				"violations", "../artifacts");
		for (String page : new String[] { "one", "sub/two" }) {
			String report = new String(Files.readAllBytes(new File(folder.getRoot(), "AXE/AXEReport_" + page + ".html").toPath()),
					StandardCharsets.UTF_8);
			// A count of 1 in both reports shows that totals are not carried from the first file
			// into the second, which would give 2.
			assertTrue(report, report.contains("<tr><td>wcag2a_levelItem</td><td>critical</td><td>1</td></tr>"));
		}
	}
}
