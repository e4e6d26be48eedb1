/*
 * Reads the statsEnabled flag from preferences the caller supplies; an unset flag counts as
 * enabled.
 */
package com.calldorado.configs;

import android.content.SharedPreferences;

/** The server's stats switch. */
public class StatsConfig {
    private final SharedPreferences preferences;

    StatsConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("statsEnabled", true);
    }
}
