package com.pelririx.adssdk.ads.model.config

import com.pelririx.adssdk.ads.model.ads.AdLoadingMode
import com.pelririx.adssdk.ads.model.ads.AdProvider
import com.pelririx.adssdk.ads.model.config.providers.AdMobConfig
import com.pelririx.adssdk.ads.model.config.providers.AmazonConfig
import com.pelririx.adssdk.ads.model.config.providers.ApplovinConfig
import com.pelririx.adssdk.ads.model.config.providers.GamConfig
import com.pelririx.adssdk.ads.model.config.providers.interconfigs.InterConfig

/**
 * What an ad manager loads: the providers' ad units, the first and second provider and how they
 * are asked, retries and back-fill delay. The aftercall config (AdConfigManager) adds Amazon; the
 * in-app one (AdUtils) the app-open key, the interstitials and the cache time.
 */
data class AdManagerConfig(
    val numberOfOptional: Int,
    val maxImpressionsCount: Int,
    val backfillDelayConfig: BackFillDelayConfig,
    val applovinConfig: ApplovinConfig,
    val gamConfig: GamConfig,
    val admobConfig: AdMobConfig,
    val amazonConfig: AmazonConfig? = null,
    val smaatoConfig: Any? = null,
    val bidmachineConfig: Any? = null,
    val enabled: Boolean,
    val isDebugMode: Boolean,
    val isInLinePlacementDefined: Boolean = false,
    val primaryPriorityProvider: AdProvider?,
    val secondaryPriorityProvider: AdProvider?,
    val loadingMode: AdLoadingMode,
    val logTag: String,
    val appOpenKey: String = "",
    val interConfig: InterConfig? = null,
    val cacheTime: Long = 0
)

data class BackFillDelayConfig(val requestTimeoutInSeconds: Int, val defaultTimeout: Int)
