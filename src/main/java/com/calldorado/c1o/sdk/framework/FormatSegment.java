package com.calldorado.c1o.sdk.framework;

import com.google.android.exoplayer2.Format;

/**
 * A run of video loads in one format: opened by the first load in a new format, it counts the
 * loads started and completed, their bytes and media time, the media position reached (from the
 * test's first load) and the latest bandwidth estimate.
 */
final class FormatSegment {
    final long timeMs;
    final Format format;
    private final long mediaStartOffsetMs;
    final long mediaStartMs;
    long lastMediaStartMs;
    int loadsStarted;
    int loadsCompleted;
    long bytesLoaded;
    long mediaMs;
    long bandwidthEstimate = Defaults.integerDefault();

    FormatSegment(long timeMs, Format format, long mediaStartTimeMs, long mediaStartOffsetMs) {
        this.timeMs = timeMs;
        this.format = format;
        this.mediaStartOffsetMs = mediaStartOffsetMs;
        this.mediaStartMs = lastMediaStartMs = mediaStartTimeMs - mediaStartOffsetMs;
    }

    boolean matchesFormat(int bitrate, int frameRate, int width, int height, String codecs) {
        return format.bitrate == bitrate && (int) format.frameRate == frameRate && format.width == width
                && format.height == height && String.valueOf(format.codecs).equals(String.valueOf(codecs));
    }

    void addFormat(Format format) {
        loadsStarted++;
    }

    void addLoad(Format format, long bytes, long mediaDurationMs) {
        loadsCompleted++;
        bytesLoaded += bytes;
        mediaMs += mediaDurationMs;
    }

    void recordFormat(long mediaStartTimeMs, Format format) {
        lastMediaStartMs = Math.max(lastMediaStartMs, mediaStartTimeMs - mediaStartOffsetMs);
    }

    /** 0 before the first completed load, 1 right after it, 2 after later ones. */
    int getState() {
        return Math.min(loadsCompleted, 2);
    }

    void setBandwidthEstimate(long bitrateEstimate) {
        bandwidthEstimate = bitrateEstimate;
    }
}
