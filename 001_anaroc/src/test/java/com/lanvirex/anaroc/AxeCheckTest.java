package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.ScreenShot;
import com.lanvirex.anoroc.model.Status;

import java.util.Base64;
import java.util.List;

import org.junit.Test;

/**
 * AXE_CHECK with the configuration and template under $anoroc_root/artifacts/axe.
 */
public class AxeCheckTest extends BrowserTest {

	@Test
	public void reportNamesTheViolatedRule() throws Exception {
		List<Result> results = run(test("accessibility.html"), step("AXE_CHECK accessibility page", "", "", ""));
		assertEquals(Status.PASSED, results.get(0).getStatus());
		assertEquals(1, results.get(0).getScreenShots().size());
		ScreenShot report = results.get(0).getScreenShots().get(0);
		assertEquals("text/html", report.getMimeType());
		assertTrue(new String(Base64.getDecoder().decode(report.getData())).contains("image-alt"));
	}
}
