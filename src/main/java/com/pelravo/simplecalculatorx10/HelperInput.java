/*
 * Builds the calculator's expression string one key press at a time, and keeps no state of its
 * own. Each put method looks only at how the current string ends, decides whether the new token is
 * appended, merged, replaced or ignored, and returns the new string. The methods share a token
 * format: a binary operator is stored as space, sign, space; a unary minus has no surrounding
 * spaces; functions end in an opening parenthesis; and an evaluated expression ends in a space and
 * EQUAL. After EQUAL, digits, constants and functions start a fresh expression, while operators
 * and powers continue from the displayed result. removeLast undoes tokens using the same format.
 */
package com.pelravo.simplecalculatorx10;

public class HelperInput {

    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";
    /**
     * DOT is not final and gets no value in this class. It must be set before putDot, putPercent
     * or putCustomConstant run, because they build text and a regex character class from it.
     */
    public static String DOT;
    public static String CONSTANT_1;
    public static String CONSTANT_2;
    public static final String LEFT = "(";
    public static final String RIGHT = ")";

    public static final String SQRT = "√(";
    public static final String CBRT = "³√(";
    public static final String LOG = "log(";
    public static final String LN = "ln(";
    public static final String EXP = "exp(";

    public static final String SIN = "sin(";
    public static final String COS = "cos(";
    public static final String TAN = "tan(";
    public static String INFINITY = "Infinity";
    public static String INFINITY_SIGN = "∞";
    public static String NAN = "NaN";
    public static String ERROR;

    /**
     * Removed from a displayed result before it re-enters the expression in putPower, putOperator,
     * putMinus and putHistoryResult. It is not final and gets no value here, so it must be set
     * before those calls.
     */
    public static String SEPARATOR;

    public static final String ASIN = "asin(";
    public static final String ACOS = "acos(";
    public static final String ATAN = "atan(";

    public static final String PLUS = "+";
    public static final String MINUS = "-";
    public static final String MULTIPLY = "\u00D7";
    public static final String DIVIDE = "\u00F7";

    public static final String EQUAL = "=";

    public static final String SINH = "sinh(";
    public static final String COSH = "cosh(";
    public static final String TANH = "tanh(";

    public static final String PI = "\u03C0";
    public static final String E = "e";
    public static final String PERCENT = "%";
    public static final String SQPOW = "\u00B2";
    public static final String CBPOW = "\u00B3";
    public static final String SPACE = " ";


    /**
     * A digit after a power, PI, E, ")" or "%" gets an implicit multiplication, so "(2)" plus "5"
     * gives "(2) × 5", using the same sign as MULTIPLY. After EQUAL the digit alone is returned,
     * so "2 + 3 =" followed by "7" starts over as "7". Anywhere else the digit is appended.
     */
    public static String putNumber(String expression, String number) {

        if (expression.endsWith(SQPOW)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(CBPOW)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(PI)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(E)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(RIGHT)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(PERCENT)) {
            number = expression + " \u00D7 " + number;
        } else if (expression.endsWith(EQUAL)) {
            number = number;
        } else {
            number = expression + number;
        }

        return number;

    }

    /**
     * A new number gets a leading "0" before DOT. It is appended after "(", an operator space or a
     * unary minus, starts fresh after EQUAL or on empty input, and is joined by implicit
     * multiplication after a power, PI, E, ")" or "%". A trailing DOT is left alone.
     */
    public static String putDot(String expression) {

        if (expression.endsWith(SQPOW)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(CBPOW)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(PI)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(E)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(LEFT)) {
            expression = expression + "0" + DOT;
        } else if (expression.endsWith(RIGHT)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(DOT)) {
            expression = expression;
        } else if (expression.endsWith(PERCENT)) {
            expression = expression + " \u00D7 0" + DOT;
        } else if (expression.endsWith(SPACE)) {
            expression = expression + "0" + DOT;
        } else if (expression.endsWith(MINUS)) {
            expression = expression + "0" + DOT;
        } else if (expression.endsWith(EQUAL)) {
            expression = "0" + DOT;
        } else if (expression.isEmpty()) {
            expression = "0" + DOT;
        } else {
            // Fallback for a trailing digit: the loop scans backwards to the first character that
            // is neither a digit nor DOT, so number is the last run of digits. DOT is added only
            // if that run has none: "12 + 3.4" is unchanged, while "12 + 34" gets DOT appended. If
            // every character matches, index stays 0 and the whole string is the run.
            final String MATCHER = "[0-9" + DOT + "]";
            int index = 0;
            int length = expression.length();

            for (int i = length - 1; i >= 0; i--) {
                String rawCharacter = String.valueOf(expression.charAt(i));

                if (!rawCharacter.matches(MATCHER)) {
                    index = i + 1;
                    break;
                }
            }

            String number = expression.substring(index, length);

            if (!number.contains(DOT)) expression = expression + DOT;
        }

        return expression;
    }

