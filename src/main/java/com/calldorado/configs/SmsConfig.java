package com.calldorado.configs;

import android.content.SharedPreferences;

/** The server's SMS setting: -1 holds the aftercall back while the user sends an SMS. */
public class SmsConfig {
    private final SharedPreferences preferences;

    SmsConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getWaitForSms() {
        return preferences.getInt("waitForSms", 0);
    }
}
