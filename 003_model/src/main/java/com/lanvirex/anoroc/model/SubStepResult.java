/*
 * Records one checked sub-step: expected element and result, actual result, test data, status,
 * timing and screenshots; Result.addSubstep reads its status to decide whether the parent fails.
 */
package com.lanvirex.anoroc.model;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SubStepResult {

	private String actualResult;
	private String expectedElement;
	private String expectedResult;
	
	/**
	 * These initial values apply only through the no-argument constructor; the builder and
	 * all-args constructor take what is passed, null if omitted.
	 */
	private String failureCode = "";
	private String testData;
	
	private String description = "";
	
	private String element;
	private Status status;
	private long durationInNano;
	private String errorMessage;
	
	private List<ScreenShot> screenShots = new ArrayList<ScreenShot>();

	public void setPassed() {
		this.setStatus(Status.PASSED);
	}

	/**
	 * Sets the same FAILED status as setFailed below.
	 */
	public void setDoneFailed() {
		this.setStatus(Status.FAILED);
	}

	public void setFailed() {
		this.setStatus(Status.FAILED);
	}
}
