package com.pelririx.adssdk.ads.model.ads

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.nativead.NativeAd

/** An ad the ad manager hands to a screen, with the ad unit it came from. */
sealed class AdModel(val adUnit: String)

/** A loaded ad, stamped with the time it was loaded at. */
open class NativeAdModel(adUnit: String, open val timeStamp: Long) : AdModel(adUnit)

/** The answer of a load that found no ad; screens hide their ad area for it. */
class NoAdAvailable(adUnit: String) : AdModel(adUnit)

/** An AppLovin native ad, either rendered (view) or still to be rendered into a template. */
class ApplovinNativeAdModel(val view: MaxNativeAdView?, val ad: MaxAd?) : AdModel(ad?.adUnitId.orEmpty())

class GamNativeAdModel(adUnit: String, val ad: NativeAd?) : AdModel(adUnit)

class GamMrecAdModel(adUnit: String, val adManagerAdView: View) : AdModel(adUnit)

class AdMobNativeAdModel(adUnit: String, val ad: NativeAd?) : AdModel(adUnit)

class AdMobBannerAdModel(adUnit: String, val adView: View) : AdModel(adUnit)

/** The ad network and format an ad manager loads first or second. */
sealed class AdProvider

object APPLOVIN_NATIVE : AdProvider()

object APPLOVIN_MREC : AdProvider()

object GAM_NATIVE : AdProvider()

object GAM_MREC : AdProvider()

object ADMOB_NATIVE : AdProvider()

/** Whether the ad manager asks its providers one after the other or all at once. */
sealed class AdLoadingMode

object Sequential : AdLoadingMode()

object Parallel : AdLoadingMode()
