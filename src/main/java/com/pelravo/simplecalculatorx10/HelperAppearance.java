/*
 * Maps a numeric palette position to a color resource id, and maps such a color id to the matching
 * text color, overflow-menu icon, button foreground, button state drawable and list selector, so
 * one chosen background drives the rest of the look. A separate position index picks one of five
 * Roboto weights loaded from assets. Every lookup that touches Resources or assets goes through
 * ApplicationBase.getContext(), so those methods depend on that context being available.
 * getColorResource, getMenuResource and getSelectorResource return plain ids and never touch the
 * context.
 */
package com.pelravo.simplecalculatorx10;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class HelperAppearance {

    /**
     * Asset file names handed to Typeface.createFromAsset in getTypeface; each must match a font
     * file in the app's assets exactly, including case.
     */
    public static final String REGULAR = "Roboto-Regular.ttf";
    public static final String BOLD = "Roboto-Bold.ttf";
    public static final String MEDIUM = "Roboto-Medium.ttf";
    public static final String LIGHT = "Roboto-Light.ttf";
    public static final String THIN = "Roboto-Thin.ttf";

    /**
     * Positions 0 to 29 alternate a 500 and a 900 shade of the same hue. Positions 30 to 36 hold
     * white, grey_500, grey_900, black, transparent, key_background and symbol_background. A
     * position outside 0 to 36 keeps the R.color.white default, so -1 and 30 both yield white.
     */
    public static int getColorResource(int position) {

        int colorResource = R.color.white;

        switch (position) {
            case 0:
                colorResource = R.color.red_500;
                break;
            case 1:
                colorResource = R.color.red_900;
                break;
            case 2:
                colorResource = R.color.pink_500;
                break;
            case 3:
                colorResource = R.color.pink_900;
                break;
            case 4:
                colorResource = R.color.purple_500;
                break;
            case 5:
                colorResource = R.color.purple_900;
                break;
            case 6:
                colorResource = R.color.purple_deep_500;
                break;
            case 7:
                colorResource = R.color.purple_deep_900;
                break;
            case 8:
                colorResource = R.color.indigo_500;
                break;
            case 9:
                colorResource = R.color.indigo_900;
                break;
            case 10:
                colorResource = R.color.blue_500;
                break;
            case 11:
                colorResource = R.color.blue_900;
                break;
            case 12:
                colorResource = R.color.blue_light_500;
                break;
            case 13:
                colorResource = R.color.blue_light_900;
                break;
            case 14:
                colorResource = R.color.cyan_500;
                break;
            case 15:
                colorResource = R.color.cyan_900;
                break;
            case 16:
                colorResource = R.color.teal_500;
                break;
            case 17:
                colorResource = R.color.teal_900;
                break;
            case 18:
                colorResource = R.color.green_500;
                break;
            case 19:
                colorResource = R.color.green_900;
                break;
            case 20:
                colorResource = R.color.green_light_500;
                break;
            case 21:
                colorResource = R.color.green_light_900;
                break;
            case 22:
                colorResource = R.color.orange_500;
                break;
            case 23:
                colorResource = R.color.orange_900;
                break;
            case 24:
                colorResource = R.color.orange_deep_500;
                break;
            case 25:
                colorResource = R.color.orange_deep_900;
                break;
            case 26:
                colorResource = R.color.brown_500;
                break;
            case 27:
                colorResource = R.color.brown_900;
                break;
            case 28:
                colorResource = R.color.grey_blue_500;
                break;
            case 29:
                colorResource = R.color.grey_blue_900;
                break;
            case 30:
                colorResource = R.color.white;
                break;
            case 31:
                colorResource = R.color.grey_500;
                break;
            case 32:
                colorResource = R.color.grey_900;
                break;
            case 33:
                colorResource = R.color.black;
                break;
            case 34:
                // The only entry taken from the platform's android.R rather than the app's own R.
                // The background-based methods below have no case for it, so it always takes their
                // default branches.
                colorResource = android.R.color.transparent;
                break;
            case 35:
                colorResource = R.color.key_background;
                break;
            case 36:
                colorResource = R.color.symbol_background;
                break;
        }

        return colorResource;
    }

    /**
     * Expects a color resource id such as getColorResource returns, not a resolved color. Only
     * R.color.white and R.color.key_background map to text_light_primary, and every other id maps
     * to text_dark_primary. The chosen id is resolved to a color int through the shared context.
     */
    public static int getFontColor(int backgroundResource) {

        int fontColor;

        switch (backgroundResource) {

            case R.color.white:
                fontColor = getResources().getColor(R.color.text_light_primary);
                break;

            case R.color.key_background:
                fontColor = getResources().getColor(R.color.text_light_primary);
                break;

            default:
                fontColor = getResources().getColor(R.color.text_dark_primary);
                break;

        }

        return fontColor;
    }

    /**
     * Uses the same two-id split as getFontColor, but returns a drawable resource id for the
     * overflow icon and leaves loading it to the caller.
     */
    public static int getMenuResource(int backgroundResource) {

        int menuResource;

        switch (backgroundResource) {

            case R.color.white:
                menuResource = R.drawable.ic_more_vert_grey600_24dp;
                break;

            case R.color.key_background:
                menuResource = R.drawable.ic_more_vert_grey600_24dp;
                break;

            default:
                menuResource = R.drawable.ic_more_vert_white_24dp;
                break;

        }

        return menuResource;
    }

    /**
     * Unlike the other lookups, only R.color.black is special here: it gets btn_foreground_white,
     * while white, key_background and every other id get btn_foreground_black.
     */
    public static int getForegroundColor(int backgroundResource) {

        int foregroundColor;

        switch (backgroundResource) {

            case R.color.black:
                foregroundColor = getResources().getColor(R.color.btn_foreground_white);
                break;

            default:
                foregroundColor = getResources().getColor(R.color.btn_foreground_black);
                break;
        }

        return foregroundColor;

    }

    /**
     * Same white/key_background split as getFontColor; the selector is loaded as a Drawable
     * through the shared context's Resources on every call.
     */
    public static Drawable getStateDrawable(int backgroundResource) {

        Drawable drawable;

        switch (backgroundResource) {

            case R.color.white:
                drawable = getResources().getDrawable(R.drawable.btn_light_selector);
                break;

            case R.color.key_background:
                drawable = getResources().getDrawable(R.drawable.btn_light_selector);
                break;

            default:
                drawable = getResources().getDrawable(R.drawable.btn_dark_selector);
                break;
        }

        return drawable;
    }

    /**
     * Positions 0 to 4 run from THIN through LIGHT, REGULAR and MEDIUM to BOLD. Any other position
     * falls back to LIGHT, the same face as position 1.
     */
    public static Typeface getTypeface(int position) {

        Typeface typeface;

        switch (position) {

            case 0:
                typeface = Typeface.createFromAsset(getAssets(), THIN);
                break;

            case 1:
                typeface = Typeface.createFromAsset(getAssets(), LIGHT);
                break;

            case 2:
                typeface = Typeface.createFromAsset(getAssets(), REGULAR);
                break;

            case 3:
                typeface = Typeface.createFromAsset(getAssets(), MEDIUM);
                break;

            case 4:
                typeface = Typeface.createFromAsset(getAssets(), BOLD);
                break;

            default:
                typeface = Typeface.createFromAsset(getAssets(), LIGHT);
                break;

        }

        return typeface;
    }

    /**
     * Only R.color.white selects list_selector_light. key_background, which counts as light in
     * getFontColor and getMenuResource, gets list_selector_dark here.
     */
    public static int getSelectorResource(int colorResource) {

        int resource;

        switch (colorResource) {
            case R.color.white:
                resource = R.drawable.list_selector_light;
                break;
            default:
                resource = R.drawable.list_selector_dark;
                break;
        }

        return resource;
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    private static AssetManager getAssets() {
        return getContext().getAssets();
    }

    /**
     * Single source of the Context behind getResources and getAssets, so every resolved color,
     * drawable and typeface in this class comes from ApplicationBase.getContext().
     */
    private static Context getContext() {
        return ApplicationBase.getContext();
    }

}
