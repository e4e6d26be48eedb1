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
 * Debug view over the ad settings. Each getter prefers a value stored in debugConfig and otherwise
 * falls back to the host app config or to the ad zones from adConfigRepository. Every setter also
 * marks debug mode as active, so any single change switches it on.
 */
internal class BannerAdConfig(private val context: Context) : DebugRepository {
    private val calldoradoApplication = CalldoradoApplication.getInstance(context)
    private val hostAppConfig = calldoradoApplication.getConfigs().getHostAppConfig()
    private val debugConfig = calldoradoApplication.getConfigs().getDebugConfig()
    private val aftercallConfig = calldoradoApplication.getConfigs().getAftercallConfig()
    /**
     * This preference file is handed to AdConfigManager, which supplies the in-app ad zones read
     * by the key getters below.
     */
    private val adPrefs = context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)
    private val adConfigRepository =
        AdConfigManager(calldoradoApplication, adPrefs, hostAppConfig, debugConfig, aftercallConfig)

    val appContext: Context
        get() = context

    override fun setAdType(type: AdLoadingType) {
        debugConfig.setAdLoadingType(type)
        debugConfig.setDebugActive(true)
    }

    override fun setAdShouldFill(shouldFill: Boolean) {
        debugConfig.setAdShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setConfigValue(value: String) {
        debugConfig.setConfigValue(value)
        debugConfig.setDebugActive(true)
    }

    override fun isAdEnabled(): Boolean = debugConfig.isAdEnabled()

    override fun setAdMobBannerKey(adMobKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setAdMobBannerKey(adMobKey)
    }

    override fun setAdMobInterstitialKey(adMobKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setAdMobInterstitialKey(adMobKey)
    }


    override fun setAdMobInterstitialShouldFill(shouldFill: Boolean) {
        debugConfig.setAdMobInterstitialShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setAdMobNativeKey(adMobKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setAdMobNativeKey(adMobKey)
    }

    override fun setAdMobBannerShouldFill(shouldFill: Boolean) {
        debugConfig.setAdMobBannerShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setAdMobNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setAdMobNativeShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }


    override fun setPreloadUrl(value: String) {
        debugConfig.setPreloadUrl(value)
        debugConfig.setDebugActive(true)
    }

    override fun isAdMobEnabled(): Boolean = debugConfig.isAdMobEnabled()

    override fun isPreloadEnabled(): Boolean {
        val debugValue = debugConfig.getPreloadState()

        // A null preload state means no debug choice was made, so the host app setting applies.
        // setPreloadEnabled stores a non-null state, and resetDebugValues puts it back to null.
        return if (debugValue == null) {
            hostAppConfig.isPreloadEnabled()
        } else {
            when (debugValue) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
            }
        }
    }

    override fun setPreloadEnabled(isPreloadEnabled: Boolean) {
        debugConfig.setPreloadState(if (isPreloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.setDebugActive(true)
    }

    override fun isAutoRefreshEnabled(): Boolean = debugConfig.isAutoRefreshEnabled()

    override fun setStatsShouldFill(shouldFill: Boolean) {
        debugConfig.setStatsShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setStatsValue(value: String) {
        debugConfig.setStatsValue(value)
        debugConfig.setDebugActive(true)
    }

    override fun getStatsConfig(): String {
        val debugValue = debugConfig.getStatsConfig()

        // Blank, not null, marks "no override". The stored value must be non-null here, since a
        // null makes the !! throw. resetDebugValues writes "" so the fallback applies again.
        return if (debugValue!!.isBlank()) {
            hostAppConfig.getStatsConfig().toString()
        } else {
            debugValue
        }
    }

    override fun isInterstitialEnabled(): Boolean {
        val debugValue = debugConfig.getInterstitialState()

        // As with preload, a null state falls back to the host app setting.
        return if (debugValue == null) {
            hostAppConfig.isInterstitialEnabled()
        } else {
            when (debugValue) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
            }
        }
    }

    override fun setHandshakeEnabled(isPreloadEnabled: Boolean) {
        debugConfig.setHandshakeState(if (isPreloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.setDebugActive(true)
    }

    override fun getHandshakeStatus(): String {
        val debugValue = debugConfig.getHandshakeStatus()

        // With no override, this takes the ad unit id of the first "in_app_one" profile whose
        // provider starts with "applovin" and whose size is MEDIUM_RECTANGLE. A missing zone,
        // profile or id yields "".
        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("applovin") && it.getAdSize() == "MEDIUM_RECTANGLE" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun setHandshakeStatus(value: String) {
        debugConfig.setHandshakeStatus(value)
        debugConfig.setDebugActive(true)
    }

    override fun getAdValue(variant: ButtonVariant): AdProviderType {
        val debugValue = when (variant) {
            ButtonVariant.PRIMARY -> debugConfig.getPrimaryAdProviderType()
            ButtonVariant.SECONDARY -> debugConfig.getSecondaryAdProviderType()
        }


        // A debug provider type, when set, always wins over the ad zone list.
        return debugValue ?: run {
            val apiValue: AdZoneList? =
                when (variant) {
                    // SECONDARY reads the second profile of "in_app_one" and PRIMARY the first. A
                    // shorter list gives null through getOrNull and ends as AdProviderType.Null.
                    ButtonVariant.SECONDARY -> adConfigRepository.getInAppAdZones()
                        .firstOrNull { it.getName() == "in_app_one" }
                        ?.getAdProfileList()
                        ?.getOrNull(1)

                    ButtonVariant.PRIMARY -> adConfigRepository.getInAppAdZones()
                        .firstOrNull { it.getName() == "in_app_one" }
                        ?.getAdProfileList()
                        ?.getOrNull(0)
                }

            apiValue?.run {
                // Providers are matched by prefix, so any name beginning with "applovin" counts.
                // For example, profiles [applovin MEDIUM_RECTANGLE, dfp NATIVE] give APPLOVIN_MREC
                // for PRIMARY and GAM_NATIVE for SECONDARY.
                return@run if (getProvider().startsWith("applovin")) {

                    when (getAdSize()) {
                        "BANNER" -> AdProviderType.APPLOVIN_BANNER
                        "MEDIUM_RECTANGLE" -> AdProviderType.APPLOVIN_MREC
                        "NATIVE" -> AdProviderType.APPLOVIN_NATIVE
                        else -> AdProviderType.Null
                    }

                } else if (getProvider().startsWith("admob")) {
                    // Any admob profile maps to the native type, whatever its size.
                    AdProviderType.ADMOB_NATIVE

                } else if (getProvider().startsWith("dfp")) {

                    // An unknown size under a known provider maps to AdProviderType.Null rather
                    // than failing.
                    return@run when (getAdSize()) {
                        "BANNER" -> AdProviderType.GAM_BANNER
                        "MEDIUM_RECTANGLE" -> AdProviderType.GAM_MREC
                        "NATIVE" -> AdProviderType.GAM_NATIVE
                        else -> AdProviderType.Null
                    }
                } else AdProviderType.Null
            } ?: AdProviderType.Null
        }
    }

    override fun setTypeValue(typeValue: AdProviderType) {
        debugConfig.setTypeValue(typeValue)
        debugConfig.setDebugActive(true)
    }

    override fun setMrecTypeValue(typeValue: AdProviderType) {
        debugConfig.setMrecTypeValue(typeValue)
        debugConfig.setDebugActive(true)
    }


    override fun isBannerEnabled(): Boolean = debugConfig.isBannerEnabled()

    override fun isNativeEnabled(): Boolean = debugConfig.isNativeEnabled()

    override fun isApplovinNativeShouldFill(): Boolean = debugConfig.isApplovinNativeShouldFill()

    override fun isAdMobBannerShouldFill(): Boolean = debugConfig.isAdMobBannerShouldFill()

    override fun setGamBannerKey(gamBannerKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamBannerKey(gamBannerKey)
    }

    override fun setGamInterstitialKey(gamInterstitialKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamInterstitialKey(gamInterstitialKey)
    }

    override fun setGamNativeKey(gamKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamNativeKey(gamKey)
    }

    override fun setGamMrecKey(gamMrecKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setGamMrecKey(gamMrecKey)
    }

    override fun isGamInterstitialShouldFill(): Boolean = debugConfig.isGamInterstitialShouldFill()

    override fun setGamInterstitialShouldFill(shouldFill: Boolean) {
        debugConfig.setGamInterstitialShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setGamNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setGamNativeShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setGamMrecShouldFill(shouldFill: Boolean) {
        debugConfig.setGamMrecShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun isGamMrecShouldFill(): Boolean = debugConfig.isGamMrecShouldFill()

    override fun getBannerTypeValue(): String {
        val debugValue = debugConfig.getBannerTypeValue()

        return if (debugValue!!.isBlank()) {
            // The fallback reads the "in_app_open_app" zone and takes the first dfp profile of any
            // size.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_open_app" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getNativeTypeValue(): String {
        val debugValue = debugConfig.getNativeTypeValue()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("applovin") && it.getAdSize() == "BANNER" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getCreativeLabel(): String {
        val debugValue = debugConfig.getCreativeLabel()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") && it.getAdSize() == "BANNER" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getCreativeKey(): String {
        val debugValue = debugConfig.getCreativeKey()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") && it.getAdSize() == "MEDIUM_RECTANGLE" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getAdMobNativeKey(): String {
        val debugValue = debugConfig.getAdMobNativeKey()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("admob") && it.getAdSize() == "NATIVE" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }


    override fun getApplovinBannerKey(): String {
        val debugValue = debugConfig.getApplovinBannerKey()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.getApplovinBannerKey().toString()
        } else {
            debugValue
        }
    }

    override fun isApplovinBannerShouldFill(): Boolean = debugConfig.isApplovinBannerShouldFill()

    override fun setApplovinBannerKey(applovinBannerKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinBannerKey(applovinBannerKey)
    }

    override fun setApplovinBannerShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinBannerShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun getApplovinMrecKey(): String {
        val debugValue = debugConfig.getApplovinMrecKey()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.getApplovinMrecKey().toString()
        } else {
            debugValue
        }
    }

    override fun setApplovinMrecKey(applovinMrecKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinMrecKey(applovinMrecKey)
    }

    override fun setApplovinMrecShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinMrecShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun setApplovinInterstitialKey(applovinInterstitialKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinInterstitialKey(applovinInterstitialKey)
    }

    override fun getAdMobInterstitialKey(): String {
        val debugValue = debugConfig.getAdMobInterstitialKey()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("applovin") && it.getAdSize() == "NATIVE" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getApplovinNativeKey(): String {
        val debugValue = debugConfig.getApplovinNativeKey()

        return if (debugValue!!.isBlank()) {
            hostAppConfig.getApplovinNativeKey().toString()
        } else {
            debugValue
        }
    }

    override fun setApplovinNativeKey(applovinNativeKey: String) {
        debugConfig.setDebugActive(true)
        debugConfig.setApplovinNativeKey(applovinNativeKey)
    }

    override fun setApplovinNativeShouldFill(shouldFill: Boolean) {
        debugConfig.setApplovinNativeShouldFill(shouldFill)
        debugConfig.setDebugActive(true)
    }

    override fun getInterstitialKey(): String {
        val debugValue = debugConfig.getInterstitialKey()

        return if (debugValue!!.isBlank()) {
            // The fallback takes the first applovin profile of any size in the
            // "in_app_interstitial" zone.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_interstitial" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("applovin") }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getSecondaryKey(): String {
        val debugValue = debugConfig.getSecondaryKey()

        return if (debugValue!!.isBlank()) {
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_one" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") && it.getAdSize() == "NATIVE" }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getPrimaryKey(): String {
        val debugValue = debugConfig.getPrimaryKey()

        return if (debugValue!!.isBlank()) {
            // Same zone as getInterstitialKey, but this picks the first dfp profile instead of the
            // first applovin one.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_interstitial" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun getRewardKey(): String {
        val debugValue = debugConfig.getRewardKey()

        return if (debugValue!!.isBlank()) {
            // The fallback reads the "in_app_splash" zone, the only getter here that uses it.
            adConfigRepository.getInAppAdZones()
                .firstOrNull { it.getName() == "in_app_splash" }?.getAdProfileList()
                ?.firstOrNull { it.getProvider().startsWith("dfp") }?.getAdUnitId()
                ?: ""
        } else {
            debugValue
        }
    }

    override fun isRewardedEnabled(): Boolean = debugConfig.isRewardedEnabled()

    /**
     * Lists every provider entry, not only those present in the ad zones.
     */
    override fun getAdProfiles(): List<InAppAdsSdkProvider> = InAppAdsSdkProvider.entries

    override fun getAdLoadingTypes(): List<AdLoadingType> = AdLoadingType.entries

    override fun getAdType(): AdLoadingType {
        // A stored loading type wins. With none, the host app's sequential flag picks SEQUENTIAL
        // or PARALLEL.
        return debugConfig.getAdLoadingType() ?: if (hostAppConfig.isSequentialLoading()) {
            AdLoadingType.SEQUENTIAL
        } else {
            AdLoadingType.PARALLEL
        }
    }

    // Emits the current debug log and every later change of it
    override fun getDebugLogFlow(): Flow<String> = callbackFlow {
        // The log lives in a different preference file from adPrefs, under the key checked below.
        val sharedPreferences = appContext.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)
        // The current value is sent first, so a collector sees the log at once and not only after
        // the next change. A missing key gives "". With the unlimited buffer applied to this flow,
        // trySend never fails for lack of space, so no update is dropped while the collector is
        // slow.
        trySend(sharedPreferences.getString("inAppAdSdkDebugLog", "") ?: "")
        // Changes to other keys in the same file are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            if (key == "inAppAdSdkDebugLog") {
                trySend(preferences.getString(key, "") ?: "")
            }
        }
        // Android keeps only a weak reference to registered listeners. The awaitClose block below
        // refers to listener, which keeps it reachable for as long as the flow is collected.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // Unregisters when the collector cancels, so the listener does not outlive the flow.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.buffer(Channel.UNLIMITED)

    // Restores the default debug values
    override fun resetDebugValues() {
        // Debug mode is switched off first. The calls below return each override to its unset
        // form: should-fill flags to true, keys and text values to "" (which the getters treat as
        // no override), and states and types to null so the host app or ad zone values apply
        // again.
        debugConfig.setDebugActive(false)
        debugConfig.setApplovinMrecShouldFill(true)
        debugConfig.setAdMobBannerShouldFill(true)
        debugConfig.setGamNativeShouldFill(true)
        debugConfig.setApplovinNativeShouldFill(true)
        debugConfig.setAdShouldFill(true)
        debugConfig.setAdMobNativeShouldFill(true)
        debugConfig.setGamMrecShouldFill(true)
        debugConfig.setGamInterstitialShouldFill(true)
        debugConfig.setApplovinBannerShouldFill(true)
        debugConfig.setStatsShouldFill(true)
        debugConfig.setAdMobInterstitialShouldFill(true)
        debugConfig.setApplovinNativeKey("")
        debugConfig.setApplovinBannerKey("")
        debugConfig.setApplovinMrecKey("")
        debugConfig.setGamNativeKey("")
        debugConfig.setGamMrecKey("")
        debugConfig.setGamBannerKey("")
        debugConfig.setAdMobInterstitialKey("")
        debugConfig.setAdMobNativeKey("")
        debugConfig.setAdMobBannerKey("")
        debugConfig.setApplovinInterstitialKey("")
        debugConfig.setGamInterstitialKey("")
        debugConfig.setHandshakeStatus("")
        debugConfig.setPreloadUrl("")
        debugConfig.setStatsValue("")
        debugConfig.setConfigValue("")
        debugConfig.setMrecTypeValue(null)
        debugConfig.setTypeValue(null)
        debugConfig.setAdLoadingType(null)
        debugConfig.setHandshakeState(null)
        debugConfig.setPreloadState(null)
    }


    override fun getAdMobBannerTypes(): List<AdProviderType> {
        return AdProviderType.entries
    }

}
