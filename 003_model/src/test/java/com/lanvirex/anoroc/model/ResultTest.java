/*
 * Checks that a Result built as PASSED turns FAILED once a failed sub-step is added, and that it
 * keeps both sub-steps and an empty screenshot list.
 */
package com.lanvirex.anoroc.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The step result as the commands build it.
 */
public class ResultTest {

	@Test
	public void builtResultTakesSubstepsAndFailsWithAFailedOne() {
		Result result = Result.builder().status(Status.PASSED).build();
		SubStepResult passed = new SubStepResult();
		passed.setPassed();
		result.addSubstep(passed);
		// A passed sub-step leaves the built status unchanged.
		assertEquals(Status.PASSED, result.getStatus());
		SubStepResult failed = new SubStepResult();
		failed.setFailed();
		result.addSubstep(failed);
		assertEquals(Status.FAILED, result.getStatus());
		assertEquals(2, result.getSubStepResults().size());
		// getScreenShots gives an empty list, not null, when the builder sets none.
		assertEquals(0, result.getScreenShots().size());
	}
}
