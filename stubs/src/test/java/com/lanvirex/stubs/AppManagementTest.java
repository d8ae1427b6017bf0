package com.lanvirex.stubs;

import static org.junit.Assert.assertEquals;

import com.lanvirex.anaroc.StepRunner;
import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.util.List;

import org.junit.Test;

/**
 * App lifecycle, device and notification commands against the Appium stand-in.
 */
public class AppManagementTest extends MobileTest {

	@Test
	public void appLifecycle() throws Exception {
		List<Result> results = run(app("android"), step("APP_VERIFY_APP_INSTALLED", "", "", ""),
				step("APP_REMOVE", "", "", ""), step("APP_INSTALL", "", "", ""), step("APP_LAUNCH", "", "", ""),
				step("APP_VERIFY_APP_STATE", "", "RUNNING_IN_FOREGROUND", ""), step("APP_TERMINATE", "", "", ""),
				step("APP_ACTIVATE", "", "", ""), step("APP_CLOSE", "", "", ""), step("APP_RESET", "", "", ""),
				step("APP_KILL", "", "", ""), step("MOBILE_CLOSE_APP", "", "", ""),
				step("APP_UNINSTALL", "", APP_PACKAGE, ""), step("APP_LAUNCH", "", "", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void iosInstallLaunchAndState() throws Exception {
		List<Result> results = run(app("iOS"), step("APP_UNINSTALL", "", APP_PACKAGE, ""), step("APP_INSTALL", "", "", ""),
				step("APP_LAUNCH", "", "", ""), step("APP_TERMINATE", "", "", ""), step("APP_ACTIVATE", "", "", ""),
				step("APP_VERIFY_APP_STATE", "", "RUNNING_IN_FOREGROUND", ""),
				step("APP_VERIFY_APP_STATE", "", "NOT_RUNNING", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void device() throws Exception {
		appium.setLocked(true);
		try {
			List<Result> results = run(app("android"), step("APP_VERIFY_DEVICE_LOCK_STATUS", "", "", ""),
					step("APP_SWITCH_ORIENTATION", "", "landscape", ""), step("APP_SWITCH_ORIENTATION", "", "", ""),
					step("MOBILE_SWITCH_CONTEXT", "", "webview", ""), step("APP_VERIFY_IS_BROWSER", "", "", ""),
					step("MOBILE_SWITCH_CONTEXT", "", "native", ""), step("APP_VERIFY_IS_BROWSER", "", "", ""));
			assertStatuses(results, Status.FAILED);
		} finally {
			appium.setLocked(false);
		}
	}

	@Test
	public void notifications() throws Exception {
		StepRunner.Test test = app("android", "notify", "//button[@id='notify']", "confirm", "//button[@id='confirm']",
				"log", "//p[@id='log']");
		List<Result> results = run(test, step("CLICK", "notify", "", ""), step("APP_ACCEPT_NOTIFICATION", "", "", ""),
				step("CLICK", "confirm", "", ""), step("APP_ACCEPT_NOTIFICATION", "", "", ""),
				step("CLICK", "confirm", "", ""), step("APP_CANCEL_NOTIFICATION_BY", "", "", ""),
				step("VERIFY_TEXT", "log", "accepted dismissed", ""), step("APP_CANCEL_NOTIFICATION_BY", "", "", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void quitEndsTheSession() throws Exception {
		assertEquals(Status.PASSED, run(app("android"), step("APP_QUIT", "", "", "")).get(0).getStatus());
		assertEquals(Status.PASSED, run(app("android"), step("MOBILE_QUIT", "", "", "")).get(0).getStatus());
	}
}
