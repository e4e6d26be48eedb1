package com.calldorado.configs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.NoShowList;

/** Calls after which no aftercall shows: the server's no-show numbers and the blocked-call flag. */
public class BlockConfig {
    private final SharedPreferences preferences;

    BlockConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The numbers of the comma-separated setting noShowNumbers, or null when there are none. */
    public NoShowList getNoShowList() {
        String numbers = preferences.getString("noShowNumbers", "");
        return TextUtils.isEmpty(numbers) ? null : new NoShowList(new ArrayList<>(Arrays.asList(numbers.split(","))));
    }

    public boolean isNumberBlocked() {
        return preferences.getBoolean("numberBlocked", false);
    }

    public void setNumberBlocked(boolean blocked) {
        preferences.edit().putBoolean("numberBlocked", blocked).apply();
    }
}
