package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news settings: whether an item opens in the SDK's article screen (the server's config
 * newsInAppBrowser, else yes) and when the headlines were last fetched.
 */
public class NewsConfig {
    private final SharedPreferences preferences;

    NewsConfig(Context context) {
        preferences = context.getSharedPreferences("cdo_config_client", Context.MODE_PRIVATE);
    }

    public boolean isInAppBrowser() {
        return preferences.getBoolean("newsInAppBrowser", true);
    }

    public long getHeadlinesUpdateTime() {
        return preferences.getLong("headlinesUpdateTime", 0);
    }

    public void setHeadlinesUpdateTime(long time) {
        preferences.edit().putLong("headlinesUpdateTime", time).apply();
    }
}
