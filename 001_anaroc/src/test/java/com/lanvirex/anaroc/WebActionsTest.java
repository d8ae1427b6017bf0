/*
 * Runs action commands against actions.html and checks their effects by reading the page back.
 * GET_ATTRIBUTE_VALUE copies an attribute or property into the variable named by its value, and
 * the test reads it through getAllArgs. The page's log paragraph collects the words its handlers
 * write, so one read near the end checks several actions and their order. Each actions() call
 * builds a fresh test, so the variables of one run don't reach another.
 */
package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;

import java.util.List;

import org.junit.Test;

/**
 * Clicks, entering data, alerts, waits, page and Windows commands on one page; the last step of
 * each run is a mistake that the command checks for.
 */
public class WebActionsTest extends BrowserTest {

	/**
	 * link and partialLink map to link texts rather than xpaths, for the link-click commands.
	 */
	private static StepRunner.Test actions() {
		return test("actions.html", "log", "//p[@id='log']", "click", "//button[@id='click']", "jsClick",
				"//button[@id='jsClick']", "clickAt", "//button[@id='clickAt']", "double", "//button[@id='double']",
				"link", "Open details", "partialLink", "Partial", "random", "//ul[@id='random']/li", "menu",
				"//ul[@id='menu']/li", "hover", "//div[@id='hover']", "field1", "//input[@id='field1']", "field2",
				"//input[@id='field2']", "field3", "//input[@id='field3']", "field4", "//input[@id='field4']",
				"field5", "//input[@id='field5']", "field6", "//input[@id='field6']", "check1",
				"//input[@id='check1']", "check2", "//input[@id='check2']", "check3", "//input[@id='check3']",
				"alert", "//button[@id='alert']", "prompt", "//button[@id='prompt']", "late", "//p[@id='late']",
				"gone", "//p[@id='gone']", "disabled", "//button[@id='disabled']", "scrollBox",
				"//div[@id='scrollBox']", "drag", "//div[@id='drag']", "winField", "//input[@id='winField']", "label",
				"//span[@id='label']", "parent", "//div[@id='parent']");
	}

	@Test
	public void clicks() throws Exception {
		StepRunner.Test test = actions();
		// CLICK_ON_SUB_ELEMENT finds Apple from "apple", but CLICK_ON_EXACT_SUB_ELEMENT needs
		// "Banana" as written, so the last step with "banana" fails. CLICK_ON_INDEX_SUB_ELEMENT 2
		// hits the third item, Cherry, so the index counts from 0.
		List<Result> results = run(test, step("CLICK", "click", "", ""), step("CLICK_JS", "jsClick", "", ""),
				step("CLICK_AT", "clickAt", "", ""), step("DOUBLE_CLICK", "double", "", ""),
				step("CLICK_ON_LINK", "link", "", ""), step("CLICK_ON_PARTIAL_LINK", "partialLink", "", ""),
				step("CLICK_RANDOM", "random", "", ""), step("CLICK_ON_SUB_ELEMENT", "menu", "apple", ""),
				step("CLICK_ON_EXACT_SUB_ELEMENT", "menu", "Banana", ""),
				step("CLICK_ON_INDEX_SUB_ELEMENT", "menu", "2", ""), step("HOVER_N_CLICK_SUB_ITEM", "hover", "Sub item", ""),
				step("HIGHLIGHT", "click", "", ""),
				step("GET_ATTRIBUTE_VALUE", "log", "log", "textContent"),
				step("CLICK_ON_EXACT_SUB_ELEMENT", "menu", "banana", ""));
		assertStatuses(results, Status.FAILED);
		// The log's words come in the order the steps ran. HIGHLIGHT on the click button adds no
		// second "clicked".
		assertEquals("clicked js at double link partial random Apple Banana Cherry sub", test.getAllArgs().get("log"));
	}

	@Test
	public void enteringData() throws Exception {
		StepRunner.Test test = actions();
		// ENTER_APPEND keeps "abc" and adds "def". CLEAR_FIELD and DELETE_TEXT both leave an empty
		// value. The log ends up holding only "enter".
		List<Result> results = run(test, step("ENTER", "field1", "abc", ""), step("ENTER_APPEND", "field1", "def", ""),
				step("ENTER_JS", "field2", "js text", ""), step("ENTER_DATA_JS", "field3", "data js", ""),
				step("ENTER_KEY_PRESS", "field4", "", ""), step("CLEAR_FIELD", "field5", "", ""),
				step("DELETE_TEXT", "field6", "", ""), step("UNSELECT", "check1", "", ""),
				step("UNSELECT_CHECKBOX", "check2", "", ""),
				step("GET_ATTRIBUTE_VALUE", "field1", "field1", "value"),
				step("GET_ATTRIBUTE_VALUE", "field2", "field2", "value"),
				step("GET_ATTRIBUTE_VALUE", "field3", "field3", "value"),
				step("GET_ATTRIBUTE_VALUE", "field5", "field5", "value"),
				step("GET_ATTRIBUTE_VALUE", "field6", "field6", "value"),
				step("GET_ATTRIBUTE_VALUE", "log", "log", "textContent"),
				step("EXECUTE_JAVA_SCRIPT", "check1", "return arguments[0].checked || document.getElementById('check2').checked", ""),
				step("UNSELECT", "check3", "", ""));
		assertStatuses(results, Status.FAILED);
		assertEquals("abcdef", test.getAllArgs().get("field1"));
		assertEquals("js text", test.getAllArgs().get("field2"));
		assertEquals("data js", test.getAllArgs().get("field3"));
		assertEquals("", test.getAllArgs().get("field5"));
		assertEquals("", test.getAllArgs().get("field6"));
		assertEquals("enter", test.getAllArgs().get("log"));
		// The script returns false only when both check1 and check2 were cleared, and the message
		// ends with the returned value.
		assertTrue(message(results, 15).endsWith(" false"));
	}

