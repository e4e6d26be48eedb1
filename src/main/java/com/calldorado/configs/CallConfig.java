package com.calldorado.configs;

import android.content.SharedPreferences;

import com.calldorado.search.Search;

import unnamed.DebugLogger;

/** The current call's caller search, and the server's call settings (client preferences). */
public class CallConfig {
    private final SharedPreferences preferences;
    private Search search;

    CallConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The caller search of the current call, or null while none has finished. */
    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search, String from) {
        DebugLogger.log("CallConfig", "setSearch from " + from + ": " + search);
        this.search = search;
    }

    /** An outgoing call counts as completed when it was off-hook longer than this. */
    public long getCompletedCallTimeConstantMs() {
        return preferences.getInt("completedCallTimeConstantMs", 0);
    }

    /** A call event is saved for calls longer than this. */
    public int getMinCallLengthSeconds() {
        return preferences.getInt("minCallLengthSeconds", 0);
    }
}
