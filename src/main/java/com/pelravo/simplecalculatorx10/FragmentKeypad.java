/*
 * Drives the calculator keypad, which holds a group of numeric and edit keys and a group of
 * operator keys. Each press turns the current expression from ActivityMain into a new one through
 * a HelperInput method, and writes it back only if it changed. onCreate fills HelperInput's
 * locale-dependent strings, which FragmentHistory also compares results against. Appearance values
 * are read from Preferences when the view is built. Later, onSharedPreferenceChanged updates just
 * the property and key group named by the changed key.
 */
package com.pelravo.simplecalculatorx10;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.NumberFormat;

public class FragmentKeypad extends Fragment implements
        View.OnClickListener, View.OnLongClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.registerOnSharedPreferenceChangeListener(this);

        HelperInput.ERROR = getString(R.string.result_error);
        // Formats 1.1 for the current locale and strips the digits, leaving the decimal mark:
        // "1.1" gives "." and German "1,1" gives ",".
        HelperInput.DOT = NumberFormat.getInstance().format(1.1).replace("1", "");
        // Likewise, 1111 formats as "1,111" in English or "1.111" in German, so stripping the ones
        // leaves the grouping mark.
        HelperInput.SEPARATOR = NumberFormat.getInstance().format(1111).replace("1", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keypad, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int keyBackgroundResource = Preferences.getKeyBackgroundResource();
        int keyForegroundColor = HelperAppearance.getForegroundColor(keyBackgroundResource);
        int keyFontColor = HelperAppearance.getFontColor(keyBackgroundResource);
        Typeface keyTypeface = Preferences.getKeyTypeface();
        float keyTextSize = Preferences.getKeyFontSize(1, 0.54F);
        int keyStrokeAlpha = Preferences.getKeyStrokeAlpha();

        // Numeric-group styling applies to every button listed in getNumericKeys, including
        // percent, dot, clear and the pale keys.
        for (WidgetButton button : getNumericKeys(view)) {
            button.setOnClickListener(this);
            button.setBackground(keyBackgroundResource);
            button.setForegroundColor(keyForegroundColor);
            button.setTextColor(keyFontColor);
            button.setTypeface(keyTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize);
            button.setStrokeAlpha(keyStrokeAlpha);
            if (button.getId() == R.id.dot) {
                // The dot key shows the locale's decimal mark set in onCreate, so the label
                // matches what putDot inserts.
                button.setText(HelperInput.DOT);
            }
            if (button.getId() == R.id.clear) {
                // Only clear has a long-press action: it empties the whole expression.
                button.setOnLongClickListener(this);
            }
        }

        int symbolBackgroundResource = Preferences.getSymbolBackgroundResource();
        int symbolForegroundColor = HelperAppearance.getForegroundColor(symbolBackgroundResource);
        int symbolFontColor = HelperAppearance.getFontColor(symbolBackgroundResource);
        Typeface symbolTypeface = Preferences.getSymbolTypeface();
        float symbolTextSize = Preferences.getSymbolFontSize(1, 0.54F);
        int symbolStrokeAlpha = Preferences.getSymbolStrokeAlpha();

        for (WidgetButton button : getSignKeys(view)) {
            button.setOnClickListener(this);
            button.setBackground(symbolBackgroundResource);
            button.setForegroundColor(symbolForegroundColor);
            button.setTextColor(symbolFontColor);
            button.setTypeface(symbolTypeface);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, symbolTextSize);
            button.setStrokeAlpha(symbolStrokeAlpha);
        }
    }

    /**
     * Looks the buttons up again on each call and builds a new array. The same list serves initial
     * styling and the preference updates, so adding a button here styles it in both places.
     */
    public WidgetButton[] getNumericKeys(View view) {
        return new WidgetButton[]{
                (WidgetButton) view.findViewById(R.id.zero),
                (WidgetButton) view.findViewById(R.id.one),
                (WidgetButton) view.findViewById(R.id.two),
                (WidgetButton) view.findViewById(R.id.three),
                (WidgetButton) view.findViewById(R.id.four),
                (WidgetButton) view.findViewById(R.id.five),
                (WidgetButton) view.findViewById(R.id.six),
                (WidgetButton) view.findViewById(R.id.seven),
                (WidgetButton) view.findViewById(R.id.eight),
                (WidgetButton) view.findViewById(R.id.nine),
                (WidgetButton) view.findViewById(R.id.percent),
                (WidgetButton) view.findViewById(R.id.dot),
                (WidgetButton) view.findViewById(R.id.clear),
                (WidgetButton) view.findViewById(R.id.pale_left),
                (WidgetButton) view.findViewById(R.id.pale_right)};
    }

    /**
     * Operator group, styled with the symbol preferences rather than the key ones.
     */
    public WidgetButton[] getSignKeys(View view) {
        return new WidgetButton[]{
                (WidgetButton) view.findViewById(R.id.divide),
                (WidgetButton) view.findViewById(R.id.multiply),
                (WidgetButton) view.findViewById(R.id.plus),
                (WidgetButton) view.findViewById(R.id.minus),
                (WidgetButton) view.findViewById(R.id.equal)};
    }

    @Override
    public void onClick(View view) {
        String oldExpression = getParent().getExpression();
        // Every id wired to this listener has a case below, so this empty default is always
        // replaced.
        String newExpression = "";
        switch (view.getId()) {
            case R.id.one: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.ONE);
                break;
            }

            case R.id.two: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.TWO);
                break;
            }

            case R.id.three: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.THREE);
                break;
            }

            case R.id.four: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.FOUR);
                break;
            }

            case R.id.five: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.FIVE);
                break;
            }

            case R.id.six: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.SIX);
                break;
            }

            case R.id.seven: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.SEVEN);
                break;
            }

            case R.id.eight: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.EIGHT);
                break;
            }

            case R.id.nine: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.NINE);
                break;
            }

            case R.id.zero: {
                newExpression = HelperInput.putNumber(oldExpression, HelperInput.ZERO);
                break;
            }

            case R.id.pale_left: {
                newExpression = HelperInput.putLeft(oldExpression);
                break;
            }

            case R.id.pale_right: {
                newExpression = HelperInput.putRight(oldExpression);
                break;
            }

            case R.id.divide: {
                // Operators also receive the current result from ActivityMain.
                newExpression = HelperInput.putOperator(oldExpression, getParent().getResult(), HelperInput.DIVIDE);
                break;
            }

            case R.id.multiply: {
                newExpression = HelperInput.putOperator(oldExpression, getParent().getResult(), HelperInput.MULTIPLY);
                break;
            }

            case R.id.plus: {
                newExpression = HelperInput.putOperator(oldExpression, getParent().getResult(), HelperInput.PLUS);
                break;
            }

            case R.id.minus: {
                newExpression = HelperInput.putMinus(oldExpression, getParent().getResult());
                break;
            }

            case R.id.dot: {
                newExpression = HelperInput.putDot(oldExpression);
                break;
            }

            case R.id.percent: {
                newExpression = HelperInput.putPercent(oldExpression);
                break;
            }

            case R.id.equal:
                newExpression = HelperInput.putEqual(oldExpression);
                break;

            case R.id.clear: {
                // After "=" the expression holds a finished calculation, so clear wipes all of it
                // through onLongClick and returns. That return skips the tap feedback below,
                // because onLongClick gives its own.
                if (oldExpression.endsWith("=")) {
                    view.performLongClick();
                    return;
                }
                newExpression = HelperInput.removeLast(oldExpression);
                break;
            }
        }
        // setExpression runs only for an actual change, such as when a key press is rejected by
        // HelperInput and the string comes back equal.
        if (!newExpression.equals(oldExpression)) {
            getParent().setExpression(newExpression);
        }

        if (Preferences.isHapticFeedback()) {
            // FLAG_IGNORE_GLOBAL_SETTING makes the app's own haptic setting decide, not the system
            // setting.
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        getParent().clearExpression();
        // Long-press feedback is given whatever the haptic preference says.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Each key changes one property of one group only: KEYPAD keys touch the numeric group and
        // SYMBOLS keys touch the operator group.
        if (key.equals(Preferences.KEY_KEYPAD_BACKGROUND)) {
            int backgroundResource = Preferences.getKeyBackgroundResource();
            // The foreground and font colours are derived from the background, so all three are
            // re-applied together.
            int foregroundColor = HelperAppearance.getForegroundColor(backgroundResource);
            int fontColor = HelperAppearance.getFontColor(backgroundResource);
            for (WidgetButton button : getNumericKeys(getView())) {
                button.setBackground(backgroundResource);
                button.setForegroundColor(foregroundColor);
                button.setTextColor(fontColor);
            }

        } else if (key.equals(Preferences.KEY_KEYPAD_TYPEFACE)) {
            Typeface typeface = Preferences.getKeyTypeface();
            for (WidgetButton button : getNumericKeys(getView())) {
                button.setTypeface(typeface);
            }

        } else if (key.equals(Preferences.KEY_KEYPAD_FONT_SIZE)) {
            float fontSize = Preferences.getKeyFontSize(1, 0.54F);
            for (WidgetButton button : getNumericKeys(getView())) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }

        } else if (key.equals(Preferences.KEY_KEYPAD_STROKE_ALPHA)) {
            int strokeAlpha = Preferences.getKeyStrokeAlpha();
            for (WidgetButton button : getNumericKeys(getView())) {
                button.setStrokeAlpha(strokeAlpha);
            }

        } else if (key.equals(Preferences.KEY_SYMBOLS_BACKGROUND)) {
            int backgroundResource = Preferences.getSymbolBackgroundResource();
            int foregroundColor = HelperAppearance.getForegroundColor(backgroundResource);
            int fontColor = HelperAppearance.getFontColor(backgroundResource);
            for (WidgetButton button : getSignKeys(getView())) {
                button.setBackground(backgroundResource);
                button.setForegroundColor(foregroundColor);
                button.setTextColor(fontColor);
            }

        } else if (key.equals(Preferences.KEY_SYMBOLS_TYPEFACE)) {
            Typeface typeface = Preferences.getSymbolTypeface();
            for (WidgetButton button : getSignKeys(getView())) {
                button.setTypeface(typeface);
            }

        } else if (key.equals(Preferences.KEY_SYMBOLS_FONT_SIZE)) {
            float fontSize = Preferences.getSymbolFontSize(1, 0.54F);
            for (WidgetButton button : getSignKeys(getView())) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }

        } else if (key.equals(Preferences.KEY_SYMBOLS_STROKE_ALPHA)) {
            int strokeAlpha = Preferences.getSymbolStrokeAlpha();
            for (WidgetButton button : getSignKeys(getView())) {
                button.setStrokeAlpha(strokeAlpha);
            }
        }
    }

    protected ActivityMain getParent() {
        return (ActivityMain) getActivity();
    }

    @Override
    public Context getContext() {
        // Returns the application context of the host activity, so it requires the fragment to be
        // attached.
        return getActivity().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener registered in onCreate.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }
}
