package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host app's in-app ad settings that AdUtils resolves (debug overrides first) into the
 * in-app AdManagerConfig, and the in-app ad zones (JSON by zone name) that AdConfigManager hands
 * on from the server's zones, kept in the cdo_config_host_app preferences.
 */
public class HostAppConfig {
    private static final String PREFS = "cdo_config_host_app";
    private static final String IN_APP_AD_ZONES = "inAppAdsSdkAdZone";

    private final SharedPreferences preferences;
    private boolean enabled = false;
    private boolean interstitialSequential = false;
    private boolean sequential = true;
    private int retryCount = 1;
    private int maxImpressionsCount = 2;
    private int maxRetries = 1000;
    private int requestTimeout = 3000;
    private long cacheTime = 3600000;

    HostAppConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getInAppAdsSdkAdZone() {
        return preferences.getString(IN_APP_AD_ZONES, "");
    }

    public void setInAppAdsSdkAdZone(String zones) {
        preferences.edit().putString(IN_APP_AD_ZONES, zones).apply();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInterstitialSequential() {
        return interstitialSequential;
    }

    public boolean isSequential() {
        return sequential;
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

    public long cacheTime() {
        return cacheTime;
    }
}
