/*
 * Checks how HelperAppearance maps list positions to colour resources and typefaces, and how a
 * background colour chooses text colour, menu icon, list selector and key foreground. Runs under
 * Robolectric so resources and typefaces resolve, and colours are compared as ints read from the
 * same Resources.
 */
package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperAppearanceTest {

	@Test
	public void positionsMapToColoursAndFonts() {
		// Samples the ends of the mapping: 0, 29 and 33 come from the palette, and 34 to 37 give
		// transparent, the default key background, the default symbol background and white.
		assertEquals(R.color.red_500, HelperAppearance.getColorResource(0));
		assertEquals(R.color.grey_blue_900, HelperAppearance.getColorResource(29));
		assertEquals(R.color.black, HelperAppearance.getColorResource(33));
		assertEquals(android.R.color.transparent, HelperAppearance.getColorResource(34));
		assertEquals(R.color.key_background, HelperAppearance.getColorResource(35));
		assertEquals(R.color.symbol_background, HelperAppearance.getColorResource(36));
		assertEquals(R.color.white, HelperAppearance.getColorResource(37));

		// Expected font file for each position. The last position reuses LIGHT, so the order does
		// not simply run from thin to bold.
		String[] files = { HelperAppearance.THIN, HelperAppearance.LIGHT, HelperAppearance.REGULAR,
				HelperAppearance.MEDIUM, HelperAppearance.BOLD, HelperAppearance.LIGHT };
		for (int position = 0; position < files.length; position++) {
			// The Robolectric shadow exposes the family name the typeface was created from, and
			// only its ending is compared.
			String family = shadowOf(HelperAppearance.getTypeface(position)).getFontDescription().getFamilyName();
			assertTrue(family, family.endsWith(files[position]));
		}
	}

	@Test
	public void lightBackgroundsGetDarkTextAndIcons() {
		Resources resources = ApplicationBase.getContext().getResources();
		// As the assertions use them, dark is the text colour for light backgrounds and light is
		// the one for dark backgrounds.
		int dark = resources.getColor(R.color.text_light_primary);
		int light = resources.getColor(R.color.text_dark_primary);

		assertEquals(dark, HelperAppearance.getFontColor(R.color.white));
		assertEquals(dark, HelperAppearance.getFontColor(R.color.key_background));
		assertEquals(light, HelperAppearance.getFontColor(R.color.symbol_background));
		// Transparent is treated like a dark background and gets light text, just as the symbol
		// background does.
		assertEquals(light, HelperAppearance.getFontColor(android.R.color.transparent));

		assertEquals(R.drawable.ic_more_vert_grey600_24dp, HelperAppearance.getMenuResource(R.color.white));
		assertEquals(R.drawable.ic_more_vert_grey600_24dp, HelperAppearance.getMenuResource(R.color.key_background));
		assertEquals(R.drawable.ic_more_vert_white_24dp, HelperAppearance.getMenuResource(R.color.black));

		assertEquals(R.drawable.list_selector_light, HelperAppearance.getSelectorResource(R.color.white));
		// The selector does not follow the text colour: key_background gets dark text above but
		// the dark selector here.
		assertEquals(R.drawable.list_selector_dark, HelperAppearance.getSelectorResource(R.color.key_background));

		// Black gets the white foreground, while grey_900 gets the black one.
		assertEquals(resources.getColor(R.color.btn_foreground_white), HelperAppearance.getForegroundColor(R.color.black));
		assertEquals(resources.getColor(R.color.btn_foreground_black), HelperAppearance.getForegroundColor(R.color.grey_900));
	}

}