    /**
     * Only the fallback branch at the end can change the expression; every listed ending leaves it
     * as it is.
     */
    public static String putPercent(String expression) {

        if (expression.endsWith(SQPOW)) {
            expression = expression;
        } else if (expression.endsWith(CBPOW)) {
            expression = expression;
        } else if (expression.endsWith(PI)) {
            expression = expression;
        } else if (expression.endsWith(E)) {
            expression = expression;
        } else if (expression.endsWith(LEFT)) {
            expression = expression;
        } else if (expression.endsWith(RIGHT)) {
            expression = expression;
        } else if (expression.endsWith(PERCENT)) {
            expression = expression;
        } else if (expression.endsWith(SPACE)) {
            expression = expression;
        } else if (expression.endsWith(MINUS)) {
            expression = expression;
        } else if (expression.endsWith(EQUAL)) {
            expression = expression;
        } else if (expression.isEmpty()) {
            expression = expression;
        } else {
            final String MATCHER = "[0-9" + DOT + "]";
            int index = 0;
            int length = expression.length();

            for (int i = length - 1; i >= 0; i--) {
                String rawCharacter = String.valueOf(expression.charAt(i));

                if (!rawCharacter.matches(MATCHER)) {
                    index = i + 1;
                    break;
                }
            }

            // The percent sign is added only when the trailing number directly follows an
            // operator's space. "200 + 10" has prefix "200 + " and becomes "200 + 10%". "10",
            // "(10" and "-5" have prefixes "", "(" and "-" and stay unchanged.
            String prefix = expression.substring(0, index);

            if (prefix.endsWith(SPACE)) expression = expression + PERCENT;
        }

        return expression;
    }

    /**
     * After "(", an operator space or a unary minus, the parenthesis is appended as it is. After
     * EQUAL or on empty input it starts a new expression. After anything else, such as "5" or ")",
     * it is joined by implicit multiplication, giving "5 × (".
     */
    public static String putLeft(String expression) {

        if (expression.endsWith(LEFT)) {
            expression = expression + LEFT;
        } else if (expression.endsWith(SPACE)) {
            expression = expression + LEFT;
        } else if (expression.endsWith(MINUS)) {
            expression = expression + LEFT;
        } else if (expression.endsWith(EQUAL)) {
            expression = LEFT;
        } else if (expression.isEmpty()) {
            expression = LEFT;
        } else {
            expression = expression + " \u00D7 " + LEFT;
        }

        return expression;
    }

    /**
     * Both counts include the "(" that ends each function token, so "sin(30" counts one left and
     * zero right and becomes "sin(30)". A ")" is added only when the counts differ, the expression
     * is not empty, and it does not end in "(", an operator space, a unary minus or EQUAL.
     */
    public static String putRight(String expression) {

        int countLeft = 0;
        int countRight = 0;

        int index = expression.indexOf(LEFT);
        while (index != -1) {
            countLeft++;
            index = expression.indexOf(LEFT, index + 1);
        }

        index = expression.indexOf(RIGHT);
        while (index != -1) {
            countRight++;
            index = expression.indexOf(RIGHT, index + 1);
        }

        if (countLeft != countRight && !expression.endsWith(LEFT) && !expression.endsWith(SPACE) && !expression.endsWith(MINUS) && !expression.endsWith(EQUAL) && !expression.isEmpty())
            expression = expression + RIGHT;

        return expression;
    }

    /**
     * Same placement rules as putLeft, with the given function token in place of a lone
     * parenthesis, so "5" and SIN give "5 × sin(".
     */
    public static String putFunction(String expression, String function) {

        if (expression.endsWith(LEFT)) {
            expression = expression + function;
        } else if (expression.endsWith(SPACE)) {
            expression = expression + function;
        } else if (expression.endsWith(MINUS)) {
            expression = expression + function;
        } else if (expression.endsWith(EQUAL)) {
            expression = function;
        } else if (expression.isEmpty()) {
            expression = function;
        } else {
            expression = expression + " \u00D7 " + function;
        }

        return expression;
    }

