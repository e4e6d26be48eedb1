package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * Ad configuration store. Most placements have a key setter paired with a ShouldFill flag.
 */
interface AdSettings {
    fun getGamBannerKey()      : String
    fun setGamBannerKey(gamBannerKey    : String)
    fun setGamBannerShouldFill (shouldFill: Boolean)
    fun setGamInterstitialKey(gamInterstitial: String)
    fun setGamInterstitialShouldFill(shouldFill: Boolean)
    fun isGamInterstitialShouldFill(): Boolean
    fun isNativeEnabled        ()                     : Boolean
    fun isMrecEnabled()                     : Boolean
    fun setApplovinBannerKey   (applovinBannerKey          : String)
    fun setApplovinBannerShouldFill (shouldFill : Boolean)
    fun isApplovinBannerShouldFill(): Boolean
    fun getAdValue             (variant: ButtonVariant)                        : AdUnitType
    fun setConfigValue         (value       : String)
    fun setTypeValue           (typeValue         : AdUnitType)
    fun setAdType              (type         : SegmentMode)
    fun setAdShouldFill        (shouldFill      : Boolean)
    fun isAdEnabled()                         : Boolean
    fun isRewardedEnabled()                   : Boolean
    fun getApplovinNativeKey                  (): String
    fun setApplovinNativeKey                  (applovinNativeKey: String)
    fun setApplovinNativeShouldFill           (shouldFill: Boolean)
    fun getAdProfiles()                       : List<InAppAdNetwork>
    fun getRewardKey                          ()                                      : String
    /**
     * Returned as a Flow, so callers collect the key rather than reading it once.
     */
    fun getApplovinInterstitialFlow           (): Flow<String>
    fun setApplovinInterstitialKey            (applovinInterstitial: String)
    fun getPrimaryKey                         ()                                      : String
    fun getSecondaryKey                       ()                                      : String
    fun getAdMobBannerTypes                   ()                                      : List<AdUnitType>
    fun setAdMobBannerKey(adMobKey: String)
    fun isBannerEnabled()                               : Boolean
    fun getInterstitialKey                    ()                                      : String
    fun getApplovinMrecKey                    (): String
    fun setApplovinMrecKey                    (applovinMrecKey: String)
    fun setApplovinMrecShouldFill             (shouldFill: Boolean)
    fun setMrecTypeValue(typeValue: AdUnitType)
    fun getAdMobInterstitialKey()           : String
    fun setAdMobInterstitialKey(adMobKey: String)
    fun setAdMobInterstitialShouldFill(shouldFill: Boolean)
    fun getAdMobNativeTypes()               : List<SegmentMode>
    fun setAdMobNativeKey(adMobKey: String)
    fun setAdMobNativeShouldFill(shouldFill: Boolean)
    fun isAdMobEnabled()    : Boolean
    fun getCreativeKey()    : String
    fun isInterstitialEnabled               (): Boolean
    fun setPreloadUrl(value: String)
    fun setPreloadEnabled        (isPreloadEnabled: Boolean)
    fun isPreloadEnabled()                         : Boolean
    fun isAutoRefreshEnabled        (): Boolean
    fun getStatsConfig                        (): String
    fun setStatsValue                         (value: String)
    fun setStatsShouldFill                    (shouldFill: Boolean)
    /**
     * Clears every stored value declared here.
     */
    fun resetAll                              ()

    fun setGamMrecKey(gamMrecKey: String)
    fun setGamMrecShouldFill(shouldFill: Boolean)
    fun isGamMrecShouldFill(): Boolean
    fun getBannerTypeValue()                        : String
    fun getGamNativeKey   ()                        : String
    fun setGamNativeKey   (gamNativeKey: String)
    fun setGamNativeShouldFill(shouldFill: Boolean)
    fun isInterstitialCached                  (): Boolean
    fun getHandshakeStatus                    () : String
    fun setHandshakeStatus                    (value: String)
    fun setHandshakeEnabled                   (isPreloadEnabled: Boolean)
    fun getNativeTypeValue()                        : String
    fun getAdType()                                 : SegmentMode
    fun getCreativeLabel()                            : String
}
