package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openqa.selenium.chrome.ChromeDriverService;

/**
 * Runs test files through StepRunner against headless Chromium: starts chromedriver and an HTTP
 * server on localhost for the pages under src/test/resources/pages, once per class.
 */
public abstract class BrowserTest {

	protected static ChromeDriverService chromeDriver;
	protected static HttpServer pages;

	@BeforeClass
	public static void startServers() throws Exception {
		// The chromedriver path is fixed. usingAnyFreePort keeps test classes from clashing over a
		// port.
		chromeDriver = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver"))
				.usingAnyFreePort().build();
		chromeDriver.start();
		File root = new File("src/test/resources/pages");
		// Port 0 lets the system choose a free port, and pageUrl reads back the real one. A
		// backlog of 0 means the system default.
		pages = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		pages.createContext("/", exchange -> {
			// The request path is resolved under the pages folder; a missing file or a directory
			// gets 404.
			File file = new File(root, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A length of -1 sends no body. This covers both a 404 and an existing empty file,
			// which still gets 200.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		pages.start();
	}

	@AfterClass
	public static void stopServers() {
		chromeDriver.stop();
		// Stops with no delay for open exchanges.
		pages.stop(0);
	}

	protected static String pageUrl(String page) {
		return "http://localhost:" + pages.getAddress().getPort() + "/" + page;
	}

	/**
	 * A test on a page of src/test/resources/pages in a headless Chromium session, with element
	 * names and their xpaths given in pairs.
	 */
	protected static StepRunner.Test test(String page, String... xPaths) {
		Map<String, Object> capabilities = new HashMap<>();
		capabilities.put("browserName", "chrome");
		// singletonMap is immutable, so LayoutTest replaces this entry rather than adding to it.
		capabilities.put("goog:chromeOptions", Collections.singletonMap("args",
				Arrays.asList("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking")));
		StepRunner.Test test = new StepRunner.Test();
		// Each call builds a new test, and each run opens its own session against the shared
		// chromedriver.
		test.getArgs().put("config.server", chromeDriver.getUrl().toString());
		test.getArgs().put("config.url", pageUrl(page));
		test.getArgs().put("capabilities", capabilities);
		return putXPaths(test, xPaths);
	}

	/**
	 * Adds element names and their xpaths, given in pairs, to the test.
	 */
	protected static StepRunner.Test putXPaths(StepRunner.Test test, String... xPaths) {
		// Names and xpaths alternate. An odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		for (int i = 0; i < xPaths.length; i += 2) {
			test.getXPaths().put(xPaths[i], xPaths[i + 1]);
		}
		return test;
	}

	protected static StepDefinition step(String instruction, String element, String value, String options) {
		return new StepDefinition(instruction, element, value, options);
	}

	/**
	 * Every step but the last passed; the last one has the given status.
	 */
	protected static void assertStatuses(List<Result> results, Status last) {
		// Needs at least one result; an empty list makes get(-1) throw.
		for (int i = 0; i < results.size() - 1; i++) {
			assertEquals("step " + i + " " + results.get(i).getErrorMessage(), Status.PASSED, results.get(i).getStatus());
		}
		assertEquals(last, results.get(results.size() - 1).getStatus());
	}

	protected static String message(List<Result> results, int step) {
		return results.get(step).getErrorMessage();
	}

	protected static List<Result> run(StepRunner.Test test, StepDefinition... steps) throws Exception {
		// Replaces any steps already on the test.
		test.setSteps(Arrays.asList(steps));
		return StepRunner.run(test, System.out);
	}
}
