/*
 * Loads the example test from JSON, points it at the chromedriver server and the local example
 * page, and checks what StepRunner.run and StepRunner.passed report for it. Each test calls
 * example() and gets a freshly read test object, so variables stored during one run never reach
 * another.
 */
package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.io.File;
import java.util.List;

import org.junit.Test;

/**
 * Runs of the README's example test (example/test.json on example/page.html).
 */
public class StepRunnerTest extends BrowserTest {

	/**
	 * The relative paths resolve against the working directory, so these tests expect to start in
	 * the module folder with the example folder one level up.
	 */
	private static StepRunner.Test example() throws Exception {
		StepRunner.Test test = new ObjectMapper().readValue(new File("../example/test.json"), StepRunner.Test.class);
		// config.server and config.url are put into the args after loading, so they replace any
		// values the JSON holds under those keys.
		test.getArgs().put("config.server", chromeDriver.getUrl().toString());
		test.getArgs().put("config.url", new File("../example/page.html").toURI().toString());
		// Adds an xpath that matches nothing on the page, for the failure test below.
		test.getXPaths().put("absent", "//p[@id='absent']");
		return test;
	}

	@Test
	public void runsStepsInOrderWithSharedVariables() throws Exception {
		StepRunner.Test test = example();
		List<Result> results = StepRunner.run(test, System.out);
		// Running the example yields four results, and all of them must pass.
		assertEquals(4, results.size());
		assertTrue(StepRunner.passed(results));
		// fieldName is set by a step during the run and read back through getAllArgs, which shows
		// that the steps write to one shared variable map.
		assertEquals("customer", test.getAllArgs().get("fieldName"));
	}

	@Test
	public void instructionWithoutCommandIsUndefined() throws Exception {
		// The instruction starts with "click" in lower case rather than a command name, so the
		// result is UNDEFINED instead of FAILED.
		List<Result> results = run(example(), step("click greet", "greet", "", ""));
		assertEquals(Status.UNDEFINED, results.get(0).getStatus());
	}

	@Test
	public void stepWithoutStatusDidNotPass() throws Exception {
		// passed() must report false for this single-step run, whatever status its one result
		// carries.
		List<Result> results = run(test("verifications.html", "hidden", "//p[@id='hidden']"),
				step("VERIFY_TEXT_NOT_AS_EXPECTED hidden", "hidden", "8", ""));
		assertFalse(StepRunner.passed(results));
	}

	@Test
	public void absentElementFailsAndNextStepStillRuns() throws Exception {
		// The first step targets the absent xpath and fails, yet the run goes on: the fourth step
		// reads the greeting built from the name typed in step two and passes.
		List<Result> results = run(example(), step("CLICK absent", "absent", "", ""),
				step("ENTER name", "name", "Bo", ""), step("CLICK greet", "greet", "", ""),
				step("VERIFY_TEXT greeting", "greeting", "Hello Bo", ""));
		assertEquals(Status.FAILED, results.get(0).getStatus());
		assertEquals(Status.PASSED, results.get(3).getStatus());
	}
}
