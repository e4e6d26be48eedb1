package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Ad settings contract. Most keys have a setter paired with a separate should-fill setter, though
 * not every getter has a matching setter.
 */
interface AdsSdkDebugRepository {
    fun getAmazonSlotId() : String

    fun setAmazonSlotId(amazonSlotId : String)


    fun setAdMobMrecKey(adMobMrecKey : String)

    fun hasAdMobMrecKey() : Boolean


    fun getAdMobBannerKey() : String


    fun setAdMobDynamicKey(adMobDynamicKey : String)

    fun hasAdMobDynamicKey() : Boolean
    /**
     * Chooses the ad network used for the given button variant.
     */
    fun getAdTypeFor(variant : ButtonVariant) : AdNetwork

    fun setPrimaryAdType(typeValue : AdNetwork)

    fun setAdKey(value: String)

    fun setNetworkType(type: SegmentMode)

    fun setShouldFill(shouldFill : Boolean)

    val isShouldFill: Boolean

    fun getApplovinNativeKey() : String

    fun setApplovinNativeKey( applovinNativeKey : String)

    fun setApplovinNativeShouldFill(shouldFill : Boolean)

    val isAutoRefreshEnabled: Boolean

    /**
     * Returns a Flow so callers can react to later changes of the ad key, while the plain getters
     * only read the current value.
     */
    fun observeAdKey() : Flow<String>

    fun getGamBannerKey() : String
    /**
     * Returns every configured ad network, alongside the separate primary and secondary setters.
     */
    fun getAdTypes() : List<AdNetwork>

    fun getFallbackAdKey() : String

    val isFallbackEnabled: Boolean

    fun getApplovinMrecKey() : String

    fun setSecondaryAdType(typeValue: AdNetwork)

    fun setApplovinMrecKey(applovinMrecKey: String)

    fun setApplovinMrecShouldFill(shouldFill: Boolean)

    fun getAdMobNativeKey() : String

    fun setAdMobNativeKey(adMobNativeKey : String)

    fun setAdMobNativeShouldFill(shouldFill: Boolean)

    /**
     * The list form of the network type, while getNetworkType returns a single one.
     */
    fun getNetworkTypes() : List<SegmentMode>

    fun setNetworkKey(value: String)

    fun setNetworkShouldFill(shouldFill : Boolean)

    fun getBackupKey() : String

    val isBackupEnabled: Boolean

    fun setReloadKey(value : String)

    fun setAdMobReloadEnabled(isAdMobReloadEnabledState : Boolean)

    val isAdMobReloadEnabled: Boolean
    val isCacheEnabled: Boolean

    fun getInterstitialKey() : String

    fun setInterstitialKey(value : String)
    fun setInterstitialShouldFill(shouldFill : Boolean)

    fun resetAdSettings()

    fun isGamMrecEnabled() : Boolean

    fun setGamMrecKey(gamMrecKey : String)
    fun setGamMrecShouldFill(shouldFill : Boolean)

    fun getAdUnitId() : String

    fun getGamKey() : String


    fun setGamKey(gamKey: String)
    fun setGamShouldFill(shouldFill : Boolean)

    val isAdsEnabled: Boolean
    fun getMrecKey() : String
    fun setMrecKey(value : String)
    fun setPreloadEnabled(isPreloadEnabled : Boolean)

    fun getBannerKey() : String

    fun getNetworkType() : SegmentMode

}
