package com.calldorado.c1o.sdk.framework;

import com.google.android.exoplayer2.C;

/** The network types that the ABR settings give bitrates for. */
final class ConnectionTypes {

    /** Each with the player's network type; mmWave has none of its own and is taken as 5G SA. */
    enum NetworkType {
        TYPE_WIFI(C.NETWORK_TYPE_WIFI),
        TYPE_2G(C.NETWORK_TYPE_2G),
        TYPE_3G(C.NETWORK_TYPE_3G),
        TYPE_4G(C.NETWORK_TYPE_4G),
        TYPE_5G(C.NETWORK_TYPE_5G_NSA),
        TYPE_5G_NSA(C.NETWORK_TYPE_5G_NSA),
        TYPE_5G_SA(C.NETWORK_TYPE_5G_SA),
        TYPE_5G_MMWAVE(C.NETWORK_TYPE_5G_SA);

        private final int value;

        NetworkType(int value) {
            this.value = value;
        }

        int getValue() {
            return value;
        }
    }
}
