/*
 * Backs a debug screen for in-app ads: each setter writes an override into the debug config and
 * sets its debug-active flag, and each getter returns that override when present, else a value
 * from the host app config or from the ad zones supplied by AdConfigManager. Three kinds of
 * override marker are in use: a blank string for keys and numeric settings, null for ToggleState,
 * load-mode and provider values, and plain booleans for the should-fill flags, which have no
 * fallback. resetAll writes those markers back and clears the debug-active flag, so the getters
 * that have fallbacks use them again. observeDebugLog separately streams one entry of a
 * SharedPreferences file as a Flow.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.CalldoradoApplication
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * Implements AdSettings with no state of its own beyond the config and preference references
 * below, so every read goes to the stored debug values.
 */
internal class InAppAdsDebugRepositoryImpl(private val context: Context) : AdSettings {
    /**
     * The application and its three configs are looked up once at construction and reused by every
     * method.
     */
    private val calldoradoApplication = CalldoradoApplication.getInstance(context)
    private val hostAppConfig = calldoradoApplication.getConfigs().getHostAppConfig()
    private val debugConfig = calldoradoApplication.getConfigs().getDebugConfig()
    private val aftercallConfig = calldoradoApplication.getConfigs().getAftercallConfig()
    /**
     * Private preference file handed to AdConfigManager. It is a different file from the one
     * observeDebugLog watches.
     */
    private val adPrefs = context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)
    /**
     * Source of every ad-zone fallback. Each getter calls getInAppAdZones again rather than
     * caching the zones in this class.
     */
    private val adConfigRepository =
        AdConfigManager(calldoradoApplication, adPrefs, hostAppConfig, debugConfig, aftercallConfig)

    /**
     * Exposes the constructor context; observeDebugLog uses it to open its preference file.
     */
    val appContext: Context
        get() = context

    /**
     * Stores a non-null mode, so getAdLoadingType returns it instead of the host setting until
     * resetAll writes null.
     */
    override fun setAdLoadingType(type: SegmentMode) {
        debugConfig.setInAppLoadMode(type)
        debugConfig.setDebugActive(true)
    }

    /**
     * Should-fill flags are plain booleans read straight back by their is...ShouldFill getters
     * with no fallback; resetAll sets each of them to true.
     */
    override fun setApplovinInterstitialShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinInterstitialFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    /**
     * A blank value passed here keeps getApplovinBannerKey on its ad-zone fallback, yet the
     * debug-active flag is still set.
     */
    override fun setApplovinBannerKey(value: String) {
        debugConfig.setApplovinBannerKeyOverride(value)
        debugConfig.setDebugActive(true)
    }

    override fun isApplovinInterstitialShouldFill(): Boolean = debugConfig.isApplovinInterstitialFillEnabled()

    override fun setAdMobSplashKey(adMobKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setAdmobSplashKeyOverride(adMobKey)
    }

    override fun setApplovinNativeKey(applovinNativeKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinNativeKeyOverride(applovinNativeKey)
    }


    override fun setAdMobAppOpenShouldFill(shouldFill: Boolean) {
        debugConfig.setAdmobAppOpenFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setAdMobNativeKey(adMobKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setAdmobNativeKeyOverride(adMobKey)
    }

    override fun setGamBannerShouldFill(shouldFill: Boolean) {
        debugConfig.setGamBannerFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setAdMobNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setAdmobNativeFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }


    override fun setAdMobAppOpenKey(value: String) {
        debugConfig.setAdmobAppOpenKeyOverride(value)
        debugConfig.setDebugActive(true)
    }

    override fun isAdMobNativeShouldFill(): Boolean = debugConfig.isAdmobNativeFillEnabled()

    override fun isPreloadEnabled(): Boolean {
        val debugValue = debugConfig.inAppEnabledState()

        // A null preload state means no debug choice was made, so the host app setting applies.
        // setPreloadEnabled stores a non-null state, and resetAll puts it back to null.
        return if (debugValue == null) {
            hostAppConfig.isEnabled()
        } else {
            // The when is an expression over ToggleState, so it must cover every value; adding a
            // value to ToggleState makes this stop compiling until a branch is added.
            when (debugValue) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
            }
        }
    }

    override fun setPreloadEnabled(isPreloadEnabled: Boolean) {
        debugConfig.setInAppEnabledState(if (isPreloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.setDebugActive(true)
    }

    override fun isApplovinMrecShouldFill(): Boolean = debugConfig.isApplovinMrecFillEnabled()

    override fun setAdMobSplashShouldFill(shouldFill: Boolean) {
        debugConfig.setAdmobSplashFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    /**
     * The text is stored without parsing, so getPreloadAmount returns it verbatim, e.g. "abc"
     * comes back as "abc".
     */
    override fun setPreloadAmount(value: String) {
        debugConfig.setInAppRetryCountOverride(value)
        debugConfig.setDebugActive(true)
    }

    override fun getPreloadAmount(): String {
        val debugValue = debugConfig.inAppRetryCountOverride()

        // Blank, not null, marks "no override". The stored value must be non-null here, since a
        // null makes the !! throw. resetAll writes "" so the fallback applies again.
        return if (debugValue!!.isBlank()) {
            // The host count is turned into text so both branches return String, e.g. a retryCount
            // of 3 gives "3".
            hostAppConfig.retryCount().toString()
        } else {
            debugValue
        }
    }

    /**
     * Same null-means-fallback rule as isPreloadEnabled, with isInterstitialSequential as the host
     * value.
     */
    override fun isInterstitialReloadEnabled(): Boolean {
        val debugValue = debugConfig.inAppInterstitialSequentialState()

        return if (debugValue == null) {
            hostAppConfig.isInterstitialSequential()
        } else {
            when (debugValue) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
            }
        }
    }

    override fun setInterstitialReloadEnabled(isInterstitialReloadEnabled: Boolean) {
        debugConfig.setInAppInterstitialSequentialState(if (isInterstitialReloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.setDebugActive(true)
    }

    /**
     * A stored key wins; otherwise the key comes from the ad zones.
     */
    override fun getApplovinMrecKey(): String {
        val debugValue = debugConfig.applovinMrecKeyOverride()

        return if (debugValue!!.isBlank()) {
            // Takes the first zone named "in_app_one", then its first profile whose provider
            // starts with "applovin" and whose adSize is "MEDIUM_RECTANGLE". A missing zone, list,
            // profile or match ends as "" through the elvis.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("applovin") && it.adSize == "MEDIUM_RECTANGLE" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    override fun setApplovinMrecKey(value: String) {
        debugConfig.setApplovinMrecKeyOverride(value)
        debugConfig.setDebugActive(true)
    }

    /**
     * Resolves the ad unit type for one button: a stored provider override first, else a type
     * derived from the matching profile of the "in_app_one" zone.
     */
    override fun getProviderFor(variant: ButtonVariant): AdUnitType {
        val debugValue = when (variant) {
            ButtonVariant.PRIMARY -> debugConfig.inAppFirstProviderOverride()
            ButtonVariant.SECONDARY -> debugConfig.inAppSecondProviderOverride()
        }


        // Only a null override runs the lookup below; any stored value is returned unchanged.
        return debugValue ?: run {
            val profile: AdProfile? =
                when (variant) {
                    // SECONDARY reads the second profile of "in_app_one" and PRIMARY the first. A
                    // shorter list gives null through getOrNull and ends as AdUnitType.Null.
                    ButtonVariant.SECONDARY -> adConfigRepository.getInAppAdZones()
                        .firstOrNull { it.name == "in_app_one" }
                        ?.adProfileList
                        ?.getOrNull(1)

                    ButtonVariant.PRIMARY -> adConfigRepository.getInAppAdZones()
                        .firstOrNull { it.name == "in_app_one" }
                        ?.adProfileList
                        ?.getOrNull(0)
                }

            // Maps provider prefix and adSize to a type, e.g. provider "dfp..." with adSize
            // "NATIVE" gives GAM_NATIVE. A null profile skips the block and the trailing elvis
            // yields AdUnitType.Null.
            profile?.run {
                return@run if (provider.startsWith("applovin")) {

                    when (adSize) {
                        "BANNER" -> AdUnitType.APPLOVIN_BANNER
                        "MEDIUM_RECTANGLE" -> AdUnitType.APPLOVIN_MREC
                        "NATIVE" -> AdUnitType.APPLOVIN_NATIVE
                        else -> AdUnitType.Null
                    }

                } else if (provider.startsWith("admob")) {
                    // This branch ignores adSize, so every profile whose provider starts with
                    // "admob" maps to ADMOB_NATIVE.
                    AdUnitType.ADMOB_NATIVE

                } else if (provider.startsWith("dfp")) {

                    // An unknown size under a known provider maps to AdUnitType.Null rather
                    // than failing.
                    return@run when (adSize) {
                        "BANNER" -> AdUnitType.GAM_BANNER
                        "MEDIUM_RECTANGLE" -> AdUnitType.GAM_MREC
                        "NATIVE" -> AdUnitType.GAM_NATIVE
                        else -> AdUnitType.Null
                    }
                } else AdUnitType.Null
            } ?: AdUnitType.Null
        }
    }

    /**
     * Read back by getProviderFor for ButtonVariant.PRIMARY; resetAll clears it to null so the
     * profile lookup applies again.
     */
    override fun setPrimaryProvider(typeValue: AdUnitType) {
        debugConfig.setInAppFirstProviderOverride(typeValue)
        debugConfig.setDebugActive(true)
    }

    /**
     * Read back by getProviderFor for ButtonVariant.SECONDARY.
     */
    override fun setSecondaryProvider(typeValue: AdUnitType) {
        debugConfig.setInAppSecondProviderOverride(typeValue)
        debugConfig.setDebugActive(true)
    }


    override fun isAdMobSplashShouldFill(): Boolean = debugConfig.isAdmobSplashFillEnabled()

    override fun isGamNativeShouldFill(): Boolean = debugConfig.isGamNativeFillEnabled()

    override fun isApplovinNativeShouldFill(): Boolean = debugConfig.isApplovinNativeFillEnabled()

    override fun isGamBannerShouldFill(): Boolean = debugConfig.isGamBannerFillEnabled()

    override fun setGamBannerKey(gamBannerKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamBannerKeyOverride(gamBannerKey)
    }

    override fun setGamInterstitialKey(gamInterstitialKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamInterstitialKeyOverride(gamInterstitialKey)
    }

    override fun setGamNativeKey(gamKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamNativeKeyOverride(gamKey)
    }

    override fun setGamMrecKey(gamMrecKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamMrecKeyOverride(gamMrecKey)
    }

    override fun isGamInterstitialShouldFill(): Boolean = debugConfig.isGamInterstitialFillEnabled()

    override fun setGamInterstitialShouldFill(shouldFill: Boolean) {
        debugConfig.setGamInterstitialFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setGamNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setGamNativeFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setGamMrecShouldFill(shouldFill: Boolean) {
        debugConfig.setGamMrecFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun isGamMrecShouldFill(): Boolean = debugConfig.isGamMrecFillEnabled()

    /**
     * Blank override falls back to the "in_app_open_app" zone, taking its first profile whose
     * provider starts with "dfp", with no adSize filter.
     */
    override fun getAdMobAppOpenKey(): String {
        val debugValue = debugConfig.admobAppOpenKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_open_app" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Same lookup as getApplovinMrecKey but filtered on adSize "BANNER".
     */
    override fun getApplovinBannerKey(): String {
        val debugValue = debugConfig.applovinBannerKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("applovin") && it.adSize == "BANNER" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Fallback picks the first "in_app_one" profile whose provider starts with "dfp" and whose
     * adSize is "BANNER"; "" when none matches.
     */
    override fun getGamBannerKey(): String {
        val debugValue = debugConfig.gamBannerKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") && it.adSize == "BANNER" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * As getGamBannerKey, filtered on "MEDIUM_RECTANGLE" instead.
     */
    override fun getGamMrecKey(): String {
        val debugValue = debugConfig.gamMrecKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") && it.adSize == "MEDIUM_RECTANGLE" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Fallback picks the first "in_app_one" profile with an "admob" prefix and adSize "NATIVE".
     */
    override fun getAdMobNativeKey(): String {
        val debugValue = debugConfig.admobNativeKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("admob") && it.adSize == "NATIVE" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }


    /**
     * Reads the max-retries override and falls back to hostAppConfig.maxRetries as text.
     */
    override fun getBackFillDelay(): String {
        val debugValue = debugConfig.inAppMaxRetriesOverride()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.maxRetries().toString()
        } else {
            debugValue
        }
    }

    override fun isApplovinBannerShouldFill(): Boolean = debugConfig.isApplovinBannerFillEnabled()

    /**
     * Written as text without validation; getBackFillDelay returns it unchanged.
     */
    override fun setBackFillDelay(backFillDelay: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setInAppMaxRetriesOverride(backFillDelay)
    }

    override fun setApplovinBannerShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinBannerFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    /**
     * Reads the request-timeout override and falls back to hostAppConfig.requestTimeout as text.
     */
    override fun getInitialBackFillDelay(): String {
        val debugValue = debugConfig.inAppRequestTimeoutOverride()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.requestTimeout().toString()
        } else {
            debugValue
        }
    }

    override fun setInitialBackFillDelay(initialBackFillDelay: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setInAppRequestTimeoutOverride(initialBackFillDelay)
    }

    override fun setApplovinMrecShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinMrecFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setApplovinInterstitialKey(applovinInterstitialKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinInterstitialKeyOverride(applovinInterstitialKey)
    }

    /**
     * Fallback picks the first "in_app_one" profile with an "applovin" prefix and adSize "NATIVE".
     */
    override fun getApplovinNativeKey(): String {
        val debugValue = debugConfig.applovinNativeKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("applovin") && it.adSize == "NATIVE" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Reads the max-impressions override and falls back to hostAppConfig.maxImpressionsCount as
     * text.
     */
    override fun getFailThreshold(): String {
        val debugValue = debugConfig.inAppMaxImpressionsCountOverride()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.maxImpressionsCount().toString()
        } else {
            debugValue
        }
    }

    override fun setFailThreshold(failThreshold: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setInAppMaxImpressionsCountOverride(failThreshold)
    }

    override fun setApplovinNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinNativeFillEnabled(shouldFill)
        debugConfig.setDebugActive(true)
    }

    /**
     * Fallback uses the "in_app_interstitial" zone and the first profile whose provider starts
     * with "applovin", with no adSize filter.
     */
    override fun getApplovinInterstitialKey(): String {
        val debugValue = debugConfig.applovinInterstitialKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_interstitial" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("applovin") }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Fallback picks the first "in_app_one" profile with a "dfp" prefix and adSize "NATIVE".
     */
    override fun getGamNativeKey(): String {
        val debugValue = debugConfig.gamNativeKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_one" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") && it.adSize == "NATIVE" }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getGamInterstitialKey(): String {
        val debugValue = debugConfig.gamInterstitialKeyOverride()

        return if (debugValue!!.isBlank()) {
            // Same zone as getApplovinInterstitialKey, but this picks the first dfp profile instead
            // of the first applovin one.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_interstitial" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    /**
     * Fallback uses the "in_app_splash" zone and its first profile whose provider starts with
     * "dfp", with no adSize filter.
     */
    override fun getAdMobSplashKey(): String {
        val debugValue = debugConfig.admobSplashKeyOverride()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.name == "in_app_splash" }?.adProfileList
                ?.firstOrNull { it.provider.startsWith("dfp") }?.adUnitId
                ?: ""
        } else {
            debugValue
        }
    }

    override fun isAdMobAppOpenShouldFill(): Boolean = debugConfig.isAdmobAppOpenFillEnabled()

    /**
     * Returns every enum constant in declaration order, for the screen to offer as choices.
     */
    override fun getNetworks(): List<InAppAdNetwork> = InAppAdNetwork.entries

    override fun getAdLoadingTypes(): List<SegmentMode> = SegmentMode.entries

    /**
     * A null stored mode falls back to the host flag: isSequential true gives SEQUENTIAL, false
     * gives PARALLEL.
     */
    override fun getAdLoadingType(): SegmentMode {
        return debugConfig.inAppLoadMode() ?: if (hostAppConfig.isSequential()) {
            SegmentMode.SEQUENTIAL
        } else {
            SegmentMode.PARALLEL
        }
    }

    // Emits the current debug log and every later change of it
    override fun observeDebugLog(): Flow<String> = callbackFlow {
        // Opens the "cdo_config_debug" file, which is separate from the banner preferences used by
        // AdConfigManager.
        val sharedPreferences = appContext.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)
        // Sends the current value first so a collector gets a string at once; a null from
        // getString becomes "".
        trySend(sharedPreferences.getString("inAppAdSdkDebugLog", "") ?: "")
        // The listener filters on the key, so changes to other entries of the same file emit
        // nothing.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (key == "inAppAdSdkDebugLog") {
                // The UNLIMITED buffer fuses into the callbackFlow channel, so trySend does not
                // drop values while the flow is open, even for a slow collector.
                trySend(preferences.getString(key, "") ?: "")
            }
        }
        // SharedPreferences holds listeners only weakly; the awaitClose lambda keeps this listener
        // referenced for as long as the flow is collected.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // Suspends until the collector cancels, then unregisters, so each collection registers
        // exactly one listener and removes it.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.buffer(Channel.UNLIMITED)

    // Restores the default debug values
    override fun resetAll() {
        // Clears the debug-active flag that every setter turns on.
        debugConfig.setDebugActive(false)
        // All eleven should-fill flags return to true, since they have no fallback value to defer
        // to.
        debugConfig.setApplovinMrecFillEnabled(true)
        debugConfig.setGamBannerFillEnabled(true)
        debugConfig.setGamNativeFillEnabled(true)
        debugConfig.setApplovinNativeFillEnabled(true)
        debugConfig.setApplovinInterstitialFillEnabled(true)
        debugConfig.setAdmobNativeFillEnabled(true)
        debugConfig.setGamMrecFillEnabled(true)
        debugConfig.setGamInterstitialFillEnabled(true)
        debugConfig.setApplovinBannerFillEnabled(true)
        debugConfig.setAdmobSplashFillEnabled(true)
        debugConfig.setAdmobAppOpenFillEnabled(true)
        // Blank strings here make every string getter above use its host-config or ad-zone
        // fallback again.
        debugConfig.setInAppMaxImpressionsCountOverride("")
        debugConfig.setInAppMaxRetriesOverride("")
        debugConfig.setInAppRequestTimeoutOverride("")
        debugConfig.setGamNativeKeyOverride("")
        debugConfig.setGamMrecKeyOverride("")
        debugConfig.setGamBannerKeyOverride("")
        debugConfig.setApplovinNativeKeyOverride("")
        debugConfig.setAdmobNativeKeyOverride("")
        debugConfig.setAdmobSplashKeyOverride("")
        debugConfig.setApplovinInterstitialKeyOverride("")
        debugConfig.setGamInterstitialKeyOverride("")
        debugConfig.setApplovinMrecKeyOverride("")
        debugConfig.setAdmobAppOpenKeyOverride("")
        debugConfig.setInAppRetryCountOverride("")
        debugConfig.setApplovinBannerKeyOverride("")
        // Nulls make getProviderFor, getAdLoadingType, isInterstitialReloadEnabled and
        // isPreloadEnabled read host or ad-zone values again.
        debugConfig.setInAppSecondProviderOverride(null)
        debugConfig.setInAppFirstProviderOverride(null)
        debugConfig.setInAppLoadMode(null)
        debugConfig.setInAppInterstitialSequentialState(null)
        debugConfig.setInAppEnabledState(null)
    }


    /**
     * Returns every AdUnitType constant, AdUnitType.Null included, in declaration order.
     */
    override fun getAdProviders(): List<AdUnitType> {
        return AdUnitType.entries
    }

}
