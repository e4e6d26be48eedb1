/*
 * Holds one event as final package-private fields, which EventDao reads one by one when it writes
 * the row.
 */
package com.calldorado.ui.aftercall.reengagement.database.dao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** One row of the event table (EventTableHelper): something that happened, e.g. a phone call. */
public class EventModel {
    /**
     * Locale.US keeps the digits and separators the same whatever the device locale.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** The screen the event belongs to. */
    public enum Category {
        UNKNOWN
    }

    /**
     * EventDao stores a type by its ordinal, so a constant added anywhere but the end changes what
     * stored rows mean.
     */
    public enum Type {
        PHONECALL
    }

    final Category category;
    final boolean phonebook;
    final boolean incoming;
    final boolean rated;
    final Type type;
    final String date;
    final String datasourceId;
    final String phone;

    public EventModel(Category category, boolean phonebook, boolean incoming, boolean rated, Type type,
                      String date, String datasourceId, String phone) {
        this.category = category;
        this.phonebook = phonebook;
        this.incoming = incoming;
        this.rated = rated;
        this.type = type;
        this.date = date;
        this.datasourceId = datasourceId;
        this.phone = phone;
    }
}
