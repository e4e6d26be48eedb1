package com.pelririx.adssdk.ads.model.logs.adshown

import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

/** The revenue a shown ad paid, as its network reported it. */
sealed class AdRevenuePaidLog {
    abstract val provider: String
    abstract val format: String?
    abstract val adUnit: String?
}

data class ApplovinAdLog(val data: MaxAd) : AdRevenuePaidLog() {
    override val provider get() = "applovin"
    override val format: String get() = data.format.label
    override val adUnit: String get() = data.adUnitId
}

data class GamAdLog(val adValue: AdValue?, val ad: NativeAd?, override val adUnit: String?, override val format: String?) :
    AdRevenuePaidLog() {
    override val provider get() = "gam"
}

data class AdMobAdLog(val adValue: AdValue?, val ad: NativeAd?, override val adUnit: String?, override val format: String?) :
    AdRevenuePaidLog() {
    override val provider get() = "admob"
}
