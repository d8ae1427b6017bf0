package com.lanvirex.anaroc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanvirex.anaroc.factory.CommandFactory;
import com.lanvirex.anaroc.factory.WebDriverFactory;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.openqa.selenium.WebDriver;

/**
 * Runs a test file: creates the session from its args, runs its steps in order with the same
 * xPaths and allArgs, prints each step's instruction and Result and the final allArgs.
 */
public class StepRunner {

	/**
	 * A test as read from its JSON file.
	 */
	@Getter @Setter
	public static class Test {
		private Map<String, Object> args = new HashMap<>();
		private Map<String, String> allArgs = new HashMap<>();
		@JsonProperty("xPaths")
		private Map<String, String> xPaths = new HashMap<>();
		private List<StepDefinition> steps = new ArrayList<>();
	}

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private StepRunner() {
	}

	public static void main(String[] argv) throws Exception {
		// argv[0] is the path of the test JSON. The exit code is 0 only when every step passed,
		// and a test with no steps also exits 0.
		System.exit(passed(run(MAPPER.readValue(new File(argv[0]), Test.class), System.out)) ? 0 : 1);
	}

	/**
	 * Whether every step passed; a Result without a status did not.
	 */
	public static boolean passed(List<Result> results) {
		// allMatch is true for an empty list, so an empty result list counts as passed. A null
		// status never equals PASSED.
		return results.stream().allMatch(result -> Status.PASSED == result.getStatus());
	}

	public static List<Result> run(Test test, PrintStream out) throws Exception {
		WebDriver driver = WebDriverFactory.createWebDriver(test.getArgs());
		List<Result> results = new ArrayList<>();
		try {
			for (StepDefinition step : test.getSteps()) {
				// Every step gets the same xPaths and allArgs map objects. A command built here
				// that writes to allArgs is therefore seen by all later steps and by the final
				// print.
				Result result = CommandFactory.getCommand(step, driver, test.getXPaths(), test.getAllArgs()).execute();
				results.add(result);
				// Each result is printed as soon as its step ends, so partial output remains if a
				// later step throws.
				out.println(step.getInstruction() + " " + MAPPER.writeValueAsString(result));
			}
			// Printed only after the last step, so it shows allArgs as the steps left it.
			out.println("allArgs " + MAPPER.writeValueAsString(test.getAllArgs()));
		} finally {
			// This runs in finally so the session ends even when getCommand throws or printing
			// fails, which execute does not catch.
			driver.quit();
		}
		return results;
	}
}
