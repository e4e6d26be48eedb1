package com.calldorado.configs;

/**
 * The SDK's ad settings: the news screens' native ad, the ad config toggle and timeout (AdUtils),
 * and the time bands in ms
 * within which a return from a clicked ad counts as an accidental click
 * (FastReturnLogPointHelper).
 */
public class AdConfig {
    private boolean nativeAdEnabled = true;
    private boolean toggleEnabled = false;
    private int timeout = 60000;
    private long timeForAccidentalAdClick = 2000;
    private long timeForAccidentalAdClickOne = 2000;
    private long timeForAccidentalAdClickTwo = 1000;
    private int adLoadMode = 0;
    private boolean showAds = true;

    /** Whether the news screens show a native ad. */
    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    public int timeout() {
        return timeout;
    }

    public long getTimeForAccidentalAdClick() {
        return timeForAccidentalAdClick;
    }

    public long getTimeForAccidentalAdClickOne() {
        return timeForAccidentalAdClickOne;
    }

    public long getTimeForAccidentalAdClickTwo() {
        return timeForAccidentalAdClickTwo;
    }

    /** How the aftercall ad loads; 3 loads it only after the call. */
    public int getAdLoadMode() {
        return adLoadMode;
    }

    public boolean isShowAds() {
        return showAds;
    }
}
