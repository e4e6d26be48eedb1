package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's privacy choices, stored in the SDK's permission preferences. */
public class PermissionsConfig {
    private static final String PREFS = "cdo_config_permissions";
    private static final String DATA_SELL_ACCEPTED = "dataSellAccepted";

    private final SharedPreferences preferences;

    PermissionsConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Data sale is accepted until the user opts out. */
    public boolean isDataSellAccepted() {
        return preferences.getBoolean(DATA_SELL_ACCEPTED, true);
    }

    public void setDataSellAccepted(boolean accepted) {
        preferences.edit().putBoolean(DATA_SELL_ACCEPTED, accepted).apply();
    }
}
