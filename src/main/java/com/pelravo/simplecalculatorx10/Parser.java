package com.pelravo.simplecalculatorx10;

import android.util.Log;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * Turns calculator display text into something JEval can evaluate. parseFunctions reads every "e"
 * as the start of exp, so a lone e must already have been replaced by parseConstants. Each
 * function, power and percent is evaluated in place and its text is swapped for the numeric
 * result.
 */
public class Parser {

    /**
     * Values of the unit argument. Any other value leaves a trig or hyperbolic result as the plain
     * evaluated argument.
     */
    private static final int UNIT_DEGREES = 0;
    private static final int UNIT_RADIANS = 1;
    /**
     * Character class for a single digit or dot. It is matched against one-character strings to
     * walk over a plain number.
     */
    private static final String NUMBER = "[0-9.]";
    private static final String DOT = ".";
    private static final String MULTIPLY = "*";
    private static final String DIVIDE = "/";

    /**
     * Replace all chars that cause problems
     *
     * @return modified expression
     */
    public static String replaceUnsuportedChars(String expression) {
        // Removes spaces and "=", maps HelperInput.DOT to "." and maps the display signs × and ÷
        // to the "*" and "/" operators JEval parses.
        final String exp = expression.replace(" ", "").replace(HelperInput.DOT, DOT).replace("\u00d7", MULTIPLY).replace("\u00f7", DIVIDE).replace("=", "").trim();
        Log.e("", "Expression start: " + exp);
        return exp;
    }

    /**
     * Replace all constant char to their value
     *
     * @param mStringBuilder current expression
     * @return modified expression
     */
    public static String parseConstants(StringBuilder mStringBuilder) {
        // Only an "e" not followed by "x" is the constant, so the "e" of "exp" survives. The
        // inserted digits of Math.E contain no "e", so resuming the search at index + 1 never
        // finds a replaced one again.
        int index = mStringBuilder.indexOf("e");
        while (index != -1) {
            e(mStringBuilder, index, index + 1);
            index = mStringBuilder.indexOf("e", index + 1);
        }

        // The digits of Math.PI contain no π, so searching on from index + 1 cannot revisit
        // inserted text.
        index = mStringBuilder.indexOf("\u03C0");
        while (index != -1) {
            mStringBuilder.replace(index, index + 1, String.valueOf(Math.PI));
            index = mStringBuilder.indexOf("\u03C0", index + 1);
        }
        return mStringBuilder.toString();
    }

    /**
     * Replaces the e at index unless the next character is "x". An e at the very end is always
     * replaced.
     */
    private static void e(StringBuilder mStringBuilder, int index, int index2) {
        if (mStringBuilder.length() == index2)
            mStringBuilder.replace(index, index2, String.valueOf(Math.E));
        else if (!String.valueOf(mStringBuilder.charAt(index2)).equals("x")) {
            mStringBuilder.replace(index, index2, String.valueOf(Math.E));
        }
    }

    /**
     * Replace all function char to their result
     *
     * @param mStringBuilder current expression
     * @return modified expression
     */
    public static String parseFunctions(Evaluator mEvaluator, StringBuilder mStringBuilder, int unit) throws EvaluationException {
        // Single left-to-right pass over text that is being rewritten. Helpers that insert their
        // result at i leave i there, and the loop then scans the result's digits, which match no
        // branch. Powers and percent return the index of the last character of their result so
        // scanning continues after it.
        for (int i = 0; i < mStringBuilder.length(); i++) {
            String character = String.valueOf(mStringBuilder.charAt(i));
            // Skips a "t" followed by "y", as in "Infinity", which String.valueOf(double) produces
            // for an overflowing result; otherwise it would be read as tan.
            if (!(character.equals("t") && String.valueOf(mStringBuilder.charAt(i + 1)).equals("y"))) {
                // Branch order matters: "³√" before "³", "ln" before "l", and sinh/cosh/tanh (an
                // "h" at i + 3) before sin/cos/tan. The offset added to i is the length of the
                // function name.
                if (character.equals("³") && i + 1 != mStringBuilder.length() && String.valueOf(mStringBuilder.charAt(i + 1)).equals("√"))
                    cbrt(mEvaluator, mStringBuilder, i + 2, unit);
                else if (character.equals("√"))
                    sqrt(mEvaluator, mStringBuilder, i + 1, unit);
                else if (character.equals("²"))
                    i = sqpow(mEvaluator, mStringBuilder, i - 1);
                else if (character.equals("³"))
                    i = cbpow(mEvaluator, mStringBuilder, i - 1);
                else if (character.equals("l") && String.valueOf(mStringBuilder.charAt(i + 1)).equals("n"))
                    ln(mEvaluator, mStringBuilder, i + 2, unit);
                else if (character.equals("l"))
                    log(mEvaluator, mStringBuilder, i + 3, unit);
                else if (character.equals("e"))
                    exp(mEvaluator, mStringBuilder, i + 3, unit);
                else if (character.equals("a") && String.valueOf(mStringBuilder.charAt(i + 1)).equals("s"))
                    asin(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("a") && String.valueOf(mStringBuilder.charAt(i + 1)).equals("c"))
                    acos(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("a") && String.valueOf(mStringBuilder.charAt(i + 1)).equals("t"))
                    atan(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("s") && String.valueOf(mStringBuilder.charAt(i + 3)).equals("h"))
                    sinh(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("c") && String.valueOf(mStringBuilder.charAt(i + 3)).equals("h"))
                    cosh(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("t") && String.valueOf(mStringBuilder.charAt(i + 3)).equals("h"))
                    tanh(mEvaluator, mStringBuilder, i + 4, unit);
                else if (character.equals("s"))
                    sin(mEvaluator, mStringBuilder, i + 3, unit);
                else if (character.equals("c"))
                    cos(mEvaluator, mStringBuilder, i + 3, unit);
                else if (character.equals("t"))
                    tan(mEvaluator, mStringBuilder, i + 3, unit);
                else if (character.equals("%"))
                    i = percent(mEvaluator, mStringBuilder, i - 1);
            }
        }
        return mStringBuilder.toString();
    }

