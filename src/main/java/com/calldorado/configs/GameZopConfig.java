package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/** The aftercall screen's game card: the games page, from the server's config (gameZopUrl). */
public class GameZopConfig {
    private final SharedPreferences preferences;

    GameZopConfig(Context context) {
        preferences = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
    }

    public String getGameZopUrl() {
        return preferences.getString("gameZopUrl", "");
    }
}
