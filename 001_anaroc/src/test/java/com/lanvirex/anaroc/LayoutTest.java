/*
 * Runs the layout commands against layout.html in headless Chromium and checks each step's status,
 * its sub-step count and, for failures, the message or failure code. Each test builds a fresh test
 * from layout(), and StepRunner.run opens a new session per run, so no two methods share a
 * browser.
 */
package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Layout checks on a page of absolutely placed boxes: #ref at 100/100 200x100 and its neighbours.
 */
public class LayoutTest extends BrowserTest {

	/**
	 * Element names and xpaths come in pairs, which putXPaths reads two at a time.
	 */
	private static StepRunner.Test layout() {
		return test("layout.html", "ref", "//div[@id='ref']", "below", "//div[@id='below']", "h", "//div[@class='h']",
				"g", "//div[@class='g']", "p", "//div[@class='p']", "o", "//div[@class='o']");
	}

	/**
	 * Checks only the first counts.length results, so trailing steps can be left unchecked.
	 */
	private static void assertSubSteps(List<Result> results, int... counts) {
		for (int i = 0; i < counts.length; i++) {
			assertEquals("sub-steps of step " + i, counts[i], results.get(i).getSubStepResults().size());
		}
	}

	@Test
	public void layoutCommands() throws Exception {
		// Thirteen steps. The last repeats the LEFT check of step 2 with 30px instead of 20px and
		// is the one expected to fail.
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_ABOVE", "ref", "#//div[@id='above']#20px", "margin"),
				step("VERIFY_LAYOUT_BELOW", "below", "margin", "#//div[@id='ref']#20px"),
				step("VERIFY_LAYOUT_LEFT", "ref", "margin", "#//div[@id='left']#20px"),
				step("VERIFY_LAYOUT_RIGHT", "ref", "margin", "#//div[@id='right']#20px"),
				step("VERIFY_LAYOUT_INSIDE", "ref", "top - left", "#//div[@id='inner']#10px - 10px"),
				step("VERIFY_LAYOUT_OVERLAP", "ref", "top - left - right - bottom", "#//div[@id='cover']#10px - 10px - 10px - 10px"),
				step("VERIFY_LAYOUT_CENTERED", "ref", "both", "#//div[@id='center']#0px"),
				step("VERIFY_LAYOUT_ALIGNED_HORIZONTALLY", "ref", "#//div[@id='right']#", "top"),
				step("VERIFY_LAYOUT_ALIGNED_VERTICALLY", "ref", "left", "#//div[@id='below']#"),
				step("VERIFY_LAYOUT_OBJECT_PAIR", "p", "right", "#//div[@class='q']#10px"),
				step("VERIFY_LAYOUT_GRID", "g", "row x column", "2 x 3"), step("UI_DISTANCE", "ref", "//div[@id='below']", "(0,20)"),
				step("VERIFY_LAYOUT_LEFT", "ref", "margin", "#//div[@id='left']#30px"));
		assertStatuses(results, Status.FAILED);
		// Ten counts cover steps 0 to 9, where OBJECT_PAIR gives three sub-steps; the GRID and
		// UI_DISTANCE steps are not counted.
		assertSubSteps(results, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3);
		// The failing last step still records exactly one sub-step.
		assertEquals(1, results.get(12).getSubStepResults().size());
	}

	@Test
	public void insideToleranceCountsEachSideOnce() throws Exception {
		// Both steps use the ~ form of the tolerance, and only the second, on offInner, is
		// expected to fail.
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_INSIDE", "ref", "top - left", "#//div[@id='inner']#~10px - 10px"),
				step("VERIFY_LAYOUT_INSIDE", "ref", "top - left", "#//div[@id='offInner']#~10px - 10px"));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void alignedHorizontallySelfReference() throws Exception {
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_ALIGNED_HORIZONTALLY", "h", "selfreference", ""));
		assertEquals(Status.PASSED, results.get(0).getStatus());
		assertSubSteps(results, 2);
	}

	@Test
	public void aboveSelfReferenceSkipsOverlappingElement() throws Exception {
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_ABOVE", "o", "#selfreference#gte 10px", "margin"));
		assertEquals(Status.PASSED, results.get(0).getStatus());
		assertSubSteps(results, 2);
	}

	@Test
	public void pageRelativeCheck() throws Exception {
		// An empty element name makes the checks page-relative. gte 100px passes while lt 100px on
		// the same element fails, and each step records one sub-step either way.
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_ABOVE", "", "#//div[@id='above']#gte 100px", "margin"),
				step("VERIFY_LAYOUT_ABOVE", "", "#//div[@id='low']#157px", "margin"),
				step("VERIFY_LAYOUT_ABOVE", "", "#//div[@id='above']#lt 100px", "margin"));
		assertStatuses(results, Status.FAILED);
		assertSubSteps(results, 1, 1, 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pageCentreOfAnOddViewport() throws Exception {
		StepRunner.Test test = layout();
		Map<String, Object> capabilities = (Map<String, Object>) test.getArgs().get("capabilities");
		// The list is copied because BrowserTest builds it with Arrays.asList, which cannot grow.
		// The options map is replaced because singletonMap cannot be changed.
		List<String> args = new ArrayList<>((List<String>) ((Map<String, Object>) capabilities.get("goog:chromeOptions")).get("args"));
		// An odd window size, as the method name says, tests centring when halving the size leaves
		// a remainder.
		args.add("--window-size=1001,601");
		capabilities.put("goog:chromeOptions", Collections.singletonMap("args", args));
		List<Result> results = run(test, step("VERIFY_LAYOUT_CENTERED", "", "vertical", "#//div[@id='mid']#0px"));
		assertEquals(Status.PASSED, results.get(0).getStatus());
	}

	@Test
	public void failureMessagesAndMissingKeyElement() throws Exception {
		List<Result> results = run(layout(), step("VERIFY_LAYOUT_GRID", "g", "row x column", "2 x 2"),
				step("VERIFY_LAYOUT_ABOVE", "ref", "#//div[@id='none']#20px", "margin"));
		assertEquals("Layout verification failed", message(results, 0));
		assertEquals(Status.FAILED, results.get(1).getSubStepResults().get(0).getStatus());
		// A key element that is not on the page shows up as a failed first sub-step coded
		// TimeoutException.
		assertEquals("TimeoutException", results.get(1).getSubStepResults().get(0).getFailureCode());
	}
}
