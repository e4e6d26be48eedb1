package com.calldorado.c1o.sdk.framework;

import java.util.List;
import java.util.Locale;

/**
 * The time that playback spent in one video format, from the position where the player switched
 * to it to the next switch (or the end), printed as
 * [time,position,duration,codecs,bitrate,frameRate,width,height,formatIndex].
 */
final class TrackSegment {
    private long timeMs;
    private final long positionMs;
    private final String codecs;
    private final int bitrate;
    private final int frameRate;
    private final int width;
    private final int height;
    private long endMs = Defaults.integerUnset();
    private int durationMs = Defaults.integerDefault();
    private int formatIndex = Defaults.integerDefault();
    private boolean discontinuity;

    TrackSegment(long timeMs, long positionMs, String codecs, int bitrate, int frameRate, int width, int height) {
        this.timeMs = timeMs;
        this.positionMs = positionMs;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
    }

    void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    /**
     * Measures the segment once the test has ended: its duration (a position that went back is a
     * discontinuity), its format's rank by bitrate among the formats loaded (0 the lowest) and its
     * start from the first READY (a segment opened before READY starts at 0).
     */
    void finish(List<FormatSegment> formatSegments, boolean last, long readyWallMs) {
        durationMs = (int) (endMs - positionMs);
        discontinuity = endMs == Defaults.integerUnset() || durationMs < 0;
        List<Integer> lower = new java.util.ArrayList<>();
        for (FormatSegment segment : formatSegments) {
            if (segment.format.bitrate < bitrate && !lower.contains(segment.format.bitrate)) {
                lower.add(segment.format.bitrate);
            }
        }
        formatIndex = lower.size();
        timeMs = Math.max(timeMs - readyWallMs, 0);
    }

    int getDurationMs() {
        return durationMs;
    }

    void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    boolean isDiscontinuity() {
        return discontinuity;
    }

    int getFormatIndex() {
        return formatIndex;
    }

    @Override
    public String toString() {
        String codecs = this.codecs == null || this.codecs.matches(".*[\\[,\\]].*") ? Defaults.stringDefault() : this.codecs;
        return String.format(Locale.ENGLISH, "[%d,%d,%d,%s,%d,%d,%d,%d,%d]", timeMs, positionMs, durationMs, codecs, bitrate, frameRate, width, height, formatIndex);
    }
}
