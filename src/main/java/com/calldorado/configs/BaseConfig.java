package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of the stored configs: the context, the app's default preferences and the config's own
 * preferences, which the subclass opens. The constructor loads nothing, since a subclass's fields
 * are not set up yet when it runs.
 */
public abstract class BaseConfig {
    protected final Context context;
    protected final SharedPreferences defaultPreferences;
    protected SharedPreferences clientPreferences;

    BaseConfig(Context context) {
        this.context = context;
        this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Takes over the values an older SDK version stored in the given preferences. */
    abstract void migratePreferences(SharedPreferences defaultPreferences, SharedPreferences headerPreferences);

    /** Writes one value by its type (null removes the key); commit writes at once, else apply. */
    static void saveValue(String key, Object value, boolean commit, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
