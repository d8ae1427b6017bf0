/*
 * Maps each step's instruction to a Command subclass and builds a fresh instance for every step.
 * The instruction string goes through CommandType.getCommandType, and the type is looked up in a
 * table filled once at class load. The class is then created by reflection with the step, the
 * run's driver and the run's xPaths and allArgs maps, so every command of a run shares those two
 * maps. A type absent from the table falls back to UnknownCommand.
 */
package com.lanvirex.anaroc.factory;

import com.lanvirex.anaroc.command.*;
import com.lanvirex.anaroc.util.CommandType;
import com.lanvirex.anoroc.model.StepDefinition;

import java.util.EnumMap;
import java.util.Map;

import org.openqa.selenium.WebDriver;

/**
 * Gives the command class of a step's CommandType; a type with no class in this code gets
 * UnknownCommand.
 */
public class CommandFactory {

	/**
	 * An EnumMap keyed by CommandType; it is written only in the static block below and only read
	 * after that, so every run in the JVM uses the same table. Every class put here needs a public
	 * constructor taking (StepDefinition, WebDriver, Map, Map). Without one, getCommand fails at
	 * runtime for that type instead of at compile time.
	 */
	private static final Map<CommandType, Class<? extends Command>> COMMANDS = new EnumMap<>(CommandType.class);

