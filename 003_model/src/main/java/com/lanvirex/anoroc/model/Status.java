package com.lanvirex.anoroc.model;

/**
 * Outcome of a step or sub-step; UNDEFINED when no command ran it.
 */
public enum Status {

	PASSED, FAILED, UNDEFINED;

	/**
	 * Only PASSED counts; UNDEFINED does not pass either.
	 */
	public boolean isPassed() {
		return this == PASSED;
	}
}
