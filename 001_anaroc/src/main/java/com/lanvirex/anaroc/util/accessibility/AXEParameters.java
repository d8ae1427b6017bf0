package com.lanvirex.anaroc.util.accessibility;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One axe rule result of the accessibility report: the rule, its impact and levels, and the nodes
 * it was found on.
 */
@Getter @Setter
public class AXEParameters {

	/**
	 * Lombok generates the accessors. No field has a default, so any field that is never set,
	 * including sourceNodes, stays null.
	 */
	private String id;
	private String description;
	private String impact;
	private String helpUrl;
	private String category;
	private String level;
	private String otherLevels;
	private List<String> sourceNodes;
}
