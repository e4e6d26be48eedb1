package com.pelririx.adssdk.ads.model.config.providers

data class ApplovinConfig(
    val applicationCode: String,
    val nativeAdUnitId: String,
    val bannerAdUnitId: String?,
    val mrecAdUnitId: String
)

data class GamConfig(val nativeAdUnitId: String, val bannerAdUnitId: String?, val mrecAdUnitId: String)

/** The banner ad unit is the splash one in the in-app config. */
data class AdMobConfig(
    val nativeAdUnitId: String,
    val bannerAdUnitId: String?,
    val mrecAdUnitId: String?,
    val interstitialAdUnitId: String?,
    val adaptiveAdUnitId: String?
)
