package com.lanvirex.anoroc.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One step of a test: the instruction names the command, the element names an xpath of the run,
 * the value and options are its inputs.
 */
@Getter @Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor @NoArgsConstructor
@Builder
public class StepDefinition {

	private String instruction;
	private String element;
	private String value;
	/**
	 * The form of options depends on the command: an operator, an attribute name or a variable
	 * name.
	 */
	private String options;
}
