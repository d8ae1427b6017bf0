/*
 * Holds the outcome of one run: status, timing, error text, screenshots and sub-step results,
 * where adding a failing sub-step marks a passing result FAILED.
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

@Getter @Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor @NoArgsConstructor
@Builder
public class Result {

	private Status status;
	private long durationInNano;
	private String errorMessage;
	
	/**
	 * Builder.Default keeps builder-made instances from having null lists, so addSubstep can
	 * append.
	 */
	@Builder.Default
	private List<ScreenShot> screenShots = new ArrayList<ScreenShot>();
	
	@Builder.Default
	private List<SubStepResult> subStepResults = new ArrayList<SubStepResult>();

	public void addSubstep(SubStepResult subStepResult) {
		this.subStepResults.add(subStepResult);
		// Status must already be set; once FAILED, later passing sub-steps never restore PASSED.
		if(status.isPassed() && !subStepResult.getStatus().isPassed())
			status  = Status.FAILED;
	}
}
