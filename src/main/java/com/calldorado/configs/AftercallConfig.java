package com.calldorado.configs;

/**
 * The aftercall screen's ad settings that AdUtils resolves (debug overrides first) into the
 * aftercall AdManagerConfig: sequential loading, the inline-placement toggle, the retry count,
 * the int setting, the back-fill delay's max retries and request timeout (ms).
 */
public class AftercallConfig {
    private boolean sequential = true;
    private boolean toggleEnabled = false;
    private int retryCount = 1;
    private int intSetting = 2;
    private int maxRetries = 1000;
    private int requestTimeout = 3000;

    public boolean isSequential() {
        return sequential;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    public int retryCount() {
        return retryCount;
    }

    public int intSetting() {
        return intSetting;
    }

    public int maxRetries() {
        return maxRetries;
    }

    public int requestTimeout() {
        return requestTimeout;
    }
}
