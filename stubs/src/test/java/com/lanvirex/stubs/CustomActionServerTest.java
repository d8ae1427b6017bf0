package com.lanvirex.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvirex.anaroc.BrowserTest;
import com.lanvirex.anaroc.StepRunner;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CALL_CUSTOM steps run by the custom action server on the same browser session.
 */
public class CustomActionServerTest extends BrowserTest {

	private static HttpServer customActionServer;

	@BeforeClass
	public static void startCustomActionServer() throws Exception {
		customActionServer = CustomActionServer.start(0);
	}

	@AfterClass
	public static void stopCustomActionServer() {
		customActionServer.stop(0);
	}

	private static StepRunner.Test custom() {
		StepRunner.Test test = test("custom.html", "customer", "//input[@id='customer']", "hidden", "//p[@id='hidden']");
		test.getAllArgs().put("CA_SERVER_PORT", String.valueOf(customActionServer.getAddress().getPort()));
		test.getAllArgs().put("LINKED_FILES_PATH", "src/test/resources/files");
		return test;
	}

	@Test
	public void customActionsRunOnTheSession() throws Exception {
		StepRunner.Test test = custom();
		List<Result> results = run(test, step("CALL_CUSTOM CustomActionThirdParty", "", "", ""),
				step("CALL_CUSTOM CustomActionUtilityTest", "customer", "Customer", ""),
				step("CALL_CUSTOM CustomActionDemo", "", "", ""), step("CALL_CUSTOM CustomActionTest", "customer", "", ""),
				step("CALL_CUSTOM CustomActionFileOperation", "", "", ""), step("CALL_CUSTOM CustomActionTemplate", "", "", ""),
				step("CALL_CUSTOM CustomActionTest", "hidden", "", ""));
		assertStatuses(results, Status.FAILED);
		assertEquals("25", test.getAllArgs().get("SumCA"));
		assertNotNull(test.getAllArgs().get("CAUtility"));
		assertEquals(1, results.get(2).getScreenShots().size());
	}

	@Test
	public void withoutServerPortTheStepFails() throws Exception {
		StepRunner.Test test = custom();
		test.getAllArgs().remove("CA_SERVER_PORT");
		List<Result> results = run(test, step("CALL_CUSTOM CustomActionTemplate", "", "", ""));
		assertEquals(Status.FAILED, results.get(0).getStatus());
		assertEquals("Custom Jar Not Found. Check Jar in Attached Files", message(results, 0));
	}
}
