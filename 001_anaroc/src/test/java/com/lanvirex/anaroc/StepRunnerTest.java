package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.util.List;

import org.junit.Test;

public class StepRunnerTest extends BrowserTest {

	private static StepRunner.Test greetingTest() {
		return test("greeting.html", "name", "//input[@id='name']", "greet", "//button[@id='greet']", "greeting",
				"//p[@id='greeting']", "absent", "//p[@id='absent']");
	}

	@Test
	public void runsStepsInOrderWithSharedVariables() throws Exception {
		StepRunner.Test test = greetingTest();
		List<Result> results = run(test, step("ENTER name", "name", "Ann", ""), step("CLICK greet", "greet", "", ""),
				step("VERIFY_TEXT greeting", "greeting", "Hello Ann", ""),
				step("GET_ATTRIBUTE_VALUE of name", "name", "fieldName", "name"));
		results.forEach(result -> assertEquals(Status.PASSED, result.getStatus()));
		assertEquals("customer", test.getAllArgs().get("fieldName"));
	}

	@Test
	public void instructionWithoutCommandIsUndefined() throws Exception {
		List<Result> results = run(greetingTest(), step("click greet", "greet", "", ""));
		assertEquals(Status.UNDEFINED, results.get(0).getStatus());
	}

	@Test
	public void absentElementFailsAndNextStepStillRuns() throws Exception {
		List<Result> results = run(greetingTest(), step("CLICK absent", "absent", "", ""),
				step("ENTER name", "name", "Bo", ""), step("CLICK greet", "greet", "", ""),
				step("VERIFY_TEXT greeting", "greeting", "Hello Bo", ""));
		assertEquals(Status.FAILED, results.get(0).getStatus());
		assertEquals(Status.PASSED, results.get(3).getStatus());
	}
}
