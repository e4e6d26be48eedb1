/*
 * Saves event rows into the table event of the database cdo_events.db through one helper per
 * application context. EventTableHelper creates the table and handles version changes, and
 * insertEvent turns an EventModel into a row.
 */
package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.EventTableHelper;

/** Stores events in the event table of the SDK's event database. */
public class EventDao extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cdo_events.db";
    private static EventDao instance;
    private final Context context;

    private EventDao(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * The instance is rebuilt whenever the caller's application context differs by reference from
     * the one it holds, so each application gets its own helper.
     */
    public static synchronized EventDao getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        EventTableHelper.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EventTableHelper.upgradeTable(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EventTableHelper.downgradeTable(db, oldVersion, newVersion);
    }

    /** Returns the new row's id, or -1 when the insert failed. */
    public long insertEvent(EventModel event) {
        // The category is stored by name and the type by ordinal (PHONECALL is 0). Each boolean is
        // stored as 1 or 0.
        ContentValues values = new ContentValues();
        values.put("screen", event.category.name());
        values.put("type", event.type.ordinal());
        values.put("phonebook", event.phonebook ? 1 : 0);
        values.put("incoming", event.incoming ? 1 : 0);
        values.put("rating", event.rated ? 1 : 0);
        values.put("date", event.date);
        values.put("datasource_id", event.datasourceId);
        values.put("phone", event.phone);
        // getWritableDatabase opens the file, creating it through onCreate on first use.
        return getWritableDatabase().insert("event", null, values);
    }
}
