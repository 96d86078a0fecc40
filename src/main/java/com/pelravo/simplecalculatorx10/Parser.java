/*
 * Turns calculator input into plain arithmetic text in stages, all static and working on the text
 * passed in. replaceUnsuportedChars maps display symbols to the operators the Evaluator reads.
 * parseConstants swaps e and π for numeric literals. parseFunctions then scans a StringBuilder and
 * replaces each function call, power and percent with its computed value. Prefix handlers such as
 * sin take the bracketed argument ending at getValueEndPosition, resolve nested calls by calling
 * parseFunctions on a copy, evaluate it with the jeval Evaluator and write the number back.
 * Postfix handlers (², ³, %) find their base with getValueStartPosition and return where the scan
 * should resume.
 */
package com.pelravo.simplecalculatorx10;

import android.util.Log;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

public class Parser {

    /**
     * Values accepted for the unit argument. In degrees, sin, cos and tan convert their input to
     * radians, and asin, acos and atan convert their output to degrees.
     */
    private static final int UNIT_DEGREES = 0;
    private static final int UNIT_RADIANS = 1;
    /**
     * Regex class for a single digit or dot. It is matched against one-character strings when
     * percent and getValueStartPosition scan a number backwards.
     */
    private static final String NUMBER = "[0-9.]";
    /**
     * Decimal separator the Evaluator receives in place of HelperInput.DOT.
     */
    private static final String DOT = ".";
    private static final String MULTIPLY = "*";
    private static final String DIVIDE = "/";

    /**
     * Replace all chars that cause problems
     *
     * @return modified expression
     */
    public static String replaceUnsuportedChars(String expression) {
        // Spaces are removed, not just trimmed, because parseFunctions finds argument brackets at
        // fixed offsets after a name. The "×" and "÷" signs become the "*" and "/" that percent
        // compares against, and "=" is dropped.
        final String exp = expression.replace(" ", "").replace(HelperInput.DOT, DOT).replace("\u00d7", MULTIPLY).replace("\u00f7", DIVIDE).replace("=", "").trim();
        Log.e("", "Expression start: " + exp);
        return exp;
    }

    /**
     * Replace all constant char to their value
     *
     * @param expression current expression
     * @return modified expression
     */
    public static String parseConstants(StringBuilder expression) {
        // An "e" not followed by "x" is the constant; the "e" of "exp" is left for parseFunctions.
        // Resuming at index + 1 is enough because the inserted literal 2.718281828459045 contains
        // no "e".
        int index = expression.indexOf("e");
        while (index != -1) {
            replaceE(expression, index, index + 1);
            index = expression.indexOf("e", index + 1);
        }

        // For example, "π/2" becomes "3.141592653589793/2".
        index = expression.indexOf("\u03C0");
        while (index != -1) {
            expression.replace(index, index + 1, String.valueOf(Math.PI));
            index = expression.indexOf("\u03C0", index + 1);
        }
        return expression.toString();
    }

    /**
     * next is index + 1. At the end of the text the "e" is always the constant; otherwise only an
     * "x" right after it keeps it as the start of "exp".
     */
    private static void replaceE(StringBuilder expression, int index, int next) {
        if (expression.length() == next)
            expression.replace(index, next, String.valueOf(Math.E));
        else if (!String.valueOf(expression.charAt(next)).equals("x")) {
            expression.replace(index, next, String.valueOf(Math.E));
        }
    }