    /**
     * A power is appended only after an operand such as a digit, DOT, ")", PI or E. It is refused
     * after another power, "(", "%", an operator space, a unary minus or on empty input. After
     * EQUAL the power applies to result instead, so "2 + 3 =" with result "5" becomes "5" followed
     * by the power sign.
     */
    public static String putPower(String expression, String result, String power) {

        String residue = result.replace(SEPARATOR, "");

        if (expression.endsWith(SQPOW)) {
            expression = expression;
        } else if (expression.endsWith(CBPOW)) {
            expression = expression;
        } else if (expression.endsWith(LEFT)) {
            expression = expression;
        } else if (expression.endsWith(PERCENT)) {
            expression = expression;
        } else if (expression.endsWith(SPACE)) {
            expression = expression;
        } else if (expression.endsWith(MINUS)) {
            expression = expression;
        } else if (expression.endsWith(EQUAL)) {
            expression = residue + power;
        } else if (expression.isEmpty()) {
            expression = expression;
        } else {
            expression = expression + power;
        }

        return expression;
    }

    /**
     * After "(" or on empty input the operator is refused, so an expression never starts with a
     * binary operator.
     */
    public static String putOperator(String expression, String result, String operator) {

        String residue = result.replace(SEPARATOR, "");

        if (expression.endsWith(LEFT)) {
            expression = expression;
        } else if (expression.endsWith(SPACE)) {
            // The expression already ends in an operator group, so its last two characters (the
            // sign and the trailing space) are cut and the new operator takes their place: "5 + "
            // with MULTIPLY becomes "5 × ". This relies on every operator being one character
            // long.
            expression = expression.substring(0, expression.length() - SPACE.length() - MINUS.length()) + operator + SPACE;
        } else if (expression.endsWith(MINUS)) {
            // A lone unary minus is dropped when PLUS is pressed, so "5 × -" becomes "5 × ". Any
            // other operator leaves it in place.
            if (operator.equals(PLUS))
                expression = expression.substring(0, expression.length() - MINUS.length());
        } else if (expression.endsWith(EQUAL)) {
            // After EQUAL the operator continues from the displayed result with its SEPARATOR
            // characters removed, so "2 + 3 =" with result "5" and PLUS gives "5 + ".
            expression = residue + " " + operator + " ";
        } else if (expression.isEmpty()) {
            expression = expression;
        } else {
            expression = expression + " " + operator + " ";
        }

        return expression;
    }

    /**
     * Minus serves both as a binary operator and as a sign, chosen by the trailing token. The
     * SPACE case must be checked before MINUS, because a binary " - " also ends in a space.
     */
    public static String putMinus(String expression, String result) {

        String residue = result.replace(SEPARATOR, "");

        if (expression.endsWith(LEFT)) {
            expression = expression + MINUS;
        } else if (expression.endsWith(SPACE)) {

            // operator is the expression without its final space, so its last character is the
            // operator sign. PLUS and MINUS swap: "5 + " becomes "5 - " and "5 - " becomes "5 + ".
            // After MULTIPLY or DIVIDE a unary minus is attached, giving "5 × -".
            String operator = expression.substring(0, expression.length() - SPACE.length());

            if (operator.endsWith(PLUS))
                expression = operator.substring(0, operator.length() - PLUS.length()) + MINUS + " ";
            else if (operator.endsWith(MINUS))
                expression = operator.substring(0, operator.length() - MINUS.length()) + PLUS + " ";
            else
                expression = expression + MINUS;
        } else if (expression.endsWith(MINUS)) {
            // Pressing minus on a unary minus removes it, so the sign toggles.
            expression = expression.substring(0, expression.length() - MINUS.length());
        } else if (expression.endsWith(EQUAL)) {
            expression = residue + " - ";
        } else if (expression.isEmpty()) {
            // An empty expression gets a bare unary minus rather than the " - " group used after
            // an operand.
            expression = MINUS;
        } else {
            expression = expression + " - ";
        }

        return expression;
    }

    /**
     * Equals is ignored while an operand is still expected. A second press on an evaluated
     * expression strips the trailing space and EQUAL, reopening it for editing.
     */
    public static String putEqual(String expression) {

        if (expression.endsWith(LEFT)) {
            expression = expression;
        } else if (expression.endsWith(SPACE)) {
            expression = expression;
        } else if (expression.endsWith(MINUS)) {
            expression = expression;
        } else if (expression.endsWith(EQUAL)) {
            expression = expression.substring(0, expression.length() - SPACE.length() - EQUAL.length());
        } else if (expression.isEmpty()) {
            expression = expression;
        } else {
            // Each unmatched "(" is closed before EQUAL is added, so "(2 + (3" becomes "(2 + (3))
            // =".
            expression = expression + getMissingParenthesis(expression) + " " + EQUAL;
        }

        return expression;
    }

