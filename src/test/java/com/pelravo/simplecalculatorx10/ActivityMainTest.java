package com.pelravo.simplecalculatorx10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void startShowsDisplayKeypadAndClosedPanes() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);

		for (int id : new int[] { R.id.menu, R.id.expression, R.id.parenthesis, R.id.result,
				R.id.zero, R.id.nine, R.id.equal, R.id.clear })
			assertTrue(activity.findViewById(id).isShown());
		assertEquals("=", ((TextView) activity.findViewById(R.id.equal)).getText().toString());
		assertEquals("", activity.getExpression());

		SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.sliding_pane);
		assertFalse(pane.isOpen());
		View functions = activity.findViewById(R.id.fragment_functions);
		assertEquals(pane.getChildAt(0), functions);

		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_up_panel);
		assertTrue(panel.isPanelExpanded());
	}

}
