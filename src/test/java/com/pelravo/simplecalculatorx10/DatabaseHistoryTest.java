/*
 * Checks that history entries round-trip through DatabaseHistory: entries are added, read back
 * into a fresh AdapterHistory, removed and cleared, and the results are checked on each read. Each
 * read goes through read, which polls the main looper until the adapter holds the expected count.
 */
package com.pelravo.simplecalculatorx10;

import static com.pelravo.simplecalculatorx10.Driver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHistoryTest {

	/**
	 * Fills a new, empty adapter from the database, then waits with idleUntil until it holds
	 * exactly count items. The assert fails if the polling ends before that.
	 */
	private static AdapterHistory read(Context context, DatabaseHistory database, int count)
			throws InterruptedException {
		AdapterHistory adapter = new AdapterHistory(context, R.layout.fragment_history_child,
				new ArrayList<ModelHistory>());
		database.fillAdapter(adapter);
		idleUntil(() -> adapter.getCount() == count);
		assertEquals(count, adapter.getCount());
		return adapter;
	}

	@Test
	public void addRemoveClearAndFillRoundTrip() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHistory database = new DatabaseHistory(context);
		ModelHistory first = new ModelHistory(0, "18", "12 + 3 \u00d7 2 =");
		ModelHistory second = new ModelHistory(0, "42", "7 \u00d7 6 =");
		database.add(first);
		database.add(second);

		AdapterHistory adapter = read(context, database, 2);
		// Both models were built with id 0, so add is expected to give each one its own id.
		assertNotEquals(first.getId(), second.getId());
		// Newest first: the second entry added sits at position 0 and the first at position 1,
		// each with the id add gave it.
		assertEquals("42", adapter.getItem(0).getResult());
		assertEquals("7 \u00d7 6 =", adapter.getItem(0).getExpression());
		assertEquals(second.getId(), adapter.getItemId(0));
		assertEquals(first.getId(), adapter.getItemId(1));

		database.remove(second);
		assertEquals("18", read(context, database, 1).getItem(0).getResult());

		// After clear, only the entry added afterwards is read back.
		database.clear();
		database.add(new ModelHistory(0, "5", "2 + 3 ="));
		assertEquals("5", read(context, database, 1).getItem(0).getResult());
	}

}
