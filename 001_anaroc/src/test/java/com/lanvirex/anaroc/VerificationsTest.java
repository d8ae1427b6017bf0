/*
 * Runs verification, number and string commands against verifications.html. It checks each
 * result's status, its sub-step results and failure messages, and the variables a step stores.
 * verifications() maps short element names to xpaths on that page. Each step(...) call lists the
 * instruction, the element name, the value and the options, in that order. Tests that store values
 * read them back through getAllArgs after the run.
 */
package com.lanvirex.anaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvirex.anoroc.model.Result;
import com.lanvirex.anoroc.model.Status;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.List;

import org.junit.Test;

/**
 * Verifications, numbers and variables on one page: each group passes where the page matches and
 * its last step fails where it does not; then the rules of the numeric and string operations.
 */
public class VerificationsTest extends BrowserTest {

	/**
	 * Names and xpaths alternate in the argument list. numbers, strings and decimals each match
	 * several span elements, which the element math and string operations combine.
	 */
	private static StepRunner.Test verifications() {
		return test("verifications.html", "title", "//p[@id='title']", "empty", "//p[@id='empty']", "data",
				"//p[@id='data']", "noData", "//p[@id='noData']", "code", "//input[@id='code']", "fruits",
				"//ul[@id='fruits']/li", "box", "//div[@id='box']", "nothing", "//p[@id='nothing']", "logo",
				"//img[@id='logo']", "broken", "//img[@id='broken']", "price", "//p[@id='price']", "five",
				"//p[@id='five']", "numbers", "//span[@class='num']", "strings", "//span[@class='str']", "decimals",
				"//span[@class='dec']", "absent", "//p[@id='absent']");
	}

