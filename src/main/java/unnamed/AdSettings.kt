/*
 * Declares the contract for reading and writing ad configuration. It covers ad unit keys and
 * should-fill flags per network for the banner, interstitial, native, MREC, splash and app-open
 * slots, along with backfill timing, a fail threshold, preloading, interstitial reload and
 * provider choices. Most values come as a getter and setter pair over one value. The list getters
 * return AdUnitType and SegmentMode values, the same types that the provider and loading-type
 * setters take.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface AdSettings {
    /**
     * The delays, the fail threshold and the preload amount are exchanged as String, so any
     * numeric parsing happens outside these calls.
     */
    fun getBackFillDelay()      : String
    fun setGamBannerKey(gamBannerKey    : String)
    fun setGamBannerShouldFill (shouldFill: Boolean)
    fun setGamInterstitialKey(gamInterstitial: String)
    fun setGamInterstitialShouldFill(shouldFill: Boolean)
    fun isGamInterstitialShouldFill(): Boolean
    fun isGamNativeShouldFill        ()                     : Boolean
    fun isGamBannerShouldFill()                     : Boolean
    fun setBackFillDelay   (backFillDelay          : String)
    fun setApplovinBannerShouldFill (shouldFill : Boolean)
    fun isApplovinBannerShouldFill(): Boolean
    /**
     * Resolves which AdUnitType serves a given ButtonVariant, using the same type that the primary
     * and secondary provider setters accept.
     */
    fun getProviderFor             (variant: ButtonVariant)                        : AdUnitType
    fun setApplovinBannerKey         (value       : String)
    fun setPrimaryProvider           (typeValue         : AdUnitType)
    /**
     * Paired with getAdLoadingType, which reads the mode back, and getAdLoadingTypes, which lists
     * SegmentMode values.
     */
    fun setAdLoadingType              (type         : SegmentMode)
    fun setApplovinInterstitialShouldFill        (shouldFill      : Boolean)
    fun isApplovinInterstitialShouldFill()                         : Boolean
    fun isAdMobAppOpenShouldFill()                   : Boolean
    fun getFailThreshold                  (): String
    fun setFailThreshold                  (failThreshold: String)
    fun setApplovinNativeShouldFill           (shouldFill: Boolean)
    /**
     * Returns InAppAdNetwork entries, a different type from the AdUnitType list that
     * getAdProviders returns.
     */
    fun getNetworks()                       : List<InAppAdNetwork>
    fun getAdMobSplashKey                          ()                                      : String
    /**
     * Returned as a Flow, so callers collect the log rather than reading it once.
     */
    fun observeDebugLog           (): Flow<String>
    fun setApplovinInterstitialKey            (applovinInterstitial: String)
    fun getGamInterstitialKey                         ()                                      : String
    fun getGamNativeKey                       ()                                      : String
    fun getAdProviders                   ()                                      : List<AdUnitType>
    fun setAdMobSplashKey(adMobKey: String)
    fun isAdMobSplashShouldFill()                               : Boolean
    fun getApplovinInterstitialKey                    ()                                      : String
    /**
     * Held apart from getBackFillDelay, with its own setter, and likewise typed as String.
     */
    fun getInitialBackFillDelay                    (): String
    fun setInitialBackFillDelay                    (initialBackFillDelay: String)
    fun setApplovinMrecShouldFill             (shouldFill: Boolean)
    fun setSecondaryProvider(typeValue: AdUnitType)
    fun getApplovinNativeKey()           : String
    fun setApplovinNativeKey(applovinNativeKey: String)
    fun setAdMobAppOpenShouldFill(shouldFill: Boolean)
    fun getAdLoadingTypes()               : List<SegmentMode>
    fun setAdMobNativeKey(adMobKey: String)
    fun setAdMobNativeShouldFill(shouldFill: Boolean)
    fun isAdMobNativeShouldFill()    : Boolean
    fun getGamMrecKey()    : String
    fun isInterstitialReloadEnabled               (): Boolean
    fun setAdMobAppOpenKey(value: String)
    /**
     * The preload switch is a Boolean, kept apart from the preload amount, which is a String.
     */
    fun setPreloadEnabled        (isPreloadEnabled: Boolean)
    fun isPreloadEnabled()                         : Boolean
    fun isApplovinMrecShouldFill        (): Boolean
    fun getPreloadAmount                        (): String
    fun setPreloadAmount                         (value: String)
    fun setAdMobSplashShouldFill                    (shouldFill: Boolean)
    fun resetAll                              ()

    fun setGamMrecKey(gamMrecKey: String)
    fun setGamMrecShouldFill(shouldFill: Boolean)
    fun isGamMrecShouldFill(): Boolean
    fun getAdMobAppOpenKey()                        : String
    fun getAdMobNativeKey   ()                        : String
    fun setGamNativeKey   (gamNativeKey: String)
    fun setGamNativeShouldFill(shouldFill: Boolean)
    fun isApplovinNativeShouldFill                  (): Boolean
    fun getApplovinMrecKey                    () : String
    fun setApplovinMrecKey                    (value: String)
    fun setInterstitialReloadEnabled                   (isInterstitialReloadEnabled: Boolean)
    fun getApplovinBannerKey()                        : String
    fun getAdLoadingType()                                 : SegmentMode
    fun getGamBannerKey()                            : String
}
