package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The aftercall screen's ad settings that AdUtils resolves (debug overrides first) into the
 * aftercall AdManagerConfig: sequential loading, the inline-placement toggle, the retry count,
 * the max impressions count, the back-fill delay's max retries and request timeout (ms).
 */
public class AftercallConfig {
    private boolean sequential = true;
    private boolean toggleEnabled = false;
    private int retryCount = 1;
    private int maxImpressionsCount = 2;
    private int maxRetries = 1000;
    private int requestTimeout = 3000;
    private boolean callEndedNotificationEnabled = true;
    private final SharedPreferences preferences;

    AftercallConfig(Context context) {
        preferences = context.getSharedPreferences("cdo_config_aftercall", Context.MODE_PRIVATE);
    }

    public boolean isSequential() {
        return sequential;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    public int retryCount() {
        return retryCount;
    }

    public int maxImpressionsCount() {
        return maxImpressionsCount;
    }

    public int maxRetries() {
        return maxRetries;
    }

    public int requestTimeout() {
        return requestTimeout;
    }

    /** Without the overlay permission, a notification stands in for the aftercall at call end. */
    public boolean isCallEndedNotificationEnabled() {
        return callEndedNotificationEnabled;
    }

    /** Whether the first phone call's stat is still to be sent. */
    public boolean isFirstCallPending() {
        return preferences.getBoolean("firstCallPending", true);
    }

    public void setFirstCallPending(boolean pending) {
        preferences.edit().putBoolean("firstCallPending", pending).apply();
    }
}