    /**
     * Deletes a whole function token, a whole " op " group, the " =" marker, or otherwise one
     * character.
     */
    public static String removeLast(String expression) {

        int expressionLenght = expression.length();

        // Longer tokens are tested before the shorter ones they end with: CBRT before SQRT, and
        // ASIN, ACOS and ATAN before SIN, COS and TAN. Otherwise "asin(" would lose only "sin("
        // and leave a stray "a".
        if (expression.endsWith(CBRT)) {
            expression = expression.substring(0, expressionLenght - CBRT.length());
        } else if (expression.endsWith(SQRT)) {
            expression = expression.substring(0, expressionLenght - SQRT.length());
        } else if (expression.endsWith(LN)) {
            expression = expression.substring(0, expressionLenght - LN.length());
        } else if (expression.endsWith(LOG)) {
            expression = expression.substring(0, expressionLenght - LOG.length());
        } else if (expression.endsWith(EXP)) {
            expression = expression.substring(0, expressionLenght - EXP.length());
        } else if (expression.endsWith(ASIN)) {
            expression = expression.substring(0, expressionLenght - ASIN.length());
        } else if (expression.endsWith(ACOS)) {
            expression = expression.substring(0, expressionLenght - ACOS.length());
        } else if (expression.endsWith(ATAN)) {
            expression = expression.substring(0, expressionLenght - ATAN.length());
        } else if (expression.endsWith(SIN)) {
            expression = expression.substring(0, expressionLenght - SIN.length());
        } else if (expression.endsWith(COS)) {
            expression = expression.substring(0, expressionLenght - COS.length());
        } else if (expression.endsWith(TAN)) {
            expression = expression.substring(0, expressionLenght - TAN.length());
        } else if (expression.endsWith(SINH)) {
            expression = expression.substring(0, expressionLenght - SINH.length());
        } else if (expression.endsWith(COSH)) {
            expression = expression.substring(0, expressionLenght - COSH.length());
        } else if (expression.endsWith(TANH)) {
            expression = expression.substring(0, expressionLenght - TANH.length());
        } else if (expression.endsWith(EQUAL)) {
            expression = expression.substring(0, expressionLenght - SPACE.length() - EQUAL.length());
        } else if (expression.endsWith(SPACE)) {
            // A trailing space marks an operator group, so three characters go at once and "5 + "
            // becomes "5".
            expression = expression.substring(0, expressionLenght - SPACE.length() - PLUS.length() - SPACE.length());
        } else if (expression.isEmpty()) {
            expression = expression;
        } else {
            expression = expression.substring(0, expressionLenght - 1);
        }

        return expression;
    }

    /**
     * Returns one RIGHT for each "(" that has no ")" yet, counting those inside function tokens,
     * so "((1" gives "))". When the right count is equal or larger, the loop does not run and the
     * result is empty.
     */
    public static String getMissingParenthesis(String expression) {

        String concat = "";

        int countLeft = 0;
        int countRight = 0;

        int index = expression.indexOf(LEFT);

        while (index != -1) {

            countLeft++;
            index = expression.indexOf(LEFT, index + 1);

        }

        index = expression.indexOf(RIGHT);

        while (index != -1) {
            countRight++;
            index = expression.indexOf(RIGHT, index + 1);
        }

        for (int i = countRight; i < countLeft; i++) {

            concat = concat + RIGHT;

        }

        return concat;
    }

    /**
     * Any "." in constant is first turned into DOT, so it uses the same separator that putDot and
     * putPercent match on.
     */
    public static String putCustomConstant(String expression, String constant) {

        constant = constant.replace(".", DOT);

        if (expression.endsWith(LEFT)) {
            expression = expression + constant;
        } else if (expression.endsWith(SPACE)) {

            // A negative constant after a PLUS or MINUS group merges its sign into the operator:
            // "5 + " with "-2" gives "5 - 2", and "5 - " with "-2" gives "5 + 2". After MULTIPLY
            // or DIVIDE it is appended with its sign, as in "5 × -2".
            if (constant.startsWith(MINUS)) {

                String operator = expression.substring(0, expression.length() - SPACE.length());

                if (operator.endsWith(PLUS))
                    return operator.substring(0, operator.length() - PLUS.length()) + MINUS + " " + constant.substring(MINUS.length(), constant.length());
                else if (operator.endsWith(MINUS))
                    return operator.substring(0, operator.length() - MINUS.length()) + PLUS + " " + constant.substring(MINUS.length(), constant.length());
            }

            expression = expression + constant;
        } else if (expression.endsWith(MINUS)) {
            // After a unary minus, a negative constant cancels it, so "5 × -" with "-3" becomes "5
            // × 3". A positive constant is appended after the minus.
            if (constant.startsWith(MINUS)) {
                expression = expression.substring(0, expression.length() - MINUS.length()) + constant.substring(MINUS.length(), constant.length());
            } else
                expression = expression + constant;
        } else if (expression.endsWith(EQUAL)) {
            expression = constant;
        } else if (expression.isEmpty()) {
            expression = constant;
        } else {
            expression = expression + " \u00D7 " + constant;
        }

        return expression;
    }

