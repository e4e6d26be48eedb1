/*
 * Holds a MAX ad view and its loaded ad, passing the view's adUnitId and timeStamp to
 * NativeAdModel.
 */
package com.pelririx.adssdk.ads.model.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView

data class ApplovinMrecAdModel(
    val adView: MaxAdView,
    val ad: MaxAd,
    override val timeStamp : Long
) : NativeAdModel(adView.adUnitId, timeStamp)
