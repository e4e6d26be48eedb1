package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AdConfig
import com.calldorado.configs.AftercallConfig
import com.calldorado.configs.DebugConfig
import com.calldorado.configs.HostAppConfig

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * Each getter prefers a non-blank override from debugConfig, then falls back to the incoming ad
 * zone's profiles or to a config default. Each setter also sets debugConfig.isModified to true.
 */
class AdConfigManager2(context: Context) : AdConfig2 {

    private val appContext: Context = context
    /**
     * The config objects are fetched once here and reused by every getter and setter.
     */
    private val application: CalldoradoApplication = CalldoradoApplication.getInstance(context)
    private val hostAppConfig: HostAppConfig = application.getConfigs().getHostAppConfig()
    private val debugConfig: DebugConfig = application.getConfigs().getDebugConfig()
    private val adConfig: AdConfig = application.getConfigs().getAdConfig()
    private val aftercallConfig: AftercallConfig = application.getConfigs().getAftercallConfig()
    private val adPrefs: SharedPreferences =
        context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)

    /**
     * Computed once at construction and compared against zone names in every lookup.
     */
    private val inboundType = AdPlacement.PlacementType.INCOMING.getZoneValue()
    private val requestFactory = AdConfigManager(application, adPrefs, hostAppConfig, debugConfig, aftercallConfig)

    val context: Context
        get() = appContext

    override fun setAmazonSlotId(amazonSlotId: String) {
        debugConfig.isModified = true
        debugConfig.amazonSlotId = amazonSlotId
    }

    override fun setAdMobMrecKey(adMobMrecKey: String) {
        debugConfig.isModified = true
        debugConfig.adMobMrecKey = adMobMrecKey
    }

    override fun getAdMobBannerKey(): String {
        // 1. Debug config override
        val local = debugConfig.adMobBannerKey
        // isNotBlank makes an empty or whitespace-only override count as unset.
        if (local.isNotBlank()) return local

        // 2. AdZones: incoming zone → "amazon" profile, ad unit id up to the first "&"
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.getName() == AdPlacement.PlacementType.INCOMING.getZoneValue() }
            ?.getAdProfileList()
        val admobProfile = zoneProfiles?.find {
            it.getProvider() == "amazon"
        }
        // Takes the part before the first "&", e.g. "abc&xyz" gives "abc". A value with no "&" is
        // returned whole. Unlike the other zone lookups, this one has no two-profile minimum, and
        // it matches the provider exactly rather than by prefix.
        admobProfile?.getAdUnitId()?.split("&")?.first()?.let { return it }

        return ""
    }

    override fun setAdMobDynamicKey(adMobDynamicKey: String) {
        debugConfig.isModified = true
        debugConfig.adMobDynamicKey = adMobDynamicKey
    }

    override val isShouldFill: Boolean
        get() = debugConfig.isShouldFill

    override fun setApplovinNativeKey(applovinNativeKey: String) {
        debugConfig.isModified = true
        debugConfig.applovinNativeKey = applovinNativeKey
    }

    override val isAutoRefreshEnabled: Boolean
        get() = debugConfig.isAutoRefreshEnabled()

    /**
     * Emits the stored "adSdkDebugLog" value once, then again on every later change to that key,
     * until the collector cancels.
     */
    override fun observeAdKey(): Flow<String> = callbackFlow {
        val debugPrefs = context.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)
        
        // Initial emission
        trySend(debugPrefs.getString("adSdkDebugLog", "") ?: "")

        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == "adSdkDebugLog") {
                trySend(prefs.getString(key, "") ?: "")
            }
        }

        debugPrefs.registerOnSharedPreferenceChangeListener(listener)

        // The listener is captured here, so it stays reachable while the flow is active.
        // SharedPreferences holds listeners only weakly, so without this reference it could be
        // collected and stop firing.
        awaitClose {
            debugPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.UNLIMITED)

    override fun getGamBannerKey(): String {
        val local = debugConfig.gamBannerKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        // A zone with zero or one profile yields "" even if that one profile would match. The same
        // rule applies in every getter that uses this guard.
        if (profile == null || profile.size < 2) return ""
        return profile.find {
            // The provider matches by prefix, and the first matching profile in list order wins.
            it.getProvider().startsWith("dfp") && it.getAdSize() == "NATIVE"
        }?.getAdUnitId() ?: ""
    }

    override fun getAdTypes(): List<AdNetwork> = AdNetwork.entries

    override fun getFallbackAdKey(): String {
        val local = debugConfig.fallbackKey
        if (local.isNotBlank()) return local

        // AdZones: AdMob medium rectangle profile
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.getName() == inboundType }?.getAdProfileList()
        if (zoneProfiles == null || zoneProfiles.size < 2) return ""
        return zoneProfiles.find {
            it.getProvider().startsWith("admob") && it.getAdSize() == "MEDIUM_RECTANGLE"
        }?.getAdUnitId() ?: ""
    }

    override val isFallbackEnabled: Boolean
        get() = when (debugConfig.fallbackState) {
            ToggleState.ENABLED  -> true
            ToggleState.DISABLED -> false
            null                 -> adConfig.isFallbackDefault
        }

    override fun setApplovinMrecKey(applovinMrecKey: String) {
        debugConfig.isModified = true
        debugConfig.applovinMrecKey = applovinMrecKey
    }

    override fun getAdMobNativeKey(): String {
        val local = debugConfig.adMobNativeKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.getProvider().startsWith("applovin") && it.getAdSize() == "NATIVE"
        }?.getAdUnitId() ?: ""
    }

    override fun setNetworkShouldFill(shouldFill: Boolean) {
        // Unlike some setters, this one writes the value before setting isModified. The order has
        // no effect on the outcome.
        debugConfig.isNetworkShouldFill = shouldFill
        debugConfig.isModified = true
    }

    override fun getBackupKey(): String {
        val local = debugConfig.backupKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.getProvider().startsWith("dfp") && it.getAdSize() == "MEDIUM_RECTANGLE"
        }?.getAdUnitId() ?: ""
    }

    override val isBackupEnabled: Boolean
        get() = debugConfig.isBackupEnabled()

    override fun setReloadKey(value: String) {
        debugConfig.reloadKey = value
        debugConfig.isModified = true
    }

    override val isCacheEnabled: Boolean
        get() = debugConfig.isCacheEnabled()

    override fun setInterstitialShouldFill(shouldFill: Boolean) {
        debugConfig.isInterstitialShouldFill = shouldFill
        debugConfig.isModified = true
    }

    /**
     * Restores the should-fill flags to true and clears keys, types and toggle states, so the
     * getters fall back to zone or config values. Overrides not listed here, such as amazonSlotId,
     * applovinMrecKey, fallbackKey, fallbackState and isGamShouldFill, keep their values.
     */
    override fun resetAdSettings() {
        debugConfig.isModified = false
        debugConfig.isApplovinMrecShouldFill = true
        debugConfig.isApplovinNativeShouldFill = true
        debugConfig.isShouldFill = true
        debugConfig.isGamMrecShouldFill = true
        debugConfig.isInterstitialShouldFill = true
        debugConfig.isAdMobNativeShouldFill = true
        debugConfig.applovinNativeKey = ""
        debugConfig.gamKey = ""
        debugConfig.gamMrecKey = ""
        debugConfig.adMobNativeKey = ""
        debugConfig.adMobDynamicKey = ""
        debugConfig.adMobMrecKey = ""
        debugConfig.secondaryAdType = null
        debugConfig.primaryAdType = null
        debugConfig.setNetworkType(null)

        debugConfig.mrecKey = ""
        debugConfig.reloadKey = ""
        debugConfig.interstitialKey = ""
        debugConfig.networkKey = ""
        debugConfig.adKey = ""

        debugConfig.preloadState = null
        debugConfig.adMobReloadState = null
    }

    override fun setGamMrecKey(gamMrecKey: String) {
        debugConfig.isModified = true
        debugConfig.gamMrecKey = gamMrecKey
    }

    override fun getAdUnitId(): String {
        val local = debugConfig.adaptiveKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            // Matches only the ADAPTIVE size, not the admob MEDIUM_RECTANGLE profile returned by
            // getFallbackAdKey.
            it.getProvider().startsWith("admob") && it.getAdSize() == "ADAPTIVE"
        }?.getAdUnitId() ?: ""
    }

    override fun setGamKey(gamKey: String) {
        debugConfig.isModified = true
        debugConfig.gamKey = gamKey
    }

    override val isAdsEnabled: Boolean
        get() = debugConfig.isAdsEnabled()

    override fun getMrecKey(): String {
        val local = debugConfig.mrecKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.getProvider().startsWith("applovin") && it.getAdSize() == "MEDIUM_RECTANGLE"
        }?.getAdUnitId() ?: ""
    }

    override fun setMrecKey(value: String) {
        debugConfig.mrecKey = value
        debugConfig.isModified = true
    }

    override fun setPreloadEnabled(isPreloadEnabled: Boolean) {
        // Stored as a tri-state: resetAdSettings sets it to null, which means no override.
        debugConfig.preloadState = if (isPreloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED
        debugConfig.isModified = true
    }

    override fun getBannerKey(): String {
        val local = debugConfig.adMobBannerKeyFallback
        if (local.isNotBlank()) return local
        // Used only when there is no non-blank debug override, and converted to a String with
        // toString.
        return adConfig.bannerDefault.toString()
    }

    override fun getNetworkType(): SegmentMode {
        // An explicit network type wins. Otherwise the aftercall sequential flag chooses between
        // SEQUENTIAL and PARALLEL.
        return debugConfig.networkType ?: if (aftercallConfig.isSequential)
            SegmentMode.SEQUENTIAL
        else
            SegmentMode.PARALLEL
    }

    override fun setShouldFill(shouldFill: Boolean) {
        debugConfig.isShouldFill = shouldFill
        debugConfig.isModified = true
    }

    // Debug config override, else the first "admob" profile of the incoming zone
    override fun getAmazonSlotId(): String {
        val local = debugConfig.amazonSlotId
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        if (profile == null || profile.size < 2) return ""
        // Takes the first profile whose provider starts with "admob", whatever its size.
        return profile.find { it.getProvider().startsWith("admob") }?.getAdUnitId() ?: ""
    }

    override fun hasAdMobMrecKey(): Boolean = debugConfig.hasAdMobMrecKey()

    override fun hasAdMobDynamicKey(): Boolean = debugConfig.hasAdMobDynamicKey()

    override fun setApplovinNativeShouldFill(shouldFill: Boolean) {
        debugConfig.isApplovinNativeShouldFill = shouldFill
        debugConfig.isModified = true
    }

    override fun setApplovinMrecShouldFill(shouldFill: Boolean) {
        debugConfig.isApplovinMrecShouldFill = shouldFill
        debugConfig.isModified = true
    }

    override fun getNetworkTypes(): List<SegmentMode> = SegmentMode.entries

    override val isAdMobReloadEnabled: Boolean
        get() = when (debugConfig.adMobReloadState) {
            ToggleState.ENABLED  -> true
            ToggleState.DISABLED -> false
            null                 -> aftercallConfig.isReloadDefault
        }

    override fun getInterstitialKey(): String {
        val local = debugConfig.interstitialKey
        if (local.isNotBlank()) return local
        return aftercallConfig.interstitialDefault.toString()
    }

    override fun isGamMrecEnabled(): Boolean = debugConfig.isGamMrecEnabled()

    override fun setGamShouldFill(shouldFill: Boolean) {
        debugConfig.isGamShouldFill = shouldFill
        debugConfig.isModified = true
    }

    override fun setPrimaryAdType(typeValue: AdNetwork) {
        debugConfig.primaryAdType = typeValue
        debugConfig.isModified = true
    }

    override fun setNetworkKey(value: String) {
        debugConfig.networkKey = value
        debugConfig.isModified = true
    }

    override fun setGamMrecShouldFill(shouldFill: Boolean) {
        debugConfig.isGamMrecShouldFill = shouldFill
        debugConfig.isModified = true
    }

    override fun getApplovinNativeKey(): String {
        val local = debugConfig.applovinNativeKey
        if (local.isNotBlank()) return local
        return aftercallConfig.applovinNativeDefault.toString()
    }

    override fun setSecondaryAdType(typeValue: AdNetwork) {
        debugConfig.secondaryAdType = typeValue
        debugConfig.isModified = true
    }

    override fun getGamKey(): String {
        val local = debugConfig.gamKey
        if (local.isNotBlank()) return local
        return aftercallConfig.gamDefault.toString()
    }

    override fun setAdMobNativeKey(adMobNativeKey: String) {
        debugConfig.isModified = true
        debugConfig.adMobNativeKey = adMobNativeKey
    }

    override fun setAdMobNativeShouldFill(shouldFill: Boolean) {
        debugConfig.isAdMobNativeShouldFill = shouldFill
        debugConfig.isModified = true
    }

    // ------------------------------------------------------------------
    // getAdTypeFor(variant)  — Primary / Secondary slot selector
    //
    //   Priority:
    //     1. Type set in the debug config
    //     2. Incoming zone → profile[index] lookup
    //     3. AdNetwork.Null
    // ------------------------------------------------------------------
    override fun getAdTypeFor(variant: ButtonVariant): AdNetwork {
        // 1. Debug config override
        val adType = when (variant) {
            ButtonVariant.PRIMARY   -> debugConfig.primaryAdType
            ButtonVariant.SECONDARY -> debugConfig.secondaryAdType
        }
        if (adType != null) return adType

        // 2. AdZones: zone → profile by index
        val index = when (variant) {
            ButtonVariant.PRIMARY   -> 0
            ButtonVariant.SECONDARY -> 1
        }
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.getName() == inboundType }
            ?.getAdProfileList()

        // A missing zone, or a list too short for the index, gives AdNetwork.Null. For example, a
        // single-profile zone has no SECONDARY.
        val profile = zoneProfiles?.getOrNull(index) ?: return AdNetwork.Null

        // Derive AdNetwork from provider + adSize
        val provider = profile.getProvider()
        val adSize   = profile.getAdSize()
        // For example, profiles [applovin NATIVE, dfp MEDIUM_RECTANGLE] give APPLOVIN_NATIVE for
        // PRIMARY and GAM_MREC for SECONDARY.
        return when {
            provider.startsWith("applovin") -> when (adSize) {
                "NATIVE"          -> AdNetwork.APPLOVIN_NATIVE
                "MEDIUM_RECTANGLE"-> AdNetwork.APPLOVIN_MREC
                else              -> AdNetwork.Null
            }
            // Both the "dfp" prefix and the adSize decide the GAM variant. Any other size maps to
            // Null.
            provider.startsWith("dfp")     -> when (adSize) {
                "NATIVE"          -> AdNetwork.GAM_NATIVE
                "MEDIUM_RECTANGLE"-> AdNetwork.GAM_MREC
                else              -> AdNetwork.Null
            }
            // Any admob profile maps to AdMob, whatever its size.
            provider.startsWith("admob")   -> AdNetwork.AdMob
            else                           -> AdNetwork.Null
        }
    }

    override fun getApplovinMrecKeyFallback(): String {
        val local = debugConfig.applovinMrecKey
        if (local.isNotBlank()) return local
        return aftercallConfig.applovinMrecDefault.toString()
    }

    override fun setInterstitialKey(value: String) {
        debugConfig.interstitialKey = value
        debugConfig.isModified = true
    }

    override fun setAdMobReloadEnabled(isAdMobReloadEnabled: Boolean) {
        debugConfig.adMobReloadState = if (isAdMobReloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED
        debugConfig.isModified = true
    }

    override fun setAdKey(value: String) {
        debugConfig.adKey = value
        debugConfig.isModified = true
    }

    override fun setNetworkType(type: SegmentMode) {
        debugConfig.setNetworkType(type)
        debugConfig.isModified = true
    }
}
