// Stand-in for the ads SDK's ad manager (AvAds), which loads ads from the ad networks; they cannot
// be reached here, so every load reports its start and its failure to the callbacks and ends in
// the no-ad answer (NoAdAvailable), for which the screens hide their ad area. In Sequential mode
// the list keeps an ad: destroying one starts the next load. Templates are rendered and the
// AppLovin debuggers opened by the served AppLovin SDK.
package com.pelririx.adssdk.ads.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.pelririx.adssdk.ads.model.AdManagerCallbacks
import com.pelririx.adssdk.ads.model.ads.ADMOB_NATIVE
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_MREC
import com.pelririx.adssdk.ads.model.ads.AdModel
import com.pelririx.adssdk.ads.model.ads.GAM_MREC
import com.pelririx.adssdk.ads.model.ads.GAM_NATIVE
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable
import com.pelririx.adssdk.ads.model.ads.Sequential
import com.pelririx.adssdk.ads.model.config.AdManagerConfig
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog

class AvAds(private val context: Context, val config: AdManagerConfig, val callbacks: AdManagerCallbacks) {
    private val adList = MutableLiveData<List<AdModel>>(emptyList())
    private var ads = emptyList<AdModel>() // what adList posts, kept here as postValue is not seen at once

    /** The ads loaded and not yet destroyed, oldest first. */
    fun getAdList(): LiveData<List<AdModel>> = adList

    @Synchronized
    fun loadNativeAd() {
        val provider = config.primaryPriorityProvider
        val adUnit = when (provider) {
            APPLOVIN_MREC -> config.applovinConfig.mrecAdUnitId
            GAM_NATIVE -> config.gamConfig.nativeAdUnitId
            GAM_MREC -> config.gamConfig.mrecAdUnitId
            ADMOB_NATIVE -> config.admobConfig.nativeAdUnitId
            else -> config.applovinConfig.nativeAdUnitId
        }
        val providerName = provider?.javaClass?.simpleName ?: "none"
        callbacks.onAdLoadStarted(providerName, "native")
        callbacks.onAdFailedToLoad(AdFailedLoadLog(providerName, "native", adUnit, null))
        ads = ads + NoAdAvailable(adUnit)
        adList.postValue(ads)
    }

    /** The oldest loaded ad. */
    fun getNativeAd(): AdModel? = adList.value?.firstOrNull()

    @Synchronized
    fun destroyAd(ad: AdModel) {
        ads = ads - ad
        adList.postValue(ads)
        if (config.loadingMode == Sequential) loadNativeAd()
    }

    fun renderCustomTemplate(view: MaxNativeAdView, ad: MaxAd) {
        view.renderCustomNativeAdView(ad.nativeAd)
    }

    fun showApplovinMediationDebugger() = AppLovinSdk.getInstance(context).showMediationDebugger()

    fun showApplovinCreativeDebugger() = AppLovinSdk.getInstance(context).showCreativeDebugger()
}
