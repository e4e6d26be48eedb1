/*
 * Stores the four call-screen switches (no answer, missed call, completed call, unknown caller) as
 * booleans in the cdo_config_settings preferences. getSetting reads them back into a Setting, and
 * setSetting writes all four together with the flag's integer.
 */
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;

/** The user's call settings, stored in the SDK's settings preferences; all on until changed. */
public class SettingsConfig {
    private static final String PREFS = "cdo_config_settings";

    private final SharedPreferences preferences;

    SettingsConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Setting getSetting() {
        // The keys are read in the same order that setSetting writes them, so reordering either
        // method silently swaps switches.
        return new Setting(preferences.getBoolean("noAnswer", true), preferences.getBoolean("missedCall", true),
                preferences.getBoolean("completedCall", true), preferences.getBoolean("unknownCaller", true));
    }

    /**
     * All five values go through one editor and one apply(), so they land together; getSetting
     * never reads settingFlag back.
     */
    public void setSetting(Setting setting, SettingFlag flag) {
        preferences.edit()
                .putBoolean("noAnswer", setting.isNoAnswer())
                .putBoolean("missedCall", setting.isMissedCall())
                .putBoolean("completedCall", setting.isCompletedCall())
                .putBoolean("unknownCaller", setting.isUnknownCaller())
                .putInt("settingFlag", flag.getFlag())
                .apply();
    }
}