    /**
     * Replace all function char to their result
     *
     * @param expression current expression
     * @return modified expression
     */
    public static String parseFunctions(Evaluator evaluator, StringBuilder expression, int unit) throws EvaluationException {
        // Prefix handlers replace the name and its bracketed argument with a number and leave i
        // unchanged, so scanning resumes at i + 1 inside the new text. Postfix handlers return the
        // last index of their result, so the i++ steps past it.
        for (int i = 0; i < expression.length(); i++) {
            String character = String.valueOf(expression.charAt(i));
            // A "t" followed by "y" matches no branch and is skipped, so it is never read as tan
            // or tanh.
            if (!(character.equals("t") && String.valueOf(expression.charAt(i + 1)).equals("y"))) {
                // Branch order matters. "³√" is a cube root, so it is tested before "√" and before
                // "³" as a cube. "ln" is tested before "log". Hyperbolics are found by an "h" at i
                // + 3 and tested before sin, cos and tan. Each offset is the name's length, so
                // handlers get the position of the "(". Every remaining "e" is taken as "exp", so
                // lone constants must already be gone through parseConstants.
                if (character.equals("³") && i + 1 != expression.length() && String.valueOf(expression.charAt(i + 1)).equals("√"))
                    cbrt(evaluator, expression, i + 2, unit);
                else if (character.equals("√"))
                    sqrt(evaluator, expression, i + 1, unit);
                else if (character.equals("²"))
                    i = sqpow(evaluator, expression, i - 1);
                else if (character.equals("³"))
                    i = cbpow(evaluator, expression, i - 1);
                else if (character.equals("l") && String.valueOf(expression.charAt(i + 1)).equals("n"))
                    ln(evaluator, expression, i + 2, unit);
                else if (character.equals("l"))
                    log(evaluator, expression, i + 3, unit);
                else if (character.equals("e"))
                    exp(evaluator, expression, i + 3, unit);
                else if (character.equals("a") && String.valueOf(expression.charAt(i + 1)).equals("s"))
                    asin(evaluator, expression, i + 4, unit);
                else if (character.equals("a") && String.valueOf(expression.charAt(i + 1)).equals("c"))
                    acos(evaluator, expression, i + 4, unit);
                else if (character.equals("a") && String.valueOf(expression.charAt(i + 1)).equals("t"))
                    atan(evaluator, expression, i + 4, unit);
                else if (character.equals("s") && String.valueOf(expression.charAt(i + 3)).equals("h"))
                    sinh(evaluator, expression, i + 4, unit);
                else if (character.equals("c") && String.valueOf(expression.charAt(i + 3)).equals("h"))
                    cosh(evaluator, expression, i + 4, unit);
                else if (character.equals("t") && String.valueOf(expression.charAt(i + 3)).equals("h"))
                    tanh(evaluator, expression, i + 4, unit);
                else if (character.equals("s"))
                    sin(evaluator, expression, i + 3, unit);
                else if (character.equals("c"))
                    cos(evaluator, expression, i + 3, unit);
                else if (character.equals("t"))
                    tan(evaluator, expression, i + 3, unit);
                else if (character.equals("%"))
                    i = percent(evaluator, expression, i - 1);
            }
        }
        // The same text stays in expression, which was rewritten in place.
        return expression.toString();
    }

    /**
     * index points just past "³√", so the replaced span starts at index - 2 and removes both
     * symbols. For example, "³√(27)" becomes "3.0".
     */
    private static void cbrt(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = String.valueOf(Math.cbrt(Double.parseDouble(evaluator.evaluate(result))));
        expression.replace(index - 2, endPosition, result);
    }

    /**
     * Example: "√(16)+1", index 1, end 5, value "(16)", result "4.0", giving "4.0+1".
     */
    private static void sqrt(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = String.valueOf(Math.sqrt(Double.parseDouble(evaluator.evaluate(result))));
        expression.replace(index - 1, endPosition, result);
    }

    /**
     * Natural logarithm; "ln" is two characters, so the span starts at index - 2. For example,
     * "ln(1)" becomes "0.0".
     */
    private static void ln(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = String.valueOf(Math.log(Double.parseDouble(evaluator.evaluate(result))));
        expression.replace(index - 2, endPosition, result);
    }

    /**
     * Base-10 logarithm. For example, "log(100)": index 3, end 8, value "(100)", result "2.0".
     */
    private static void log(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = String.valueOf(Math.log10(Double.parseDouble(evaluator.evaluate(result))));
        expression.replace(index - 3, endPosition, result);
    }

    /**
     * Raises e to the argument. For example, "exp(0)" becomes "1.0", and the three name characters
     * are removed with index - 3.
     */
    private static void exp(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = String.valueOf(Math.exp(Double.parseDouble(evaluator.evaluate(result))));
        expression.replace(index - 3, endPosition, result);
    }

