package com.calldorado.c1o.sdk.framework;

import android.content.Context;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/** The bandwidth meters of the ABR test (mode 3). */
final class ExoBandwidth {

    /** Builds the player's bandwidth meter from an initial bitrate, per-network bitrates and a window weight. */
    static final class Meters {

        static final class Builder {
            private final DefaultBandwidthMeter.Builder builder;

            Builder(Context context) {
                builder = new DefaultBandwidthMeter.Builder(context);
            }

            void setInitialBitrate(long bitrate) {
                builder.setInitialBitrateEstimate(bitrate);
            }

            void setWeight(int weight) {
                builder.setSlidingWindowMaxWeight(weight);
            }

            void addNetworkBitrate(int networkType, long bitrate) {
                builder.setInitialBitrateEstimate(networkType, bitrate);
            }

            BandwidthMeter build() {
                return builder.build();
            }
        }
    }
}
