package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class EventTableHelper {
	
	/*
	 * Called when we have to upgrade the database version
	 */
	public static void upgradeTable(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Drops the event table and recreates it empty, so all stored events are lost. The version
		// numbers are not used.
		database.execSQL("drop table if exists event");

		createTable(database);
	}

	/*
	 * Gets called when the table has to be created
	 */
	public static void createTable(SQLiteDatabase database) {

		database.execSQL("create table event(_id integer primary key autoincrement not null, screen text, type integer, phonebook integer, incoming integer, action text, date text, datasource_id text, phone text, rating integer, review text );");
	}

	/*
	 * Handles downgrading of the database
	 */
	public static void downgradeTable(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// A downgrade also drops the table and recreates it empty, losing all stored events.
		database.execSQL("drop table if exists event");
		createTable(database);
	}
}