    /**
     * The result is in radians, converted to degrees when unit is UNIT_DEGREES. For example,
     * "asin(1)" gives "90.0" in degrees and "1.5707963267948966" in radians.
     */
    private static void asin(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.toDegrees(Math.asin(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.asin(Double.parseDouble(result)));
        // index - 4 removes the four characters of "asin".
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * Same flow as asin. For example, "acos(0)" gives "90.0" in degrees.
     */
    private static void acos(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.toDegrees(Math.acos(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.acos(Double.parseDouble(result)));
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * Same flow as asin. For example, "atan(1)" gives "45.0" in degrees and "0.7853981633974483"
     * in radians.
     */
    private static void atan(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.toDegrees(Math.atan(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.atan(Double.parseDouble(result)));
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * Hyperbolic functions take the evaluated argument as is in both units. For example, "sinh(0)"
     * becomes "0.0".
     */
    private static void sinh(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            result = String.valueOf(Math.sinh(Double.parseDouble(result)));
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * Same flow as sinh. For example, "cosh(0)" becomes "1.0".
     */
    private static void cosh(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            result = String.valueOf(Math.cosh(Double.parseDouble(result)));
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * Same flow as sinh, replacing the four characters of "tanh" and the argument.
     */
    private static void tanh(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES || unit == UNIT_RADIANS)
            result = String.valueOf(Math.tanh(Double.parseDouble(result)));
        expression.replace(index - 4, endPosition, result);
    }

    /**
     * In degrees the argument is converted to radians first. For example, "sin(90)" becomes "1.0".
     */
    private static void sin(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.sin(Math.toRadians(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.sin(Double.parseDouble(result)));
        expression.replace(index - 3, endPosition, result);
    }

    /**
     * Floating-point rounding shows through. For example, "cos(60)" in degrees becomes
     * "0.5000000000000001".
     */
    private static void cos(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.cos(Math.toRadians(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.cos(Double.parseDouble(result)));
        expression.replace(index - 3, endPosition, result);
    }

    /**
     * For example, "tan(45)" in degrees becomes "0.9999999999999999" from rounding in the radian
     * conversion.
     */
    private static void tan(Evaluator evaluator, StringBuilder expression, int index, int unit) throws EvaluationException {
        int endPosition = getValueEndPosition(expression, index);
        String value = expression.substring(index, endPosition);
        String result = parseFunctions(evaluator, new StringBuilder(value), unit);
        result = evaluator.evaluate(result);
        if (unit == UNIT_DEGREES)
            result = String.valueOf(Math.tan(Math.toRadians(Double.parseDouble(result))));
        if (unit == UNIT_RADIANS)
            result = String.valueOf(Math.tan(Double.parseDouble(result)));
        expression.replace(index - 3, endPosition, result);
    }

    /**
     * index is the character just left of "²". Example: "3²+1", index 0, value "3", result "9.0",
     * text "9.0+1", returns 2 so the loop resumes at "+".
     */
    private static int sqpow(Evaluator evaluator, StringBuilder expression, int index) throws EvaluationException {
        // A bracketed base goes straight to the Evaluator, with no recursive parseFunctions call.
        // Function names inside it are already numbers because the left-to-right scan passed them
        // before reaching "²".
        int startPosition = getValueStartPosition(expression, index);
        String value = expression.substring(startPosition, index + 1);
        String result = evaluator.evaluate(value);
        result = String.valueOf(Math.pow(Double.parseDouble(result), 2));
        // The end index + 2 covers the "²" itself.
        expression.replace(startPosition, index + 2, result);
        return startPosition + result.length() - 1;
    }

    /**
     * Same as sqpow with exponent 3. A parenthesised base works too: "(1+1)³" gives start 0, value
     * "(1+1)", and the text becomes "8.0".
     */
    private static int cbpow(Evaluator evaluator, StringBuilder expression, int index) throws EvaluationException {
        int startPosition = getValueStartPosition(expression, index);
        String value = expression.substring(startPosition, index + 1);
        String result = evaluator.evaluate(value);
        result = String.valueOf(Math.pow(Double.parseDouble(result), 3));
        expression.replace(startPosition, index + 2, result);
        return startPosition + result.length() - 1;
    }

    /**
     * index is the character left of "%". For example, "200+10%": percentValue is "10", the
     * operator is "+", and the base "200" starts at 0. The result is 200 * 0.1 + 200 = "220.0",
     * replacing all 7 characters, and the method returns 4.
     */
    private static int percent(Evaluator evaluator, StringBuilder expression, int index) throws EvaluationException {
        int startPosition = 0;
        // Find value of percent
        for (int i = index; i >= 0; i--) {
            String character = String.valueOf(expression.charAt(i));
            // If every character down to 0 is a digit or dot, startPosition stays 0, and the check
            // below then throws.
            if (!character.matches(NUMBER)) {
                startPosition = i + 1;
                break;
            }
        }
        String percentValue = expression.substring(startPosition, index + 1);

        // Find the operator between percent and value
        int operatorIndex = startPosition - 1;
        // With no value before the operator there is nothing to take a percent of.
        if (operatorIndex < 1)
            throw new EvaluationException("No value before the percent");
        String operator = String.valueOf(expression.charAt(operatorIndex));

        // Find value
        int endPosition = operatorIndex;
        // The base is the digit run or bracketed group ending just before the operator. A
        // bracketed base is evaluated here as a whole.
        startPosition = getValueStartPosition(expression, endPosition - 1);
        String value = expression.substring(startPosition, endPosition);
        value = evaluator.evaluate(value);

        double dPercent = Double.parseDouble(percentValue) / 100;
        double dValue = Double.parseDouble(value);
        String result = "";
        // "+" and "-" add or subtract that share of the base, and "*" yields the share alone. "/"
        // divides by the fraction, so "50/10%" gives 50 / 0.1 = 500.0.
        if (operator.equals("+"))
            result = String.valueOf(dValue * dPercent + dValue);
        else if (operator.equals("-"))
            result = String.valueOf(dValue - dValue * dPercent);
        else if (operator.equals(MULTIPLY))
            result = String.valueOf(dValue * dPercent);
        else if (operator.equals(DIVIDE))
            result = String.valueOf(dValue / dPercent);

        // The end index + 2 includes the "%" sign. The return value puts the scan on the last
        // character of the result.
        expression.replace(startPosition, index + 1 + 1, result);
        return startPosition + result.length() - 1;
    }

    /**
     * Returns the index just past the value starting at index. From a "(" it scans to the matching
     * ")". For example, "sin(30)+1" from 3 counts "(" then ")" at 6 and returns 7.
     */
    public static int getValueEndPosition(StringBuilder expression, int index) {
        int length = expression.length();
        int counterLeft = 0;
        int counterRight = 0;
        for (int i = index; i < length; i++) {
            String character = String.valueOf(expression.charAt(i));
            if (character.equals("(")) {
                counterLeft++;
            } else if (character.equals(")")) {
                counterRight++;
            }
            // The check runs after every character. A non-bracket at index balances at once (0 ==
            // 0) and yields index + 1.
            if (counterLeft == counterRight) {
                length = i + 1;
                break;
            }
        }
        // If the brackets never balance, or index is already past the end, this is the text
        // length.
        return length;
    }

    /**
     * Returns where the value ending at lastIndex starts. It is either the "(" matching a ")"
     * there, or the first character of the digit-and-dot run. Example: "12+3.5" at 5 gives 3.
     */
    public static int getValueStartPosition(StringBuilder expression, int lastIndex) {
        if (String.valueOf(expression.charAt(lastIndex)).equals(")")) {
            int counterLeft = 0;
            int counterRight = 0;
            for (int i = lastIndex; i >= 0; i--) {
                String character = String.valueOf(expression.charAt(i));
                if (character.equals("(")) {
                    counterLeft++;
                } else if (character.equals(")")) {
                    counterRight++;
                }
                // Counts balance at the "(" that matches the ")" at lastIndex.
                if (counterLeft == counterRight) {
                    return i;
                }
            }
        } else {
            for (int i = lastIndex; i >= 0; i--) {
                if (!String.valueOf(expression.charAt(i)).matches(NUMBER)) {
                    return i + 1;
                }
            }
        }
        // Reached when the digit run extends to the start of the text, or when no matching "(" is
        // found.
        return 0;
    }

}
