package com.calldorado.c1o.sdk.framework;

/**
 * What a video test plays: a live or on-demand stream, DASH or HLS, how many load failures it
 * records, how long it plays (live tests stop there) and its ABR settings (null: the library's).
 */
final class VideoTestConfig {
    private final boolean live;
    private final boolean useHls;
    private final int maxLoadFailures;
    private final int durationMs;
    private final AbrConfig abrConfig;

    VideoTestConfig(boolean live, boolean useHls, int maxLoadFailures, int durationMs, AbrConfig abrConfig) {
        this.live = live;
        this.useHls = useHls;
        this.maxLoadFailures = maxLoadFailures;
        this.durationMs = durationMs;
        this.abrConfig = abrConfig;
    }

    boolean isLive() {
        return live;
    }

    boolean isUseHls() {
        return useHls;
    }

    int getMaxLoadFailures() {
        return maxLoadFailures;
    }

    int getDurationMs() {
        return durationMs;
    }

    AbrConfig getAbrConfig() {
        return abrConfig;
    }
}
