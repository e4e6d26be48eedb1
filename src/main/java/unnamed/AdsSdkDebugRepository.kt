/*
 * Declares the storage contract for ad SDK debug settings. It covers network keys and the Amazon
 * slot id, per-slot should-fill flags, primary and secondary ad network choices, the loading mode,
 * back-fill delays, a failure threshold, preload and reload settings, and a debug log. The
 * interface only fixes signatures. Each setting is read through a getter or property and written
 * through a matching setter, and resetAdSettings is declared alongside them.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface AdsSdkDebugRepository {
    fun getAdMobNativeKey() : String

    fun setAdMobNativeKey(adMobNativeKey : String)


    fun setAdMobMrecKey(adMobMrecKey : String)

    /**
     * Some should-fill flags are exposed as is...() functions and others as val properties, while
     * every setter is a function. An implementer has to supply both forms exactly as declared.
     */
    fun isAdMobNativeShouldFill() : Boolean


    fun getAmazonSlotId() : String


    fun setAdMobDynamicKey(adMobDynamicKey : String)

    fun isApplovinNativeShouldFill() : Boolean
    fun getAdTypeFor(variant : ButtonVariant) : AdNetwork

    fun setPrimaryAdType(typeValue : AdNetwork)

    fun setGamNativeKey(value: String)

    fun setAdLoadingType(type: SegmentMode)

    fun setApplovinMrecShouldFill(shouldFill : Boolean)

    val isApplovinMrecShouldFill: Boolean

    /**
     * Number-like settings are declared as String, including the fail threshold, the back-fill
     * delays, the preload amount and the reload value. Any parsing or validation of them lies
     * outside this contract.
     */
    fun getFailThreshold() : String

    fun setFailThreshold( failThreshold : String)

    fun setGamNativeShouldFill(shouldFill : Boolean)

    val isAdMobDynamicShouldFill: Boolean

    /**
     * Returns a Flow so callers can react to later changes of the debug log, while the plain getters
     * only read the current value.
     */
    fun observeDebugLog() : Flow<String>

    fun getGamNativeKey() : String
    fun getAdTypes() : List<AdNetwork>

    fun getAdMobMrecKey() : String

    val isAdMobReloadEnabled: Boolean

    fun getInitialBackFillDelay() : String

    fun setSecondaryAdType(typeValue: AdNetwork)

    fun setInitialBackFillDelay(initialBackFillDelay: String)

    fun setApplovinNativeShouldFill(shouldFill: Boolean)

    fun getApplovinNativeKey() : String

    fun setApplovinNativeKey(applovinNativeKey : String)

    fun setAdMobMrecShouldFill(shouldFill: Boolean)

    /**
     * The list form of the ad loading type, while getAdLoadingType returns a single one.
     */
    fun getAdLoadingTypes() : List<SegmentMode>

    fun setAdMobReloadValue(value: String)

    fun setAmazonShouldFill(shouldFill : Boolean)

    fun getGamMrecKey() : String

    val isAdMobMrecShouldFill: Boolean

    fun setAmazonSlotId(value : String)

    fun setPreloadEnabled(isPreloadEnabled : Boolean)

    val isPreloadEnabled: Boolean
    val isGamNativeShouldFill: Boolean

    fun getPreloadAmount() : String

    fun setPreloadAmount(value : String)
    fun setAdMobDynamicShouldFill(shouldFill : Boolean)

    fun resetAdSettings()

    fun isGamMrecShouldFill() : Boolean

    fun setGamMrecKey(gamMrecKey : String)
    fun setAdMobNativeShouldFill(shouldFill : Boolean)

    fun getAdMobDynamicKey() : String

    fun getBackFillDelay() : String


    fun setBackFillDelay(backFillDelay: String)
    fun setGamMrecShouldFill(shouldFill : Boolean)

    val isAmazonShouldFill: Boolean
    fun getApplovinMrecKey() : String
    fun setApplovinMrecKey(value : String)
    fun setAdMobReloadEnabled(isAdMobReloadEnabled : Boolean)

    fun getAdMobReloadValue() : String

    fun getAdLoadingType() : SegmentMode

}
