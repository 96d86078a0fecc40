package com.pelravo.simplecalculatorx10;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * History database that is used by app to perform all need data operations.
 */
public class DatabaseHistory extends SQLiteOpenHelper {

	// Region : Constants.
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "History.db";
	private static final String TABLE_HISTORY = "history";

	/**
	 * The column order here is id, result, expression. It matches the cursor indices 0, 1 and 2
	 * read in fillAdapter.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_RESULT = "result";
	private static final String KEY_EXPRESSION = "expression";

	// End Region

	/**
	 * Create or open database with given context.
	 * 
	 * @param context
	 *            context tha will use this database.
	 */
	public DatabaseHistory(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * When database is initially created it will get table needed for this
	 * application.
	 * 
	 * @param database
	 *            read or write database.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// INTEGER PRIMARY KEY makes id the SQLite rowid, so the value returned by insert in add is
		// this id.
		String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_RESULT + " TEXT,"
				+ KEY_EXPRESSION + " TEXT" + ")";
		database.execSQL(CREATE_HISTORY_TABLE);
	}

	/**
	 * Recreate the table on upgrade.
	 * 
	 * @param database
	 *            write database.
	 * @param oldVersion
	 *            old database version.
	 * @param newVersion
	 *            new database version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Drop table if it exist and call on create to construct table.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		// Any version change drops all saved history.
		onCreate(database);
	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Delegate downgrade to upgrade.
		onUpgrade(database, oldVersion, newVersion);
	}

	/**
	 * 
	 * Get all database rows and add them to adapter.
	 * 
	 * @param adapterHistory
	 *            adapter that rows are to be inserted to.
	 */
	public void fillAdapter(final AdapterHistory adapterHistory) {
		// The query runs on a background thread. The adapter is filled in onPostExecute on the UI
		// thread.
		new AsyncTask<Void, Void, ArrayList<ModelHistory>>() {

			@Override
			protected ArrayList<ModelHistory> doInBackground(Void... params) {
				ArrayList<ModelHistory> entries = new ArrayList<ModelHistory>();

				String selectQuery = "SELECT  * FROM " + TABLE_HISTORY;
				SQLiteDatabase db = getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, null);

				if (cursor.moveToFirst()) {
					do {
						int id = Integer.parseInt(cursor.getString(0));
						String result = cursor.getString(1);
						String expression = cursor.getString(2);

						entries.add(new ModelHistory(id, result, expression));
					} while (cursor.moveToNext());
				}

				// Reverse history, so latest history item is first.
				if (!entries.isEmpty())
					Collections.reverse(entries);

				cursor.close();
				db.close();
				return entries;
			}

			@Override
			protected void onPostExecute(ArrayList<ModelHistory> entries) {
				// With a null adapter the rows are read and then discarded.
				if (adapterHistory != null)
					adapterHistory.addAll(entries);
			}

		}.execute();
	}

	/**
	 * Insert new row to data table.
	 * 
	 * @param item
	 *            {@link ModelHistory} that is to be added to table.
	 */
	public void add(final ModelHistory item) {
		new AsyncTask<ModelHistory, Void, Void>() {

			@Override
			protected Void doInBackground(ModelHistory... item) {
				SQLiteDatabase db = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_RESULT, item[0].getResult());
				values.put(KEY_EXPRESSION, item[0].getExpression());

				// Insert row and set its id.
				int id = (int) db.insert(TABLE_HISTORY, null, values);
				item[0].setId(id);

				db.close();
				return null;
			}

		}.execute(item);
	}

	/**
	 * Remove row from data table.
	 * 
	 * @param item
	 *            {@link ModelHistory} that is to be removed from table.
	 */
	public void remove(final ModelHistory item) {
		new AsyncTask<ModelHistory, Void, Void>() {

			@Override
			protected Void doInBackground(ModelHistory... item) {
				SQLiteDatabase db = getWritableDatabase();
				db.delete(TABLE_HISTORY, KEY_ID + " = ?",
						new String[] { String.valueOf(item[0].getId()) });
				db.close();
				return null;
			}

		}.execute(item);
	}

	/**
	 * Perform delete query on table.
	 */
	public void clear() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				SQLiteDatabase db = getWritableDatabase();
				// A null where clause deletes every row.
				db.delete(TABLE_HISTORY, null, null);
				db.close();
				return null;
			}

		}.execute();
	}

}