	static {
		// There is one put per type. A second put for a type already listed would silently replace
		// the first class, so check the list before adding an entry.
		COMMANDS.put(CommandType.ACCEPT_ALERT, AcceptAlertCommand.class);
		// The APP_ entries, like the MOBILE_ and WIN_ ones further down, get the same driver as
		// every other command. The factory does not check that the run's session, which
		// WebDriverFactory chose from the platformName capability, is of a kind the class can use.
		COMMANDS.put(CommandType.APP_ACCEPT_NOTIFICATION, AppAcceptNotification.class);
		COMMANDS.put(CommandType.APP_ACTIVATE, AppActivate.class);
		COMMANDS.put(CommandType.APP_CANCEL_NOTIFICATION_BY, AppCancelNotificationBy.class);
		COMMANDS.put(CommandType.APP_CLEAR, AppClear.class);
		COMMANDS.put(CommandType.APP_CLICK, AppClick.class);
		COMMANDS.put(CommandType.APP_CLOSE, AppClose.class);
		COMMANDS.put(CommandType.APP_DOUBLE_TAP_ON_ELEMENT, AppDoubleTapOnElement.class);
		COMMANDS.put(CommandType.APP_DOUBLE_TAP_ON_SCREEN, AppDoubleTapOnScreen.class);
		COMMANDS.put(CommandType.APP_ELEMENT_DOUBLE_TAP, AppElementDoubleTap.class);
		COMMANDS.put(CommandType.APP_ELEMENT_TAP, AppElementTap.class);
		COMMANDS.put(CommandType.APP_ENTER_DATA, AppEnterData.class);
		COMMANDS.put(CommandType.APP_INSTALL, AppInstall.class);
		COMMANDS.put(CommandType.APP_KILL, AppKill.class);
		COMMANDS.put(CommandType.APP_LAUNCH, AppLaunch.class);
		COMMANDS.put(CommandType.APP_LONG_PRESS_ON_ELEMENT, AppLongPressOnElement.class);
		COMMANDS.put(CommandType.APP_LONG_PRESS_ON_SCREEN, AppLongPressOnScreen.class);
		COMMANDS.put(CommandType.APP_PRESS_ON_ELEMENT, AppPressOnElement.class);
		COMMANDS.put(CommandType.APP_PRESS_ON_SCREEN, AppPressOnScreen.class);
		COMMANDS.put(CommandType.APP_QUIT, AppQuit.class);
		COMMANDS.put(CommandType.APP_REMOVE, AppRemove.class);
		COMMANDS.put(CommandType.APP_RESET, AppReset.class);
		COMMANDS.put(CommandType.APP_SCROLL_TO_ELEMENT, AppScrollToElement.class);
		COMMANDS.put(CommandType.APP_SEND_KEYS, AppSendKeys.class);
		COMMANDS.put(CommandType.APP_SET_ATTRIBUTE_VARIABLE, AppSetAttributeVariable.class);
		COMMANDS.put(CommandType.APP_SET_VARIABLE, AppSetVariable.class);
		COMMANDS.put(CommandType.APP_SUBMIT, AppSubmit.class);
		COMMANDS.put(CommandType.APP_SWIPE_DOWN, AppSwipeDown.class);
		COMMANDS.put(CommandType.APP_SWIPE_LEFT, AppSwipeLeft.class);
		COMMANDS.put(CommandType.APP_SWIPE_RIGHT, AppSwipeRight.class);
		COMMANDS.put(CommandType.APP_SWIPE_UP, AppSwipeUp.class);
		COMMANDS.put(CommandType.APP_SWITCH_ORIENTATION, AppSwitchOrientation.class);
		COMMANDS.put(CommandType.APP_TAP_ON_ELEMENT, AppTapOnElement.class);
		COMMANDS.put(CommandType.APP_TAP_ON_SCREEN, AppTapOnScreen.class);
		COMMANDS.put(CommandType.APP_TERMINATE, AppTerminate.class);
		COMMANDS.put(CommandType.APP_UNINSTALL, AppUninstall.class);
		COMMANDS.put(CommandType.APP_VERIFY_APP_INSTALLED, AppVerifyAppInstalled.class);
		COMMANDS.put(CommandType.APP_VERIFY_APP_STATE, AppVerifyAppState.class);
		COMMANDS.put(CommandType.APP_VERIFY_ATTRIBUTE, AppVerifyAttribute.class);
		COMMANDS.put(CommandType.APP_VERIFY_DEVICE_LOCK_STATUS, AppVerifyDeviceLockStatus.class);
		COMMANDS.put(CommandType.APP_VERIFY_IS_BROWSER, AppVerifyIsBrowser.class);
		COMMANDS.put(CommandType.APP_VERIFY_IS_DISPLAYED, AppVerifyIsDisplayed.class);
		COMMANDS.put(CommandType.APP_VERIFY_IS_ENABLED, AppVerifyIsEnabled.class);
		COMMANDS.put(CommandType.APP_VERIFY_IS_SELECTED, AppVerifyIsSelected.class);
		COMMANDS.put(CommandType.APP_VERIFY_TEXT, AppVerifyText.class);
		// The type name and the class name differ here. AxeCheckTest runs AXE_CHECK and expects
		// its Result to carry one text/html screenshot holding the report.
		COMMANDS.put(CommandType.AXE_CHECK, AxeCheckFullPage.class);
		COMMANDS.put(CommandType.CALL_CUSTOM, CustomCommand.class);
		COMMANDS.put(CommandType.CAPTURE_SCREENSHOT, CaptureScreenshotCommand.class);
		COMMANDS.put(CommandType.CLEAR_FIELD, ClearField.class);
		COMMANDS.put(CommandType.CLICK, ClickCommand.class);
		COMMANDS.put(CommandType.CLICK_AT, ClickATCommand.class);
		COMMANDS.put(CommandType.CLICK_JS, ClickJSCommand.class);
		COMMANDS.put(CommandType.CLICK_ON_EXACT_SUB_ELEMENT, ClickOnExactSubElementCommand.class);
		COMMANDS.put(CommandType.CLICK_ON_INDEX_SUB_ELEMENT, ClickOnIndexSubElementCommand.class);
		COMMANDS.put(CommandType.CLICK_ON_LINK, ClickOnLinkCommand.class);
		COMMANDS.put(CommandType.CLICK_ON_PARTIAL_LINK, ClickOnPartialLinkCommand.class);
		// CLICK_ON_SUB_ELEMENT is served by ClickOnIgnorecaseSubElementCommand, not by a class
		// named after the type, while the exact and index variants above have classes of their
		// own.
		COMMANDS.put(CommandType.CLICK_ON_SUB_ELEMENT, ClickOnIgnorecaseSubElementCommand.class);
		COMMANDS.put(CommandType.CLICK_RANDOM, ClickRandomCommand.class);
		COMMANDS.put(CommandType.DELETE_TEXT, DeleteTextCommand.class);
		COMMANDS.put(CommandType.DIV_SCROLLBAR, DivScrollBarCommand.class);
		COMMANDS.put(CommandType.DOUBLE_CLICK, DoubleClickCommand.class);
		COMMANDS.put(CommandType.ELEMENT_IS_CLICKABLE, ElementIsClickable.class);
		COMMANDS.put(CommandType.ELEMENT_IS_ENABLED, ElementIsEnabled.class);
		COMMANDS.put(CommandType.ENTER, EnterCommand.class);
		COMMANDS.put(CommandType.ENTER_APPEND, EnterAppend.class);
		// Several classes from here on are named in capitals without separators (ENTERDATAJS,
		// ENTERTEXTINTOALERT, EXECUTEJAVASCRIPT, EXPLICITWAITJS). They are looked up by their
		// Class object, so their naming does not matter to the factory.
		COMMANDS.put(CommandType.ENTER_DATA_JS, ENTERDATAJS.class);
		COMMANDS.put(CommandType.ENTER_JS, EnterJSCommand.class);
		COMMANDS.put(CommandType.ENTER_KEY_PRESS, EnterkeyPress.class);
		COMMANDS.put(CommandType.ENTER_TEXT_IN_TO_ALERT, ENTERTEXTINTOALERT.class);
		COMMANDS.put(CommandType.EXECUTE_JAVA_SCRIPT, EXECUTEJAVASCRIPT.class);
		COMMANDS.put(CommandType.EXPLICIT_WAIT, ExplicitWaitCommand.class);
		COMMANDS.put(CommandType.EXPLICIT_WAIT_JS, EXPLICITWAITJS.class);
		COMMANDS.put(CommandType.FLUENT_WAIT, FluentWaitCommand.class);
		COMMANDS.put(CommandType.FRAME_DRAG_AND_DROP, FrameDragAndDrop.class);
		COMMANDS.put(CommandType.GET_ATTRIBUTE_VALUE, GetAttributeValue.class);
		COMMANDS.put(CommandType.HEIGHT, HeightCommand.class);
		COMMANDS.put(CommandType.HIGHLIGHT, HighlightCommand.class);
		COMMANDS.put(CommandType.HOVER_N_CLICK_SUB_ITEM, HoverNClickSubItem.class);
		COMMANDS.put(CommandType.JWT_DECODER_FUNCTION, JWTDecoderFunction.class);
		COMMANDS.put(CommandType.MATH_OPERATIONS, MathOperations.class);
		COMMANDS.put(CommandType.MOBILE_CLICK, MobileClick.class);
		COMMANDS.put(CommandType.MOBILE_CLICK_BY_LINK_TEXT, MobileClickByLinkText.class);
		COMMANDS.put(CommandType.MOBILE_CLICK_ELEMENT_BY_INDEX, MobileClickElementByIndex.class);
		COMMANDS.put(CommandType.MOBILE_CLICK_N_CLICK_LINK, MobileClickNClickLink.class);
		COMMANDS.put(CommandType.MOBILE_CLOSE_APP, MobileCloseApp.class);
		// MOBILE_ENTER maps to MobileEnterData, and MOBILE_SELECT_ELEMENTS_BY_INDEX below maps to
		// MobileSelectElementByIndex, so a search by type name will not find these classes.
		COMMANDS.put(CommandType.MOBILE_ENTER, MobileEnterData.class);
		COMMANDS.put(CommandType.MOBILE_ENTER_DATA_BY_KEYPAD, MobileEnterDataByKeypad.class);
		COMMANDS.put(CommandType.MOBILE_ENTER_PRESS, MobileEnterPress.class);
		COMMANDS.put(CommandType.MOBILE_LONG_PRESS, MobileLongPress.class);
		COMMANDS.put(CommandType.MOBILE_QUIT, MobileQuit.class);
		COMMANDS.put(CommandType.MOBILE_SELECT_CHECKBOX, MobileSelectCheckbox.class);
		COMMANDS.put(CommandType.MOBILE_SELECT_ELEMENTS_BY_INDEX, MobileSelectElementByIndex.class);
		COMMANDS.put(CommandType.MOBILE_SELECT_ELEMENT_BY_LINK_TEXT, MobileSelectElementByLinkText.class);
		COMMANDS.put(CommandType.MOBILE_SELECT_ELEMENT_BY_VALUE, MobileSelectElementByValue.class);
		COMMANDS.put(CommandType.MOBILE_SET_VALUE, MobileSetValue.class);
		COMMANDS.put(CommandType.MOBILE_SWITCH_CONTEXT, MobileSwitchContext.class);
		// UI_DISTANCE is run with the layout checks in LayoutTest, where it takes another
		// element's xpath as value and a coordinate pair as options.
		COMMANDS.put(CommandType.UI_DISTANCE, UIDistance.class);
		// Listing UNKNOWN explicitly makes that type use the same class as the getOrDefault
		// fallback in getCommand.
		COMMANDS.put(CommandType.UNKNOWN, UnknownCommand.class);
		COMMANDS.put(CommandType.UNSELECT, UnSelect.class);
		COMMANDS.put(CommandType.UNSELECT_CHECKBOX, UnSelectCheckbox.class);
		COMMANDS.put(CommandType.VERIFY_ALERT_PRESENT, VerifyAlertPresent.class);
		COMMANDS.put(CommandType.VERIFY_ATTRIBUTE_VALUE, VerifyAttributeValue.class);
		COMMANDS.put(CommandType.VERIFY_CSS_VALUE, VerifyCSSValue.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_ATTRIBUTE_VALUE, VerifyElementsAttributeValue.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_COUNT, VerifyElementsCount.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_CSS_VALUE, VerifyElementsCSSValue.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_MATH_OPERATION, VerifyElementsMathOperation.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_STRING_OPERATIONS, VerifyElementsStringOperations.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENTS_TEXT_VALUES, VerifyElementsTextValues.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_HEIGHT, VerifyElementHeight.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_NOT_PRESENT, VerifyElementNotPresent.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_PRESENT, VerifyElementPresent.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_TEXT_LENGTH, VerifyElementTextLength.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_VALUE_LENGTH, VerifyElementValueLength.class);
		COMMANDS.put(CommandType.VERIFY_ELEMENT_WIDTH, VerifyElementWidth.class);
		COMMANDS.put(CommandType.VERIFY_HEIGHT, VerifyHeight.class);
		COMMANDS.put(CommandType.VERIFY_IMAGE_LOADED, VerifyImageLoaded.class);
		COMMANDS.put(CommandType.VERIFY_IMAGE_SRC_EXIST, VerifyImageSRCExist.class);
		// LayoutTest covers the VERIFY_LAYOUT_ group. Those tests show that the reference element,
		// written as #xpath#, sits in value for some of these types (ABOVE, ALIGNED_HORIZONTALLY)
		// and in options for others (BELOW, LEFT, RIGHT).
		COMMANDS.put(CommandType.VERIFY_LAYOUT_ABOVE, VerifyLayoutAbove.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_ALIGNED_HORIZONTALLY, VerifyLayoutAlignedHorizontally.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_ALIGNED_VERTICALLY, VerifyLayoutAlignedVertically.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_BELOW, VerifyLayoutBelow.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_CENTERED, VerifyLayoutCentered.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_GRID, VerifyLayoutGrid.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_INSIDE, VerifyLayoutInside.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_LEFT, VerifyLayoutLeft.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_OBJECT_PAIR, VerifyLayoutObjectPair.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_OVERLAP, VerifyLayoutOverlap.class);
		COMMANDS.put(CommandType.VERIFY_LAYOUT_RIGHT, VerifyLayoutRight.class);
		COMMANDS.put(CommandType.VERIFY_LINK_EXIST, VerifyLinkExist.class);
		COMMANDS.put(CommandType.VERIFY_LINK_TEXT_BY_INDEX, VerifyLinkTextByIndex.class);
		COMMANDS.put(CommandType.VERIFY_NUMERIC_VALUES, VerifyNumericValues.class);
		COMMANDS.put(CommandType.VERIFY_RELATIVE_VALUES, VerifyRelativeValues.class);
		COMMANDS.put(CommandType.VERIFY_TEXT, VerifyText.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_CONTAINS, VerifyTextContains.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_CONTAINS_IGNORE_CASE, VeifyTextContainsIgnoreCase.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_EXIST, VerifyTextExist.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_IGNORE_CASE, VerifyTextIgnoreCase.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_IS_EMPTY, VerifyTextIsEmpty.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_IS_NOT_EMPTY, VerifyTextIsNotEmpty.class);
		COMMANDS.put(CommandType.VERIFY_TEXT_NOT_AS_EXPECTED, VerifyTextNotAsExpected.class);
		COMMANDS.put(CommandType.VERIFY_VALUE, VerifyValue.class);
		COMMANDS.put(CommandType.VERIFY_VALUE_JS, VerifyValueJS.class);
		COMMANDS.put(CommandType.VERIFY_WIDTH, VerifyWidth.class);
		COMMANDS.put(CommandType.WAIT_TILL_CSS_DISPLAYED, WaitTillCSSDisplay.class);
		COMMANDS.put(CommandType.WAIT_UNTIL_CSS_VALUE, WaitUntilCSSValue.class);
		COMMANDS.put(CommandType.WAIT_UNTIL_ELEMENT_DISPLAY, WaitUntilElementDisplay.class);
		COMMANDS.put(CommandType.WAIT_UNTIL_ELEMENT_NOT_DISPLAY, WaitUntilElementNotDisplay.class);
		COMMANDS.put(CommandType.WIDTH, WidthCommand.class);
		// The WIN_ entries close the table, and WIN_ENTER_KEY_PRESS comes after
		// WIN_PAUSE_EXECUTION. Where an entry sits does not matter, because an EnumMap orders its
		// keys by CommandType declaration and not by insertion.
		COMMANDS.put(CommandType.WIN_CAPTURE_SCREENSHOT, WindowsCaptureScreenshot.class);
		COMMANDS.put(CommandType.WIN_CLEAR_FIELD, WindowsClearField.class);
		COMMANDS.put(CommandType.WIN_CLICK, WindowsClick.class);
		COMMANDS.put(CommandType.WIN_ENTER, WindowsEnter.class);
		COMMANDS.put(CommandType.WIN_PAUSE_EXECUTION, WindowsPauseExecution.class);
		COMMANDS.put(CommandType.WIN_ENTER_KEY_PRESS, WindowsEnterKeyPress.class);
	}