	@Test
	public void textAndValues() throws Exception {
		// VERIFY_VALUE accepts "hello world" for "Hello World", so it ignores case. The expected
		// length 11 is the character count of "Hello World". The final VERIFY_TEXT expects only
		// "Hello" and fails, because it needs the whole text.
		List<Result> results = run(verifications(), step("VERIFY_TEXT", "title", "Hello World", ""),
				step("VERIFY_TEXT_CONTAINS", "title", "World", ""),
				step("VERIFY_TEXT_CONTAINS_IGNORE_CASE", "title", "world", ""),
				step("VERIFY_TEXT_EXIST", "title", "Hello World", ""),
				step("VERIFY_TEXT_IGNORE_CASE", "title", "hello world", ""), step("VERIFY_TEXT_IS_EMPTY", "empty", "", ""),
				step("VERIFY_TEXT_IS_NOT_EMPTY", "title", "", ""),
				step("VERIFY_TEXT_NOT_AS_EXPECTED", "title", "Goodbye", ""), step("VERIFY_VALUE", "title", "hello world", ""),
				step("VERIFY_VALUE_JS", "data", "secret", ""), step("VERIFY_VALUE_JS", "noData", "", ""),
				step("VERIFY_ELEMENT_TEXT_LENGTH", "title", "11", ""), step("VERIFY_ELEMENT_VALUE_LENGTH", "code", "4", ""),
				step("VERIFY_ELEMENTS_TEXT_VALUES", "fruits", "apple;banana", "equals"),
				step("VERIFY_TEXT", "title", "Hello", ""));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void elements() throws Exception {
		StepRunner.Test test = verifications();
		// HEIGHT and WIDTH check the box's 50 and 100 pixels, and the element size checks read the
		// logo as 40 by 60. The closing count of 5 against the three fruits is the failing step.
		List<Result> results = run(test, step("VERIFY_ELEMENT_PRESENT", "title", "", ""),
				step("VERIFY_ELEMENT_NOT_PRESENT", "nothing", "", ""), step("VERIFY_ELEMENTS_COUNT", "fruits", "3", ""),
				step("VERIFY_ATTRIBUTE_VALUE", "code", "code", "name"), step("VERIFY_CSS_VALUE", "box", "100px", "width"),
				step("VERIFY_ELEMENTS_ATTRIBUTE_VALUE", "fruits", "fruit", "class"),
				step("VERIFY_ELEMENTS_CSS_VALUE", "fruits", "list-item", "display"), step("HEIGHT", "box", "50", ""),
				step("WIDTH", "box", "100", ""), step("VERIFY_HEIGHT", "box", "50", ""), step("VERIFY_WIDTH", "box", "100", ""),
				step("VERIFY_ELEMENT_HEIGHT", "logo", "40", ""), step("VERIFY_ELEMENT_WIDTH", "logo", "60", ""),
				step("GET_ATTRIBUTE_VALUE", "code", "codeValue", "value"), step("VERIFY_ELEMENTS_COUNT", "fruits", "5", ""));
		assertStatuses(results, Status.FAILED);
		// The ELEMENTS_ variants record one sub-step per matched element, so the three fruits give
		// three sub-step results.
		assertEquals(3, results.get(5).getSubStepResults().size());
		assertEquals(3, results.get(6).getSubStepResults().size());
		// GET_ATTRIBUTE_VALUE stores the named attribute under the variable given as its value,
		// here codeValue.
		assertEquals("abcd", test.getAllArgs().get("codeValue"));
	}

	@Test
	public void missingElementOrAttributeFailsWithItsCause() throws Exception {
		List<Result> results = run(verifications(), step("VERIFY_TEXT", "absent", "Hello", ""),
				step("VERIFY_TEXT_CONTAINS", "absent", "Hello", ""),
				step("VERIFY_ELEMENTS_ATTRIBUTE_VALUE", "fruits", "fruit", "data-kind"));
		// An absent element shows up as the wait's NoSuchElementException at the start of the
		// message.
		assertTrue(message(results, 0).startsWith("Error during fluent wait: NoSuchElementException"));
		assertTrue(message(results, 1).startsWith("Error during fluent wait: NoSuchElementException"));
		assertEquals(Status.FAILED, results.get(2).getStatus());
		// No fruit carries data-kind, so the step fails while still keeping all three sub-steps.
		// The failure code is the exception's simple name.
		assertEquals(3, results.get(2).getSubStepResults().size());
		assertEquals("NullPointerException", results.get(2).getSubStepResults().get(0).getFailureCode());
	}

	@Test
	public void numbersAndStrings() throws Exception {
		StepRunner.Test test = verifications();
		// MATH_OPERATIONS takes an operation and its operands separated by commas, and stores the
		// result under the name in options: sum,2,3 puts 5 in total. VERIFY_RELATIVE_VALUES
		// compares its value with the operand after the operator: 10 gt 5 holds, and 1 gt 5 fails
		// as the last step.
		List<Result> results = run(test, step("MATH_OPERATIONS", "", "sum,2,3", "total"),
				step("VERIFY_NUMERIC_VALUES", "price", "1250.5", "="), step("VERIFY_RELATIVE_VALUES", "", "10", "gt;5"),
				step("VERIFY_ELEMENTS_MATH_OPERATION", "numbers", "10", "sum"),
				step("VERIFY_ELEMENTS_MATH_OPERATION", "decimals", "3.3", "sum"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "HELLO FOO", "upper"),
				step("VERIFY_RELATIVE_VALUES", "", "1", "gt;5"));
		assertStatuses(results, Status.FAILED);
		// A sum of whole numbers is stored without a decimal point, as "5".
		assertEquals("5", test.getAllArgs().get("total"));
	}

	@Test
	public void linksAndImages() throws Exception {
		// The link and image-source checks take no element; they search the page by link text and
		// image source.
		List<Result> results = run(verifications(), step("VERIFY_LINK_EXIST", "", "Home page", ""),
				step("VERIFY_LINK_TEXT_BY_INDEX", "", "Repeat_1", ""), step("VERIFY_IMAGE_LOADED", "logo", "", ""),
				step("VERIFY_IMAGE_SRC_EXIST", "", "logo.png", ""), step("VERIFY_IMAGE_LOADED", "broken", "", ""));
		assertStatuses(results, Status.FAILED);
		// The failing image check reports 404-NotFound as its message.
		assertEquals("404-NotFound", message(results, 4));
	}

	@Test
	public void jwtDecoder() throws Exception {
		// The first token's header and payload are decoded into the message. "!!.??" holds
		// characters outside base64, so the second step fails.
		List<Result> results = run(verifications(),
				step("JWT_DECODER_FUNCTION", "", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJhbm4ifQ.c2ln", ""),
				step("JWT_DECODER_FUNCTION", "", "!!.??", ""));
		assertStatuses(results, Status.FAILED);
		// The header JSON and the payload JSON follow each other with no separator at the end of
		// the message.
		assertTrue(message(results, 0).endsWith("{\"alg\":\"HS256\"}{\"sub\":\"ann\"}"));
	}

	@Test
	public void numericValueOperators() throws Exception {
		// Each pair is an expected value and an operator compared against the five element, which
		// reads 5 as the "=" case shows. The expected value stands on the left: {10, ">"} passes
		// because 10 > 5, and {10, "!>"} fails for the same reason.
		String[][] passing = { { "5", "=" }, { "10", ">" }, { "1", "<" }, { "5", ">=" }, { "5", "<=" }, { "6", "!=" },
				{ "1", "!>" }, { "10", "!<" } };
		String[][] failing = { { "10", "!>" }, { "1", "!<" }, { "5", "!=" }, { "1", ">" }, { "10", "<" } };
		StepRunner.Test test = verifications();
		List<Result> results = run(test, numericSteps(passing, failing));
		// Each step is checked on its own so that the failing index appears in the message. The
		// first passing.length steps must pass and the rest must fail.
		for (int i = 0; i < results.size(); i++) {
			assertEquals("step " + i, i < passing.length ? Status.PASSED : Status.FAILED, results.get(i).getStatus());
		}
	}

	/**
	 * Puts the passing pairs first and the failing ones after them. Index i below passing.length
	 * maps to passing[i], and any later index maps to failing[i - passing.length]; with 8 passing
	 * pairs, step 10 is failing[2].
	 */
	private static StepDefinition[] numericSteps(String[][] passing, String[][] failing) {
		StepDefinition[] steps = new StepDefinition[passing.length + failing.length];
		for (int i = 0; i < steps.length; i++) {
			String[] input = i < passing.length ? passing[i] : failing[i - passing.length];
			steps[i] = step("VERIFY_NUMERIC_VALUES", "five", input[0], input[1]);
		}
		return steps;
	}

	@Test
	public void stringOperations() throws Exception {
		// The strings spans read as "hello foo", 9 characters long: left;5 gives "hello" and
		// right;3 gives "foo". mid;2;3 gives "ell", so mid counts from 1, while charat;1 gives
		// "e", counting from 0. contains;FOO matches the lower-case text. "replace; ;" removes the
		// space.
		List<Result> results = run(verifications(), step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "hello bar", "replace;foo;bar"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "hello", "left;5"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "foo", "right;3"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "ell", "mid;2;3"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "9", "length"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "true", "contains;FOO"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "e", "charat;1"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "hellofoo", "replace; ;"),
				step("VERIFY_ELEMENTS_STRING_OPERATIONS", "strings", "hello foo", "replace;foo;bar"));
		assertStatuses(results, Status.FAILED);
	}

	@Test
	public void mathOperationsStoreTheirVariable() throws Exception {
		StepRunner.Test test = verifications();
		// 100000 times 100000 gives 10000000000, which is beyond int range, so the product must be
		// computed without overflow. subtract takes the first operand minus the rest, 10-3-2 = 5.
		// divide keeps the fraction, 3.5. percent,200,10 gives 10% of 200 as 20.0. A non-numeric
		// operand makes the step fail.
		List<Result> results = run(test, step("MATH_OPERATIONS", "", "multiply,100000,100000", "product"),
				step("MATH_OPERATIONS", "", "subtract,10,3,2", "difference"),
				step("MATH_OPERATIONS", "", "divide,7,2", "quotient"), step("MATH_OPERATIONS", "", "max,3,9,4", "largest"),
				step("MATH_OPERATIONS", "", "percent,200,10", "share"), step("MATH_OPERATIONS", "", "sum,2,x", "broken"));
		assertStatuses(results, Status.FAILED);
		assertEquals("10000000000", test.getAllArgs().get("product"));
		assertEquals("5", test.getAllArgs().get("difference"));
		assertEquals("3.5", test.getAllArgs().get("quotient"));
		assertEquals("9", test.getAllArgs().get("largest"));
		assertEquals("20.0", test.getAllArgs().get("share"));
		// The failed operation leaves broken unset rather than storing a partial result.
		assertEquals(null, test.getAllArgs().get("broken"));
	}
}
