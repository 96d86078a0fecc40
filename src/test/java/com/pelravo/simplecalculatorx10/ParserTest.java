/*
 * Runs expressions through Parser's steps in order: symbol replacement, constant substitution,
 * then function rewriting, before a JEval Evaluator computes the text. Results come back as
 * strings and are parsed to double wherever a tolerance is needed. Besides full evaluations, the
 * tests pin the bracket-aware bounds Parser uses to find a single value.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	/**
	 * Unit argument for parseFunctions. The trig tests show that 0 means degrees and 1 means
	 * radians.
	 */
	private static final int DEGREES = 0;
	private static final int RADIANS = 1;

	@Before
	public void setDot() {
		// Numbers here are written with a dot, and DOT is static state that other tests change.
		HelperInput.DOT = ".";
	}

	/** The same steps as ActivityMain.setExpression, without formatting. */
	private static String evaluate(String expression, int unit) throws Exception {
		// One Evaluator is handed to parseFunctions and then evaluates the rewritten text.
		Evaluator evaluator = new Evaluator();
		String result = Parser.replaceUnsuportedChars(expression);
		result = Parser.parseConstants(new StringBuilder(result));
		result = Parser.parseFunctions(evaluator, new StringBuilder(result), unit);
		return evaluator.evaluate(result);
	}

	private static double value(String expression, int unit) throws Exception {
		return Double.parseDouble(evaluate(expression, unit));
	}

	@Test
	public void functionsNestAndReplaceTheirText() throws Exception {
		// Nested and adjacent functions, powers and constants are each rewritten in place. √(√16)
		// = 2 and (1 + 1)³ = 8 must come out exact.
		assertEquals(2, value("\u221a(\u221a(16))", RADIANS), 0);
		assertEquals(3, value("\u00b3\u221a(27)", RADIANS), 1e-12);
		assertEquals(10, value("\u221a(16) + \u00b3\u221a(216)", RADIANS), 1e-12);
		assertEquals(8, value("(1 + 1)\u00b3", RADIANS), 0);
		assertEquals(13, value("2\u00b2 + 3\u00b2", RADIANS), 0);
		assertEquals(1, value("ln(e)", RADIANS), 1e-12);
		assertEquals(2, value("log(100)", RADIANS), 1e-12);
		assertEquals(Math.E, value("exp(1)", RADIANS), 1e-12);
		assertEquals(Math.PI * 2, value("2 \u00d7 \u03c0", RADIANS), 1e-12);
		assertEquals(Math.sinh(1) + Math.cosh(1), value("sinh(1) + cosh(1)", RADIANS), 1e-12);
	}

	@Test
	public void unitConvertsTrigInputsAndInverseOutputs() throws Exception {
		// In degrees, sin, cos and tan convert their input and asin and acos convert their output.
		// Hyperbolic functions ignore the unit: tanh(0.5) in degrees equals Math.tanh(0.5).
		assertEquals(0.5, value("sin(30)", DEGREES), 1e-12);
		assertEquals(0.5, value("cos(60)", DEGREES), 1e-12);
		assertEquals(1, value("tan(45)", DEGREES), 1e-12);
		assertEquals(90, value("asin(1)", DEGREES), 1e-12);
		assertEquals(60, value("acos(0.5)", DEGREES), 1e-12);
		assertEquals(Math.PI / 4, value("atan(1)", RADIANS), 1e-12);
		assertEquals(Math.sin(30), value("sin(30)", RADIANS), 1e-12);
		assertEquals(Math.tanh(0.5), value("tanh(0.5)", DEGREES), 1e-12);
	}

	@Test
	public void percentFollowsItsOperator() throws Exception {
		// For + and -, percent is taken of the left operand: 200 + 10% is 200 + 20 = 220. For ×
		// and ÷ it is a plain hundredth: 200 × 0.1 = 20 and 200 ÷ 0.1 = 2000. A bracketed left
		// operand counts as one value, and a percent with no operator before it throws.
		assertEquals(220, value("200 + 10%", RADIANS), 1e-9);
		assertEquals(180, value("200 - 10%", RADIANS), 1e-9);
		assertEquals(20, value("200 \u00d7 10%", RADIANS), 1e-9);
		assertEquals(2000, value("200 \u00f7 10%", RADIANS), 1e-9);
		assertEquals(22, value("(1 + 19) + 10%", RADIANS), 1e-9);
		assertThrows(EvaluationException.class, () -> value("50%", RADIANS));
	}

	@Test
	public void infinityIsNotReadAsAFunction() throws Exception {
		// exp(1000) overflows to Infinity. The text Infinity must not be taken for a function,
		// while tan(0) after it is still evaluated.
		assertEquals("Infinity", evaluate("exp(1000) + 1", RADIANS));
		assertEquals("Infinity", evaluate("exp(1000) - tan(0)", RADIANS));
		assertEquals("NaN", evaluate("\u221a(-1)", RADIANS));
	}

	@Test
	public void valueBoundsFollowBrackets() {
		// End positions are exclusive. (2+(3)) from 0 ends past its matching bracket at 7, the 2
		// in 2+3 ends at 1, and an unclosed (2+3 runs to the end at 4. Start positions walk back
		// from a value's last index: 3.5 in 12+3.5 starts at 3, and (2*(3)) from index 8 starts at
		// 2.
		assertEquals(7, Parser.getValueEndPosition(new StringBuilder("(2+(3))"), 0));
		assertEquals(1, Parser.getValueEndPosition(new StringBuilder("2+3"), 0));
		assertEquals(4, Parser.getValueEndPosition(new StringBuilder("(2+3"), 0));
		assertEquals(3, Parser.getValueStartPosition(new StringBuilder("12+3.5"), 5));
		assertEquals(2, Parser.getValueStartPosition(new StringBuilder("1+(2*(3))"), 8));
	}

}
