/*
 * Robolectric tests of ActivityMain's display, keypad, functions pane and user constants. Keys are
 * tapped through Driver.tap, then the expression, result and parenthesis views are read back.
 * Driver.settle finishes pane animations before checks. Idling the main looper runs posted work
 * such as the delayed clear and dialog display.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelravo.simplecalculatorx10.Driver.settle;
import static com.pelravo.simplecalculatorx10.Driver.tap;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void startShowsDisplayKeypadAndClosedPanes() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

		// These display and keypad views must all be visible at start.
		for (int id : new int[] { R.id.menu, R.id.expression, R.id.parenthesis, R.id.result,
				R.id.zero, R.id.nine, R.id.equal, R.id.clear })
			assertTrue(activity.findViewById(id).isShown());
		assertEquals("=", ((TextView) activity.findViewById(R.id.equal)).getText().toString());
		assertEquals("", activity.getExpression());

		SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.sliding_pane);
		assertFalse(pane.isOpen());
		View functions = activity.findViewById(R.id.fragment_functions);
		// The functions fragment is the pane's first child, the side that opening the pane
		// reveals.
		assertEquals(pane.getChildAt(0), functions);

		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_up_panel);
		// The panel starts expanded, the state these tests treat as history hidden.
		assertTrue(panel.isPanelExpanded());
	}

	/**
	 * The parenthesis view shows the closing brackets still pending.
	 */
	private static String parenthesis(ActivityMain activity) {
		return ((TextView) activity.findViewById(R.id.parenthesis)).getText().toString();
	}

	@Test
	public void keypadPreviewsEvaluatesAndClears() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

		// The preview respects precedence: 12 + 3 × 2 gives 18, not 30.
		tap(activity, R.id.one, R.id.two, R.id.plus, R.id.three, R.id.multiply, R.id.two);
		assertEquals("12 + 3 \u00d7 2", activity.getExpression());
		assertEquals("18", activity.getResult());
		tap(activity, R.id.equal);
		assertEquals("12 + 3 \u00d7 2 =", activity.getExpression());
		assertEquals("18", activity.getResult());

		// After "=", clear wipes everything once the cover's animation ends.
		tap(activity, R.id.clear);
		// The result is still 18 right after the tap because the reset waits for the animation;
		// idling one second lets it end.
		assertEquals("18", activity.getResult());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", activity.getExpression());
		assertEquals("", activity.getResult());

		// The open bracket shows ")" as pending, and "=" closes it to give "(2 + 3) =".
		tap(activity, R.id.pale_left, R.id.two, R.id.plus, R.id.three);
		assertEquals(")", parenthesis(activity));
		assertEquals("5", activity.getResult());
		tap(activity, R.id.equal);
		assertEquals("(2 + 3) =", activity.getExpression());
		assertEquals("", parenthesis(activity));
		assertEquals("5", activity.getResult());

		// A percent after a plus is taken of the left operand: 10% of 200 is 20, so the result is
		// 220.
		tap(activity, R.id.two, R.id.zero, R.id.zero, R.id.plus, R.id.one, R.id.zero, R.id.percent);
		assertEquals("220", activity.getResult());
		// When not after "=", clear removes only the trailing "+".
		tap(activity, R.id.plus, R.id.clear);
		assertEquals("200 + 10%", activity.getExpression());

		// Typing a digit after a result starts a new expression. 2.5 × 2 shows as 5, without
		// decimals.
		tap(activity, R.id.equal, R.id.two, R.id.dot, R.id.five, R.id.multiply, R.id.two, R.id.equal);
		assertEquals("2.5 \u00d7 2 =", activity.getExpression());
		assertEquals("5", activity.getResult());

		// A long press clears at any time.
		tap(activity, R.id.seven);
		activity.findViewById(R.id.clear).performLongClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", activity.getExpression());
		assertEquals("", activity.getResult());
	}

	@Test
	public void keypadIgnoresHarmlessMistakesAndShowsErrors() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

		// With an empty expression, "=", "+" and ")" change nothing.
		tap(activity, R.id.equal, R.id.plus, R.id.pale_right);
		assertEquals("", activity.getExpression());

		// "=" after a trailing operator or an open bracket is ignored, so the expression and
		// preview stay.
		tap(activity, R.id.five, R.id.plus, R.id.equal);
		assertEquals("5 + ", activity.getExpression());
		assertEquals("5", activity.getResult());
		tap(activity, R.id.pale_left, R.id.equal);
		assertEquals("5 + (", activity.getExpression());
		assertEquals("5", activity.getResult());

		// Two clears leave 5, so this divides 5 by 0 and shows infinity.
		tap(activity, R.id.clear, R.id.clear, R.id.divide, R.id.zero, R.id.equal);
		assertEquals("\u221e", activity.getResult());

		// An overflow that cannot be squared is final, so the error text replaces the result.
		tap(activity, R.id.exp, R.id.one, R.id.zero, R.id.zero, R.id.zero, R.id.pale_right,
				R.id.sqpow, R.id.equal);
		assertEquals(activity.getString(R.string.result_error), activity.getResult());
	}

	@Test
	public void functionsInsertEvaluateAndClosePane() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
		SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.sliding_pane);
		// The pane is opened directly, and tapping a function closes it.
		pane.openPane();
		settle(pane);
		assertTrue(pane.isOpen());

		tap(activity, R.id.sqrt);
		settle(pane);
		assertFalse(pane.isOpen());
		// The function's open bracket is closed on "=": √(16) = 4.
		tap(activity, R.id.one, R.id.six, R.id.equal);
		assertEquals("\u221a(16) =", activity.getExpression());
		assertEquals("4", activity.getResult());

		// cbrt 27 = 3, ln e = 1 and log 100 = 2, so log is base 10.
		tap(activity, R.id.cbrt, R.id.two, R.id.seven, R.id.equal);
		assertEquals("3", activity.getResult());
		tap(activity, R.id.three, R.id.sqpow, R.id.equal);
		assertEquals("3\u00b2 =", activity.getExpression());
		assertEquals("9", activity.getResult());
		// Alone, π previews with all the digits of Math.PI.
		tap(activity, R.id.pi);
		assertEquals("\u03c0", activity.getExpression());
		assertEquals("3.141592653589793", activity.getResult());
		tap(activity, R.id.equal, R.id.ln, R.id.e, R.id.equal);
		assertEquals("ln(e) =", activity.getExpression());
		assertEquals("1", activity.getResult());
		tap(activity, R.id.log, R.id.one, R.id.zero, R.id.zero, R.id.equal);
		assertEquals("2", activity.getResult());

		tap(activity, R.id.sin, R.id.zero, R.id.equal);
		assertEquals("0", activity.getResult());
		// Storing unit 0 switches to degrees for the next evaluation without a restart, so sin 30
		// = 0.5 and asin 1 = 90.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putInt(Preferences.KEY_FUNCTION_UNIT, 0).commit();
		tap(activity, R.id.sin, R.id.three, R.id.zero, R.id.equal);
		assertEquals("0.5", activity.getResult());
		tap(activity, R.id.asin, R.id.one, R.id.equal);
		assertEquals("asin(1) =", activity.getExpression());
		assertEquals("90", activity.getResult());
		tap(activity, R.id.sinh, R.id.one, R.id.equal);
		// A tolerance is used because the result is read back as a decimal string.
		assertEquals(Math.sinh(1), Double.parseDouble(activity.getResult()), 1e-12);
	}

	/**
	 * Fills the newest dialog's name and value fields and presses its positive button. The dialog
	 * is returned so callers can check whether it closed.
	 */
	private static Dialog saveConstant(String name, String value) {
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.name_edit)).setText(name);
		((TextView) dialog.findViewById(R.id.value_edit)).setText(value);
		dialog.findViewById(R.id.positive).performClick();
		return dialog;
	}

	@Test
	public void constantsAreSetInsertedAndRemoved() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
		TextView constant = (TextView) activity.findViewById(R.id.constant_1);
		// A constant key with no name is labelled "+".
		assertEquals("+", constant.getText().toString());

		tap(activity, R.id.constant_1);
		// Saving closes the dialog, relabels the key and stores the value, so the next tap inserts
		// 9.81.
		assertFalse(saveConstant("g", "9.81").isShowing());
		assertEquals("g", constant.getText().toString());
		assertEquals("9.81", Preferences.getConstantValue1());
		tap(activity, R.id.constant_1);
		assertEquals("9.81", activity.getExpression());
		assertEquals("9.81", activity.getResult());

		tap(activity, R.id.constant_2);
		saveConstant("m", "-2");
		// A negative constant after "+" merges into "5 - 2" and gives 3.
		tap(activity, R.id.equal, R.id.five, R.id.plus, R.id.constant_2);
		assertEquals("5 - 2", activity.getExpression());
		assertEquals("3", activity.getResult());

		// A long press reopens the dialog with the current name and value. Saving an empty value
		// resets the label to "+" and clears the stored value.
		constant.performLongClick();
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("g", ((TextView) dialog.findViewById(R.id.name_edit)).getText().toString());
		assertEquals("9.81", ((TextView) dialog.findViewById(R.id.value_edit)).getText().toString());
		saveConstant("g", "");
		assertEquals("+", constant.getText().toString());
		assertEquals("", Preferences.getConstantValue1());

		// With no value, a tap opens the dialog again instead of inserting.
		tap(activity, R.id.constant_1);
		shadowOf(getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The expression is untouched because the tap only reopened the dialog.
		assertEquals("5 - 2", activity.getExpression());
	}

}