    /**
     * Follows putCustomConstant's placement and sign merging, but uses result with SEPARATOR
     * removed and does no DOT replacement.
     */
    public static String putHistoryResult(String expression, String result) {

        String residue = result.replace(SEPARATOR, "");

        if (expression.endsWith(LEFT)) {
            expression = expression + residue;
        } else if (expression.endsWith(SPACE)) {
            if (residue.startsWith(MINUS)) {

                String operator = expression.substring(0, expression.length() - SPACE.length());

                if (operator.endsWith(PLUS))
                    return operator.substring(0, operator.length() - PLUS.length()) + MINUS + " " + residue.substring(MINUS.length(), residue.length());
                else if (operator.endsWith(MINUS))
                    return operator.substring(0, operator.length() - MINUS.length()) + PLUS + " " + residue.substring(MINUS.length(), residue.length());
            }

            expression = expression + residue;
        } else if (expression.endsWith(MINUS)) {
            if (residue.startsWith(MINUS)) {
                expression = expression.substring(0, expression.length() - MINUS.length()) + residue.substring(MINUS.length(), residue.length());
            } else
                expression = expression + residue;
        } else if (expression.endsWith(EQUAL)) {
            expression = residue;
        } else if (expression.isEmpty()) {
            expression = residue;
        } else {
            expression = expression + " \u00D7 " + residue;
        }

        return expression;
    }

    public static String putHistoryExpression(String expression, String input) {

        // Every EQUAL is removed and the ends trimmed, so a stored "2 + 3 =" arrives as "2 + 3".
        // Every starting token except MINUS leads to putHistoryExpressionCase; only a leading
        // minus takes the sign-merging path.
        String residue = input.replace(EQUAL, "").trim();

        if (residue.startsWith(SQRT)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(CBRT)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(LOG)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(EXP)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(SIN)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(COS)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(TAN)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(ASIN)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(ACOS)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(ATAN)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(PI)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(E)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(LEFT)) {
            return putHistoryExpressionCase(expression, residue);
        } else if (residue.startsWith(MINUS)) {
            return putHistoryExpressionMinus(expression, residue);
        } else {
            return putHistoryExpressionCase(expression, residue);
        }

    }

    /**
     * Inserts a whole expression as one operand. It is appended after "(", an operator space or a
     * unary minus, replaces the expression after EQUAL or when empty, and is otherwise joined by
     * implicit multiplication.
     */
    public static String putHistoryExpressionCase(String expression, String input) {

        if (expression.endsWith(LEFT)) {
            expression = expression + input;
        } else if (expression.endsWith(SPACE)) {
            expression = expression + input;
        } else if (expression.endsWith(MINUS)) {
            expression = expression + input;
        } else if (expression.endsWith(EQUAL)) {
            expression = input;
        } else if (expression.isEmpty()) {
            expression = input;
        } else {
            expression = expression + " \u00D7 " + input;
        }

        return expression;
    }

    /**
     * input must start with MINUS, because each merging branch cuts MINUS.length() characters off
     * its front. "5 + " with "-3" gives "5 - 3", after "5 × " the input is appended unchanged, and
     * after a unary minus both signs are dropped.
     */
    public static String putHistoryExpressionMinus(String expression, String input) {

        if (expression.endsWith(LEFT)) {
            expression = expression + input;
        } else if (expression.endsWith(SPACE)) {

            String operator = expression.substring(0, expression.length() - SPACE.length());

            if (operator.endsWith(PLUS))
                return operator.substring(0, operator.length() - PLUS.length()) + MINUS + " " + input.substring(MINUS.length(), input.length());
            else if (operator.endsWith(MINUS))
                return operator.substring(0, operator.length() - MINUS.length()) + PLUS + " " + input.substring(MINUS.length(), input.length());

            expression = expression + input;
        } else if (expression.endsWith(MINUS)) {
            expression = expression.substring(0, expression.length() - MINUS.length()) + input.substring(MINUS.length(), input.length());
        } else if (expression.endsWith(EQUAL)) {
            expression = input;
        } else if (expression.isEmpty()) {
            expression = input;
        } else {
            expression = expression + " \u00D7 " + input;
        }

        return expression;
    }

}
