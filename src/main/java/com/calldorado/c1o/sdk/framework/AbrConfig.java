package com.calldorado.c1o.sdk.framework;

/**
 * The custom ABR settings. A test whose config holds an AbrConfig builds its player with them; the
 * values are shared by all tests, and one left at Defaults.integerUnset() keeps the library's
 * default. bandwidthMode: 1 the library's meter, 2 the same with the per-network bitrates, 3
 * ExoBandwidth.
 */
final class AbrConfig {
    static int bandwidthMode = 1;
    static int initialBitrate = Defaults.integerUnset();
    static int slidingWindowWeight = Defaults.integerUnset();
    static int minIncreaseMs = Defaults.integerUnset();
    static int maxDecreaseMs = Defaults.integerUnset();
    static int minRetainMs = Defaults.integerUnset();
    static float bandwidthFraction = Defaults.integerUnset();
    static int wifiBitrate = Defaults.integerUnset();
    static int bitrate2g = Defaults.integerUnset();
    static int bitrate3g = Defaults.integerUnset();
    static int bitrate4g = Defaults.integerUnset();
    static int bitrate5g = Defaults.integerUnset();
    static int bitrate5gNsa = Defaults.integerUnset();
    static int bitrate5gSa = Defaults.integerUnset();
    static int bitrate5gMmwave = Defaults.integerUnset();

    static int bandwidthMode() { return bandwidthMode; }
    static int initialBitrate() { return initialBitrate; }
    static int slidingWindowWeight() { return slidingWindowWeight; }
    static int minIncreaseMs() { return minIncreaseMs; }
    static int maxDecreaseMs() { return maxDecreaseMs; }
    static int minRetainMs() { return minRetainMs; }
    static float bandwidthFraction() { return bandwidthFraction; }
    static int wifiBitrate() { return wifiBitrate; }
    static int bitrate2g() { return bitrate2g; }
    static int bitrate3g() { return bitrate3g; }
    static int bitrate4g() { return bitrate4g; }
    static int bitrate5g() { return bitrate5g; }
    static int bitrate5gNsa() { return bitrate5gNsa; }
    static int bitrate5gSa() { return bitrate5gSa; }
    static int bitrate5gMmwave() { return bitrate5gMmwave; }
}