	/**
	 * Private constructor: the class is used only through the static getCommand.
	 */
	private CommandFactory() {
	}

	/**
	 * StepRunner.run calls this once per step and passes the same driver and maps each time.
	 * Reflective failures, such as a missing public constructor or a constructor that throws,
	 * leave as ReflectiveOperationException before the command's execute runs. So they are not
	 * turned into a FAILED Result; instead they end the whole run once StepRunner has quit the
	 * driver.
	 */
	public static Command getCommand(StepDefinition stepDefinition, WebDriver webDriver, Map<String, String> xPaths,
			Map<String, String> allArgs) throws ReflectiveOperationException {
		// For example, an instruction that resolves to CLICK yields ClickCommand. One that
		// resolves to a type with no entry, or to null, yields UnknownCommand, since an EnumMap
		// lookup of null finds nothing and getOrDefault then returns the default.
		Class<? extends Command> commandClass = COMMANDS.getOrDefault(
				CommandType.getCommandType(stepDefinition.getInstruction()), UnknownCommand.class);
		// Map.class matches the constructor's Map<String, String> parameters because generics are
		// erased. The maps are passed as references, so the command works on the run's own maps.
		return commandClass.getConstructor(StepDefinition.class, WebDriver.class, Map.class, Map.class)
				.newInstance(stepDefinition, webDriver, xPaths, allArgs);
	}
}
