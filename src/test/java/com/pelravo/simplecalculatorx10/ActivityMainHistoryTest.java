/*
 * Robolectric tests that drive ActivityMain through key taps and popup menus. They check the
 * history list, its History.db table, the clipboard and the two sliding panels. Rows show in the
 * list at once but reach the database later, so tests wait with Driver.idleUntil before reading
 * it. The first and last tests destroy the activity and build a new one to check that history and
 * the display come back.
 */
package com.pelravo.simplecalculatorx10;

import static android.os.Looper.getMainLooper;
import static com.pelravo.simplecalculatorx10.Driver.idleUntil;
import static com.pelravo.simplecalculatorx10.Driver.settle;
import static com.pelravo.simplecalculatorx10.Driver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainHistoryTest {

	/**
	 * The search starts inside the history fragment, so the list found is that fragment's own.
	 */
	private static ListView historyList(ActivityMain activity) {
		return (ListView) activity.findViewById(R.id.fragment_history).findViewById(R.id.list);
	}

	private static SlidingUpPanelLayout panel(ActivityMain activity) {
		return (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_up_panel);
	}

	/**
	 * Each list item is a ModelHistory, and items are read in display order, newest first.
	 */
	private static List<String> shownResults(ListView list) {
		List<String> results = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			results.add(((ModelHistory) list.getItemAtPosition(i)).getResult());
		return results;
	}

	/** Results in the History.db table, oldest first. */
	static List<String> storedResults(Context context) {
		List<String> results = new ArrayList<>();
		// The database file is opened read-only so the test reads what was written without going
		// through the app.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				context.getDatabasePath("History.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Ascending id gives insertion order, oldest first, which is the reverse of the list.
		Cursor cursor = db.rawQuery("SELECT result FROM history ORDER BY id", null);
		while (cursor.moveToNext())
			results.add(cursor.getString(0));
		cursor.close();
		db.close();
		return results;
	}

	/** Picks an item of the popup menu that was shown last, which must be offered. */
	private static void pick(int itemId) {
		// Idling first lets the click that opened the popup finish. Idling after the click runs
		// any work the item posts.
		shadowOf(getMainLooper()).idle();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem item = popup.getMenu().findItem(itemId);
		// A hidden or disabled item fails the test instead of being clicked anyway.
		assertTrue(item.isVisible() && item.isEnabled());
		// Calling the popup's listener directly stands for a tap on the item.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Opening the main menu and returning one item lets tests check visibility or enabled state,
	 * and it is also the popup that pick reads next.
	 */
	private static MenuItem mainMenuItem(ActivityMain activity, int itemId) {
		activity.findViewById(R.id.menu).performClick();
		return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId);
	}

	private static String clipboard(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// This assumes something was copied; the first item of the primary clip holds the text.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static void calculateTwo(ActivityMain activity) {
		// Evaluates 12 + 3 × 2 = 18, then 7 × 6 = 42, so the list shows 42 above 18.
		tap(activity, R.id.one, R.id.two, R.id.plus, R.id.three, R.id.multiply, R.id.two, R.id.equal,
				R.id.seven, R.id.multiply, R.id.six, R.id.equal);
	}

	@Test
	public void historyStoresRowsNewestFirstAndInsertsResults() throws Exception {
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain activity = controller.get();
		calculateTwo(activity);
		assertEquals(Arrays.asList("42", "18"), shownResults(historyList(activity)));
		// The rows are already in the list, but the test must wait until both reach the database.
		idleUntil(() -> storedResults(activity).size() == 2);
		assertEquals(Arrays.asList("18", "42"), storedResults(activity));
		controller.pause().stop().destroy();

		// A fresh activity must reload the two rows from the database, and they arrive after
		// setup.
		ActivityMain again = Robolectric.setupActivity(ActivityMain.class);
		ListView list = historyList(again);
		idleUntil(() -> list.getCount() == 2);
		assertEquals(Arrays.asList("42", "18"), shownResults(list));

		// 5 ÷ 0 evaluates to infinity.
		tap(again, R.id.five, R.id.divide, R.id.zero, R.id.equal);
		// History shows when the sliding-up panel is not expanded, so choosing show_history leaves
		// it collapsed.
		mainMenuItem(again, R.id.show_history);
		pick(R.id.show_history);
		settle(panel(again));
		assertFalse(panel(again).isPanelExpanded());

		// The infinity row is not inserted and history stays open.
		assertEquals("\u221e", shownResults(list).get(0));
		// Position 0 is the unstored infinity row, 1 holds 42 and 2 holds 18.
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		assertEquals("5 \u00f7 0 =", again.getExpression());
		assertFalse(panel(again).isPanelExpanded());

		// Tapping a stored row puts its result in as the expression and expands the panel, which
		// hides history.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		assertEquals("18", again.getExpression());
		settle(panel(again));
		assertTrue(panel(again).isPanelExpanded());
	}

	@Test
	public void mainMenuCopiesShowsClearsAndOpens() throws Exception {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
		// With nothing calculated, copy is disabled and clear history is hidden.
		assertFalse(mainMenuItem(activity, R.id.copy).isEnabled());
		assertFalse(mainMenuItem(activity, R.id.clear_history).isVisible());

		calculateTwo(activity);
		// Repeating 12 + 3 × 2 = makes three rows (18, 42, 18). Copy puts the expression and
		// result on the clipboard as one line.
		tap(activity, R.id.one, R.id.two, R.id.plus, R.id.three, R.id.multiply, R.id.two, R.id.equal);
		mainMenuItem(activity, R.id.copy);
		pick(R.id.copy);
		assertEquals("12 + 3 \u00d7 2 = 18", clipboard(activity));

		// Opening functions slides the pane open and hides its own menu entry while the pane is
		// open.
		mainMenuItem(activity, R.id.functions);
		pick(R.id.functions);
		SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.sliding_pane);
		settle(pane);
		assertTrue(pane.isOpen());
		assertFalse(mainMenuItem(activity, R.id.functions).isVisible());
		pane.closePane();
		settle(pane);

		// While history is shown, both show_history and functions are hidden.
		mainMenuItem(activity, R.id.show_history);
		pick(R.id.show_history);
		settle(panel(activity));
		assertFalse(panel(activity).isPanelExpanded());
		assertFalse(mainMenuItem(activity, R.id.show_history).isVisible());
		assertFalse(mainMenuItem(activity, R.id.functions).isVisible());

		mainMenuItem(activity, R.id.clear_history);
		pick(R.id.clear_history);
		// Choosing clear history only opens a confirmation, so all three rows remain.
		assertEquals(3, historyList(activity).getCount());
		// button1 is the dialog's positive button. Clicking it empties the list at once and the
		// database later.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(0, historyList(activity).getCount());
		idleUntil(() -> storedResults(activity).isEmpty());
		assertTrue(storedResults(activity).isEmpty());
		settle(panel(activity));
		// After clearing, the panel expands and the empty history is hidden.
		assertTrue(panel(activity).isPanelExpanded());

		mainMenuItem(activity, R.id.settings);
		pick(R.id.settings);
		// The shadow records the started intent instead of launching it, so the target class can
		// be checked.
		assertEquals(ActivitySettings.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowMenuPastesCopiesDetailsAndDeletes() throws Exception {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
		calculateTwo(activity);
		ListView list = historyList(activity);
		idleUntil(() -> storedResults(activity).size() == 2);
		// Collapsing the panel shows history so that each row's menu button can be clicked.
		panel(activity).collapsePanel();
		settle(panel(activity));

		// Child 1 is the 18 row. Paste restores both its expression and its result.
		list.getChildAt(1).findViewById(R.id.menu).performClick();
		pick(R.id.paste);
		assertEquals("12 + 3 \u00d7 2", activity.getExpression());
		assertEquals("18", activity.getResult());

		list.getChildAt(1).findViewById(R.id.menu).performClick();
		pick(R.id.copy);
		assertEquals("12 + 3 \u00d7 2 = 18", clipboard(activity));

		// Details for the 42 row list the result first and the equation second.
		list.getChildAt(0).findViewById(R.id.menu).performClick();
		pick(R.id.details);
		Dialog details = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) details.findViewById(R.id.list);
		assertEquals("42", ((TextView) rows.getChildAt(0).findViewById(R.id.value)).getText().toString());
		assertEquals("7 \u00d7 6", ((TextView) rows.getChildAt(1).findViewById(R.id.value)).getText().toString());
		assertEquals(activity.getString(R.string.dialog_details_equation),
				((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
		// The negative button closes the details dialog.
		details.findViewById(R.id.negative).performClick();
		assertFalse(details.isShowing());

		list.getChildAt(0).findViewById(R.id.menu).performClick();
		// Deleting the 42 row leaves only 18, first in the list and later in the database.
		pick(R.id.delete);
		assertEquals(Arrays.asList("18"), shownResults(list));
		idleUntil(() -> storedResults(activity).size() == 1);
		assertEquals(Arrays.asList("18"), storedResults(activity));
	}

	@Test
	public void backHidesHistoryThenClosesPaneThenLeaves() {
		ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
		SlidingPaneLayout pane = (SlidingPaneLayout) activity.findViewById(R.id.sliding_pane);
		// Starting state: history shown and the functions pane open.
		panel(activity).collapsePanel();
		settle(panel(activity));
		pane.openPane();
		settle(pane);

		// The first back press only hides history, and the pane stays open.
		activity.onBackPressed();
		settle(panel(activity));
		assertTrue(panel(activity).isPanelExpanded());
		assertTrue(pane.isOpen());

		// The second back press closes the pane without finishing the activity.
		activity.onBackPressed();
		settle(pane);
		assertFalse(pane.isOpen());
		assertFalse(activity.isFinishing());

		// Only when nothing is open does back finish the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void displayComesBackAfterRestart() {
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		// "(2 + 3" leaves one bracket open.
		tap(controller.get(), R.id.pale_left, R.id.two, R.id.plus, R.id.three);
		controller.pause().stop().destroy();

		// After a restart, the expression, the pending ")" hint and the preview result of 5 are
		// all restored.
		ActivityMain again = Robolectric.setupActivity(ActivityMain.class);
		assertEquals("(2 + 3", again.getExpression());
		assertEquals(")", ((TextView) again.findViewById(R.id.parenthesis)).getText().toString());
		assertEquals("5", again.getResult());
	}

}