    /**
     * Pattern shared by the function helpers. index is the first character after the name. The
     * argument runs to its matching ")". It is parsed recursively so inner functions resolve
     * first, then evaluated, and the whole "name(argument)" span is replaced by the result.
     */
    private static void cbrt(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = String.valueOf(Math.cbrt(Double.parseDouble(mEvaluator.evaluate(RESULT))));
        mStringBuilder.replace(index - 2, endPosition, RESULT);
    }

    /**
     * Example: "√(16)+1", index 1, end 5, VALUE "(16)", result "4.0", giving "4.0+1".
     */
    private static void sqrt(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = String.valueOf(Math.sqrt(Double.parseDouble(mEvaluator.evaluate(RESULT))));
        mStringBuilder.replace(index - 1, endPosition, RESULT);
    }

    private static void ln(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = String.valueOf(Math.log(Double.parseDouble(mEvaluator.evaluate(RESULT))));
        mStringBuilder.replace(index - 2, endPosition, RESULT);
    }

    private static void log(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = String.valueOf(Math.log10(Double.parseDouble(mEvaluator.evaluate(RESULT))));
        mStringBuilder.replace(index - 3, endPosition, RESULT);
    }

    private static void exp(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = String.valueOf(Math.exp(Double.parseDouble(mEvaluator.evaluate(RESULT))));
        mStringBuilder.replace(index - 3, endPosition, RESULT);
    }

