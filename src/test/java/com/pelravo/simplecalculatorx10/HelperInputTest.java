/*
 * Specifies HelperInput's editing rules, each of which builds the next expression string from the
 * current one for a key press. Several also take the number shown on screen. Expressions put
 * spaces around binary operators and end a finished calculation with " =". After that, most inputs
 * start a new expression. The tests share the static DOT and SEPARATOR fields and run as plain
 * JUnit.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class HelperInputTest {

	/**
	 * DOT and SEPARATOR are static and customConstantMergesItsSign sets DOT to a comma, so both
	 * are reset before every test.
	 */
	@Before
	public void setSeparators() {
		HelperInput.DOT = ".";
		HelperInput.SEPARATOR = ",";
	}

	@Test
	public void operatorsReplaceEachOtherAndMinusTurnsUnary() {
		// A pending operator is replaced by the new one. With empty text or only an open bracket,
		// no binary operator is added. After " =", the shown number starts the new expression with
		// its separator removed, so 1,234 becomes 1234.
		assertEquals("5 \u00d7 ", HelperInput.putOperator("5 + ", "5", "\u00d7"));
		assertEquals("", HelperInput.putOperator("", "", "+"));
		assertEquals("(", HelperInput.putOperator("(", "", "\u00f7"));
		assertEquals("1234 + ", HelperInput.putOperator("617 \u00d7 2 =", "1,234", "+"));

		// Minus toggles a pending + and - into each other. After × it adds or removes a unary
		// minus, and at the start or after an open bracket it is unary.
		assertEquals("5 - ", HelperInput.putMinus("5 + ", "5"));
		assertEquals("5 + ", HelperInput.putMinus("5 - ", "5"));
		assertEquals("5 \u00d7 -", HelperInput.putMinus("5 \u00d7 ", "5"));
		assertEquals("5 \u00d7 ", HelperInput.putMinus("5 \u00d7 -", "5"));
		assertEquals("-", HelperInput.putMinus("", ""));
		assertEquals("(-", HelperInput.putMinus("(", ""));

		// After a unary minus only "+" acts, by removing it.
		assertEquals("5 \u00d7 ", HelperInput.putOperator("5 \u00d7 -", "5", "+"));
		// Other operators are ignored while a unary minus is pending.
		assertEquals("5 \u00d7 -", HelperInput.putOperator("5 \u00d7 -", "5", "\u00f7"));
	}

	@Test
	public void dotOncePerNumber() {
		// A number takes at most one dot. An empty operand or a lone minus gets a leading 0, a
		// constant such as π gets an implicit × first, and after " =" a fresh "0." starts.
		assertEquals("12 + 34.", HelperInput.putDot("12 + 34"));
		assertEquals("12 + 3.4", HelperInput.putDot("12 + 3.4"));
		assertEquals("1.", HelperInput.putDot("1."));
		assertEquals("0.", HelperInput.putDot(""));
		assertEquals("5 + 0.", HelperInput.putDot("5 + "));
		assertEquals("-0.", HelperInput.putDot("-"));
		assertEquals("\u03c0 \u00d7 0.", HelperInput.putDot("\u03c0"));
		assertEquals("0.", HelperInput.putDot("3 + 4 ="));
	}

	@Test
	public void percentOnlyAfterAnOperator() {
		// The percent sign goes only on a number that follows a binary operator, and only once.
		assertEquals("50 + 10%", HelperInput.putPercent("50 + 10"));
		assertEquals("10", HelperInput.putPercent("10"));
		assertEquals("(10", HelperInput.putPercent("(10"));
		assertEquals("50 + ", HelperInput.putPercent("50 + "));
		assertEquals("50 + 10%", HelperInput.putPercent("50 + 10%"));
	}

	@Test
	public void implicitMultiplicationAndNewExpressionAfterEqual() {
		// After a power, a closing bracket or a constant, a number gets an implicit ×, and so does
		// an open bracket or a function after a number. After " =", putPower starts from the shown
		// number (9 becomes 9³). After an operator, putPower adds nothing.
		assertEquals("2\u00b2 \u00d7 3", HelperInput.putNumber("2\u00b2", "3"));
		assertEquals("(1) \u00d7 3", HelperInput.putNumber("(1)", "3"));
		assertEquals("e \u00d7 3", HelperInput.putNumber("e", "3"));
		assertEquals("3", HelperInput.putNumber("1 + 2 =", "3"));
		assertEquals("5 \u00d7 (", HelperInput.putLeft("5"));
		assertEquals("(", HelperInput.putLeft("5 ="));
		assertEquals("5 \u00d7 sin(", HelperInput.putFunction("5", "sin("));
		assertEquals("5 + sin(", HelperInput.putFunction("5 + ", "sin("));
		assertEquals("9\u00b3", HelperInput.putPower("4 + 5 =", "9", "\u00b3"));
		assertEquals("5 + ", HelperInput.putPower("5 + ", "5", "\u00b2"));
	}

	@Test
	public void removeLastTakesWholeTokens() {
		// Function names and root signs are removed as one token, an operator goes with its
		// spaces, a trailing " =" is dropped to reopen the expression, and empty text stays empty.
		assertEquals("2 \u00d7 ", HelperInput.removeLast("2 \u00d7 asin("));
		assertEquals("", HelperInput.removeLast("\u00b3\u221a("));
		assertEquals("1 + ", HelperInput.removeLast("1 + sinh("));
		assertEquals("12", HelperInput.removeLast("12 + "));
		assertEquals("1", HelperInput.removeLast("12"));
		assertEquals("5 + 3", HelperInput.removeLast("5 + 3 ="));
		assertEquals("", HelperInput.removeLast(""));
	}

	@Test
	public void bracketsCloseOnlyWhatIsOpen() {
		// Gives one ) for each unclosed (, function brackets included, and nothing when closers
		// outnumber openers. putRight closes a bracket only when one is open and the text ends in
		// an operand.
		assertEquals("))", HelperInput.getMissingParenthesis("sin(2 \u00d7 (3"));
		assertEquals("", HelperInput.getMissingParenthesis("(1))"));
		assertEquals("(2)", HelperInput.putRight("(2"));
		assertEquals("(", HelperInput.putRight("("));
		assertEquals("(2 + ", HelperInput.putRight("(2 + "));
		assertEquals("2", HelperInput.putRight("2"));

		// putEqual closes open brackets and appends " =". It leaves text ending in an operator or
		// a lone minus unchanged, and on finished text it removes the " =".
		assertEquals("2 \u00d7 (3 + 4) =", HelperInput.putEqual("2 \u00d7 (3 + 4"));
		assertEquals("5 + 3", HelperInput.putEqual("5 + 3 ="));
		assertEquals("5 + ", HelperInput.putEqual("5 + "));
		assertEquals("-", HelperInput.putEqual("-"));
	}

	@Test
	public void customConstantMergesItsSign() {
		// A negative constant merges with the sign before it: after + it becomes - 2, after - it
		// becomes + 2, and after × it stays unary. A unary minus already typed cancels it, so (-
		// with -2 gives (2.
		assertEquals("5 - 2", HelperInput.putCustomConstant("5 + ", "-2"));
		assertEquals("5 + 2", HelperInput.putCustomConstant("5 - ", "-2"));
		assertEquals("5 \u00d7 -2", HelperInput.putCustomConstant("5 \u00d7 ", "-2"));
		assertEquals("5 + 2", HelperInput.putCustomConstant("5 + ", "2"));
		assertEquals("(2", HelperInput.putCustomConstant("(-", "-2"));
		assertEquals("(-2", HelperInput.putCustomConstant("(-", "2"));
		assertEquals("3 \u00d7 9.81", HelperInput.putCustomConstant("3", "9.81"));
		assertEquals("2", HelperInput.putCustomConstant("1 + 1 =", "2"));

		// The constant is stored with a dot and inserted with the current DOT, so 9.81 becomes
		// 9,81 here.
		HelperInput.DOT = ",";
		assertEquals("9,81", HelperInput.putCustomConstant("", "9.81"));
	}

	@Test
	public void historyResultAndExpressionMergeSignsAndSeparators() {
		// History results drop separators (-1,234 gives 1234) and merge signs as constants do.
		// History expressions also lose their trailing " =", replace a finished expression, and
		// get no implicit × after an open bracket.
		assertEquals("5 - 1234", HelperInput.putHistoryResult("5 + ", "-1,234"));
		assertEquals("5 + 2", HelperInput.putHistoryResult("5 - ", "-2"));
		assertEquals("5 \u00d7 -2", HelperInput.putHistoryResult("5 \u00d7 ", "-2"));
		assertEquals("(2", HelperInput.putHistoryResult("(-", "-2"));
		assertEquals("3 \u00d7 1000", HelperInput.putHistoryResult("3", "1,000"));
		assertEquals("2", HelperInput.putHistoryResult("1 + 1 =", "2"));

		assertEquals("5 - 2 + 1", HelperInput.putHistoryExpression("5 + ", "-2 + 1 ="));
		assertEquals("5 + 2 \u00d7 3", HelperInput.putHistoryExpression("5 - ", "-2 \u00d7 3 ="));
		assertEquals("5 \u00d7 -2", HelperInput.putHistoryExpression("5 \u00d7 ", "-2 ="));
		assertEquals("(2 + 1", HelperInput.putHistoryExpression("(-", "-2 + 1 ="));
		assertEquals("3 \u00d7 sin(30)", HelperInput.putHistoryExpression("3", "sin(30) ="));
		assertEquals("7 \u00d7 6", HelperInput.putHistoryExpression("3 =", "7 \u00d7 6 ="));
		assertEquals("(1 + 2", HelperInput.putHistoryExpression("(", "1 + 2 ="));
	}

}