	@Test
	public void enteringDataByScriptSetsTextOfElementsWithoutChildren() throws Exception {
		// label is a span without children, so the script commands set its text. parent has
		// children, and entering into it fails.
		List<Result> results = run(actions(), step("ENTER_JS", "label", "js text", ""),
				step("VERIFY_TEXT", "label", "js text", ""), step("ENTER_DATA_JS", "label", "data js", ""),
				step("VERIFY_TEXT", "label", "data js", ""), step("ENTER_JS", "parent", "no value", ""));
		assertStatuses(results, Status.FAILED);
		// A second run is needed because ENTER_DATA_JS on parent must fail as well, and each run
		// ends with a single failing step.
		assertEquals(Status.FAILED, run(actions(), step("ENTER_DATA_JS", "parent", "no value", "")).get(0).getStatus());
	}

	@Test
	public void alerts() throws Exception {
		StepRunner.Test test = actions();
		// The prompt receives "Zed" before it is accepted, and the page writes that answer to the
		// log. The last VERIFY_ALERT_PRESENT fails because both alerts were already accepted.
		List<Result> results = run(test, step("CLICK", "alert", "", ""), step("VERIFY_ALERT_PRESENT", "", "", ""),
				step("ACCEPT_ALERT", "", "", ""), step("CLICK", "prompt", "", ""),
				step("ENTER_TEXT_IN_TO_ALERT", "", "Zed", ""), step("ACCEPT_ALERT", "", "", ""),
				step("GET_ATTRIBUTE_VALUE", "log", "log", "textContent"), step("VERIFY_ALERT_PRESENT", "", "", ""));
		assertStatuses(results, Status.FAILED);
		assertEquals("Zed", test.getAllArgs().get("log"));
	}

	@Test
	public void waits() throws Exception {
		// The value 5 is each wait's timeout: late appears and gone disappears within it. The CSS
		// waits take "property = value" in options. ELEMENT_IS_ENABLED on the disabled button is
		// the failing step.
		List<Result> results = run(actions(), step("EXPLICIT_WAIT", "late", "5", ""),
				step("EXPLICIT_WAIT_JS", "late", "5", ""), step("FLUENT_WAIT", "late", "5", ""),
				step("WAIT_UNTIL_ELEMENT_DISPLAY", "late", "5", ""), step("WAIT_UNTIL_ELEMENT_NOT_DISPLAY", "gone", "5", ""),
				step("WAIT_UNTIL_CSS_VALUE", "late", "5", "color = rgba(255, 0, 0, 1)"),
				step("WAIT_TILL_CSS_DISPLAYED", "late", "5", "display = block"),
				step("ELEMENT_IS_CLICKABLE", "click", "", ""), step("ELEMENT_IS_ENABLED", "click", "", ""),
				step("ELEMENT_IS_ENABLED", "disabled", "", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void page() throws Exception {
		// EXECUTE_JAVA_SCRIPT passes the element as arguments[0], and the returned value ends the
		// message. DIV_SCROLLBAR takes its direction from options; "sideways" is not a direction
		// it accepts and gives "Invalid Action".
		List<Result> results = run(actions(),
				step("EXECUTE_JAVA_SCRIPT", "log", "arguments[0].textContent = 'scripted'; return arguments[0].textContent", ""),
				step("DIV_SCROLLBAR", "scrollBox", "", "bottom"), step("DIV_SCROLLBAR", "scrollBox", "", "top"),
				step("DIV_SCROLLBAR", "scrollBox", "", "rightend"), step("FRAME_DRAG_AND_DROP", "drag", "", ""),
				step("CAPTURE_SCREENSHOT", "", "", ""), step("DIV_SCROLLBAR", "scrollBox", "", "sideways"));
		assertStatuses(results, Status.FAILED);
		assertTrue(message(results, 0).endsWith(" scripted"));
		// CAPTURE_SCREENSHOT attaches exactly one screenshot to its own result.
		assertEquals(1, results.get(5).getScreenShots().size());
		assertEquals("Invalid Action", message(results, 6));
	}

	@Test
	public void windowsCommands() throws Exception {
		StepRunner.Test test = actions();
		// The GET_ATTRIBUTE_VALUE values "typed" and "cleared" are variable names, not expected
		// text. WIN_PAUSE_EXECUTION needs a number, so "soon" fails.
		List<Result> results = run(test, step("WIN_CLICK", "click", "", ""), step("WIN_ENTER", "winField", "typed", ""),
				step("WIN_ENTER_KEY_PRESS", "winField", "", ""),
				step("GET_ATTRIBUTE_VALUE", "winField", "typed", "value"), step("WIN_CLEAR_FIELD", "winField", "", ""),
				step("GET_ATTRIBUTE_VALUE", "winField", "cleared", "value"),
				step("GET_ATTRIBUTE_VALUE", "log", "log", "textContent"), step("WIN_CAPTURE_SCREENSHOT", "", "", ""),
				step("WIN_PAUSE_EXECUTION", "", "1", ""), step("WIN_PAUSE_EXECUTION", "", "soon", ""));
		assertStatuses(results, Status.FAILED);
		assertEquals("typed", test.getAllArgs().get("typed"));
		assertEquals("", test.getAllArgs().get("cleared"));
		// The log holds "clicked" from WIN_CLICK and "winEnter" from the key press in winField, in
		// that order.
		assertEquals("clicked winEnter", test.getAllArgs().get("log"));
		assertEquals(1, results.get(7).getScreenShots().size());
	}
}