    /**
     * Inverse functions return an angle, so in UNIT_DEGREES the output is converted rather than
     * the input.
     */
    private static void asin(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.toDegrees(Math.asin(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.asin(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    private static void acos(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.toDegrees(Math.acos(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.acos(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    private static void atan(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.toDegrees(Math.atan(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.atan(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    private static void sinh(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.sinh(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    private static void cosh(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.cosh(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    private static void tanh(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.tanh(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 4, endPosition, RESULT);
    }

    /**
     * Forward trig functions take an angle, so in UNIT_DEGREES the input is converted to radians:
     * "sin(30)" becomes 0.49999999999999994.
     */
    private static void sin(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.sin(Math.toRadians(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.sin(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 3, endPosition, RESULT);
    }

    private static void cos(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.cos(Math.toRadians(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.cos(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 3, endPosition, RESULT);
    }

    private static void tan(Evaluator mEvaluator, StringBuilder mStringBuilder, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(index, endPosition);
        String RESULT = parseFunctions(mEvaluator, new StringBuilder(VALUE), unit);
        RESULT = mEvaluator.evaluate(RESULT);
        if (unit == UNIT_DEGREES)
            RESULT = String.valueOf(Math.tan(Math.toRadians(Double.parseDouble(RESULT))));
        if (unit == UNIT_RADIANS)
            RESULT = String.valueOf(Math.tan(Double.parseDouble(RESULT)));
        mStringBuilder.replace(index - 3, endPosition, RESULT);
    }

    /**
     * index is the character just left of "²". Example: "3²+1", index 0, VALUE "3", RESULT "9.0",
     * text "9.0+1", returns 2 so the loop resumes at "+".
     */
    private static int sqpow(Evaluator mEvaluator, StringBuilder mStringBuilder, int index) throws EvaluationException {
        int startPosition = getValueStartPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(startPosition, index + 1);
        String RESULT = mEvaluator.evaluate(VALUE);
        RESULT = String.valueOf(Math.pow(Double.parseDouble(RESULT), 2));
        mStringBuilder.replace(startPosition, index + 2, RESULT);
        return startPosition + RESULT.length() - 1;
    }

    /**
     * Same as sqpow with exponent 3. A parenthesised base works too: "(1+1)³" gives start 0, VALUE
     * "(1+1)", and the text becomes "8.0".
     */
    private static int cbpow(Evaluator mEvaluator, StringBuilder mStringBuilder, int index) throws EvaluationException {
        int startPosition = getValueStartPosition(mStringBuilder, index);
        String VALUE = mStringBuilder.substring(startPosition, index + 1);
        String RESULT = mEvaluator.evaluate(VALUE);
        RESULT = String.valueOf(Math.pow(Double.parseDouble(RESULT), 3));
        mStringBuilder.replace(startPosition, index + 2, RESULT);
        return startPosition + RESULT.length() - 1;
    }

    /**
     * index is the character just left of "%". Example: "200+10%" gives percent "10", operator
     * "+", value "200" and becomes "220.0". With "-", "*" or "/" the results are 180, 20 and 2000.
     */
    private static int percent(Evaluator mEvaluator, StringBuilder mStringBuilder, int index) throws EvaluationException {
        int startPosition = 0;
        // Find value of percent
        for (int i = index; i >= 0; i--) {
            String character = String.valueOf(mStringBuilder.charAt(i));
            if (!character.matches(NUMBER)) {
                startPosition = i + 1;
                break;
            }
        }
        String PERCENT_VALUE = mStringBuilder.substring(startPosition, index + 1);

        // Find the operator between percent and value
        int operatorIndex = startPosition - 1;
        // With no value before the operator there is nothing to take a percent of.
        if (operatorIndex < 1)
            throw new EvaluationException("No value before the percent");
        // The single character left of the percent number is taken as the operator.
        String OPERATOR = String.valueOf(mStringBuilder.charAt(operatorIndex));

        // Find value
        int endPosition = operatorIndex;
        // The value before the operator may be a plain number or a parenthesised group.
        startPosition = getValueStartPosition(mStringBuilder, endPosition - 1);
        String VALUE = mStringBuilder.substring(startPosition, endPosition);
        VALUE = mEvaluator.evaluate(VALUE);

        double dPercent = Double.parseDouble(PERCENT_VALUE) / 100;
        double dValue = Double.parseDouble(VALUE);
        String RESULT = "";
        if (OPERATOR.equals("+"))
            RESULT = String.valueOf(dValue * dPercent + dValue);
        else if (OPERATOR.equals("-"))
            RESULT = String.valueOf(dValue - dValue * dPercent);
        else if (OPERATOR.equals(MULTIPLY))
            RESULT = String.valueOf(dValue * dPercent);
        else if (OPERATOR.equals(DIVIDE))
            RESULT = String.valueOf(dValue / dPercent);

        // The span covers value, operator, percent number and the "%" itself, hence index + 1 + 1
        // as the exclusive end.
        mStringBuilder.replace(startPosition, index + 1 + 1, RESULT);
        return startPosition + RESULT.length() - 1;
    }

    /**
     * Returns the exclusive end of the value starting at index: one past the ")" that balances the
     * "(" at index. Example: "(2+(3))" from 0 gives 7.
     */
    public static int getValueEndPosition(StringBuilder mStringBuilder, int index) {
        int length = mStringBuilder.length();
        int counterLeft = 0;
        int counterRight = 0;
        for (int i = index; i < length; i++) {
            String character = String.valueOf(mStringBuilder.charAt(i));
            if (character.equals("(")) {
                counterLeft++;
            } else if (character.equals(")")) {
                counterRight++;
            }
            // The check follows the count, so if the first character is not "(" the counts are
            // already equal and only that one character is taken.
            if (counterLeft == counterRight) {
                length = i + 1;
                break;
            }
        }
        // With unbalanced parentheses, or index at the end, this is the text length.
        return length;
    }

    /**
     * Returns where the value ending at position2 starts. It is either the "(" matching a ")"
     * there, or the first character of the digit-and-dot run. Example: "12+3.5" at 5 gives 3.
     */
    public static int getValueStartPosition(StringBuilder mStringBuilder, int position2) {
        if (String.valueOf(mStringBuilder.charAt(position2)).equals(")")) {
            int counterLeft = 0;
            int counterRight = 0;
            for (int i = position2; i >= 0; i--) {
                String character = String.valueOf(mStringBuilder.charAt(i));
                if (character.equals("(")) {
                    counterLeft++;
                } else if (character.equals(")")) {
                    counterRight++;
                }
                if (counterLeft == counterRight) {
                    return i;
                }
            }
        } else {
            for (int i = position2; i >= 0; i--) {
                if (!String.valueOf(mStringBuilder.charAt(i)).matches(NUMBER)) {
                    return i + 1;
                }
            }
        }
        // Reached when the number runs back to the start, or no matching "(" is found.
        return 0;
    }

}
