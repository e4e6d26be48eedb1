/*
 * Reads and writes the ad debug settings: every override lives in the shared DebugConfig object,
 * and each getter falls back to a computed value when its override is unset. Key getters fall back
 * to the ad profiles of the incoming aftercall zone, which AdConfigManager supplies. Numeric and
 * toggle getters fall back to AdConfig or AftercallConfig. Each setter writes one override and
 * marks the DebugConfig as modified. resetAdSettings clears all of them at once. observeDebugLog
 * turns changes to a separate preferences entry into a Flow of log text.
 */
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

class AdsSdkDebugRepositoryImpl(context: Context) : AdsSdkDebugRepository {

    private val appContext: Context = context
    /**
     * The application and its config objects are looked up once, when the repository is built, and
     * kept for its lifetime.
     */
    private val application: CalldoradoApplication = CalldoradoApplication.getInstance(context)
    private val hostAppConfig: HostAppConfig = application.getConfigs().getHostAppConfig()
    private val debugConfig: DebugConfig = application.getConfigs().getDebugConfig()
    private val adConfig: AdConfig = application.getConfigs().getAdConfig()
    private val aftercallConfig: AftercallConfig = application.getConfigs().getAftercallConfig()
    /**
     * Only passed to AdConfigManager. Nothing in this class reads these preferences directly.
     */
    private val adPrefs: SharedPreferences =
        context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)

    /**
     * Zone name used by every zone lookup here except getAmazonSlotId, which reads the same enum
     * value inline.
     */
    private val inboundType = AdUtils.AftercallZone.INCOMING.zoneValue
    /**
     * getAdZones is called again on every fallback lookup. Nothing is cached in this class.
     */
    private val requestFactory = AdConfigManager(application, adPrefs, hostAppConfig, debugConfig, aftercallConfig)

    /**
     * Returns the Context passed to the constructor as is. observeDebugLog opens its preferences
     * through it.
     */
    val context: Context
        get() = appContext

    override fun setAdMobNativeKey(adMobNativeKey: String) {
        // Every setter in this class sets isModified to true. resetAdSettings is the only place
        // that sets it back to false.
        debugConfig.isModified = true
        debugConfig.admobNativeKey = adMobNativeKey
    }

    override fun setAdMobMrecKey(adMobMrecKey: String) {
        debugConfig.isModified = true
        debugConfig.admobMrecKey = adMobMrecKey
    }

    override fun getAmazonSlotId(): String {
        // 1. Debug config override
        val local = debugConfig.amazonKey
        // isNotBlank treats an empty or whitespace-only key as unset, so the zone fallback runs.
        if (local.isNotBlank()) return local

        // 2. AdZones: incoming zone → "amazon" profile, ad unit id up to the first "&"
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.name == AdUtils.AftercallZone.INCOMING.zoneValue }
            ?.adProfileList
        // Unlike the other key getters, this has no guard on profile count, so a zone holding only
        // an amazon profile still yields its id.
        val admobProfile = zoneProfiles?.find {
            it.provider == "amazon"
        }
        // split always returns at least one element, so first() cannot throw. For example,
        // "abc&x=1" gives "abc", and an id without "&" is returned whole.
        admobProfile?.adUnitId?.split("&")?.first()?.let { return it }

        return ""
    }

    override fun setAdMobDynamicKey(adMobDynamicKey: String) {
        debugConfig.isModified = true
        debugConfig.admobAdaptiveKey = adMobDynamicKey
    }

    override val isApplovinMrecShouldFill: Boolean
        get() = debugConfig.isApplovinMrecEnabled

    override fun setFailThreshold(failThreshold: String) {
        debugConfig.isModified = true
        // The fail threshold is stored as the max impressions override. getFailThreshold reads
        // back the same override.
        debugConfig.setAftercallMaxImpressionsCountOverride(failThreshold)
    }

    override val isAdMobDynamicShouldFill: Boolean
        get() = debugConfig.isAdmobAdaptiveEnabled

    /**
     * Emits the current log once, then once per change of the "adSdkDebugLog" key. The unlimited
     * buffer means trySend never fails for lack of space, so no update is dropped while the
     * collector is slow.
     */
    override fun observeDebugLog(): Flow<String> = callbackFlow {
        // Uses a different preferences file from adPrefs. A missing value emits an empty string.
        val debugPrefs = context.getSharedPreferences("cdo_config_debug", Context.MODE_PRIVATE)
        
        // Initial emission
        trySend(debugPrefs.getString("adSdkDebugLog", "") ?: "")

        // Changes to any other key in the file are ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == "adSdkDebugLog") {
                trySend(prefs.getString(key, "") ?: "")
            }
        }

        debugPrefs.registerOnSharedPreferenceChangeListener(listener)

        // Runs when the collector cancels or the flow closes, so the listener stays registered
        // only while someone collects.
        awaitClose {
            debugPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.UNLIMITED)

    override fun getGamNativeKey(): String {
        val local = debugConfig.gamNativeKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        // A zone with fewer than two profiles yields "", even if it holds a matching one. For
        // example, a lone dfp NATIVE profile gives "".
        if (profile == null || profile.size < 2) return ""
        // The prefix test accepts any provider starting with "dfp". The first match in list order
        // wins.
        return profile.find {
            it.provider.startsWith("dfp") && it.adSize == "NATIVE"
        }?.adUnitId ?: ""
    }

    /**
     * Returned in the enum's declaration order.
     */
    override fun getAdTypes(): List<AdNetwork> = AdNetwork.entries

    override fun getAdMobMrecKey(): String {
        val local = debugConfig.admobMrecKey
        if (local.isNotBlank()) return local

        // AdZones: AdMob medium rectangle profile
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.name == inboundType }?.adProfileList
        // Same two-profile guard as the other zone lookups.
        if (zoneProfiles == null || zoneProfiles.size < 2) return ""
        return zoneProfiles.find {
            it.provider.startsWith("admob") && it.adSize == "MEDIUM_RECTANGLE"
        }?.adUnitId ?: ""
    }

    /**
     * Tri-state override: ENABLED or DISABLED force the answer, and null defers to AdConfig's
     * toggle.
     */
    override val isAdMobReloadEnabled: Boolean
        get() = when (debugConfig.adConfigToggleState()) {
            ToggleState.ENABLED  -> true
            ToggleState.DISABLED -> false
            null                 -> adConfig.isToggleEnabled
        }

    override fun setInitialBackFillDelay(initialBackFillDelay: String) {
        debugConfig.isModified = true
        // Stored as the aftercall request timeout override. getInitialBackFillDelay reads it back.
        debugConfig.setAftercallRequestTimeoutOverride(initialBackFillDelay)
    }

    override fun getApplovinNativeKey(): String {
        val local = debugConfig.applovinNativeKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        // Same guard: fewer than two profiles, or no incoming zone, gives "".
        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.provider.startsWith("applovin") && it.adSize == "NATIVE"
        }?.adUnitId ?: ""
    }

    override fun setAmazonShouldFill(shouldFill: Boolean) {
        debugConfig.isAmazonEnabled = shouldFill
        debugConfig.isModified = true
    }

    override fun getGamMrecKey(): String {
        val local = debugConfig.gamMrecKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.provider.startsWith("dfp") && it.adSize == "MEDIUM_RECTANGLE"
        }?.adUnitId ?: ""
    }

    override val isAdMobMrecShouldFill: Boolean
        get() = debugConfig.isAdmobMrecEnabled

    override fun setAmazonSlotId(value: String) {
        debugConfig.amazonKey = value
        debugConfig.isModified = true
    }

    override val isGamNativeShouldFill: Boolean
        get() = debugConfig.isGamNativeEnabled

    override fun setAdMobDynamicShouldFill(shouldFill: Boolean) {
        debugConfig.isAdmobAdaptiveEnabled = shouldFill
        debugConfig.isModified = true
    }

    /**
     * Restores the should-fill flags to true and clears keys, types and toggle states, so the
     * getters fall back to zone or config values.
     */
    override fun resetAdSettings() {
        // Every should-fill flag is restored to true and every key or override string to empty.
        // Empty strings count as blank, so each getter takes its fallback.
        debugConfig.isModified = false
        debugConfig.isApplovinNativeEnabled = true
        debugConfig.isGamNativeEnabled = true
        debugConfig.isApplovinMrecEnabled = true
        debugConfig.isAdmobNativeEnabled = true
        debugConfig.isAdmobAdaptiveEnabled = true
        debugConfig.isAdmobMrecEnabled = true
        debugConfig.setAftercallMaxImpressionsCountOverride("")
        debugConfig.setAftercallMaxRetriesOverride("")
        debugConfig.gamMrecKey = ""
        debugConfig.applovinNativeKey = ""
        debugConfig.admobAdaptiveKey = ""
        debugConfig.admobMrecKey = ""
        // With both networks null, getAdTypeFor skips step 1 and goes to the zone lookup.
        debugConfig.secondaryAdNetwork = null
        debugConfig.primaryAdNetwork = null
        // A null load mode makes getAdLoadingType choose from AftercallConfig's sequential flag.
        debugConfig.setAftercallLoadMode(null)

        debugConfig.applovinMrecKey = ""
        debugConfig.amazonKey = ""
        debugConfig.setAftercallRetryCountOverride("")
        debugConfig.setAdConfigTimeoutOverride("")
        debugConfig.gamNativeKey = ""
        debugConfig.admobNativeKey = ""
        debugConfig.setAftercallRequestTimeoutOverride("")
        debugConfig.isAmazonEnabled = true
        debugConfig.isGamMrecEnabled = true

        // The toggle setters can only write ENABLED or DISABLED. These null writes are the only
        // way to make isAdMobReloadEnabled and isPreloadEnabled use config values again.
        debugConfig.setAdConfigToggleState(null)
        debugConfig.setAftercallToggleState(null)
    }

    override fun setGamMrecKey(gamMrecKey: String) {
        debugConfig.isModified = true
        debugConfig.gamMrecKey = gamMrecKey
    }

    override fun getAdMobDynamicKey(): String {
        val local = debugConfig.admobAdaptiveKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            // Matches only the ADAPTIVE size, not the admob MEDIUM_RECTANGLE profile returned by
            // getAdMobMrecKey.
            it.provider.startsWith("admob") && it.adSize == "ADAPTIVE"
        }?.adUnitId ?: ""
    }

    override fun setBackFillDelay(backFillDelay: String) {
        debugConfig.isModified = true
        // The backfill delay is stored as the aftercall max retries override, and getBackFillDelay
        // reads the same field.
        debugConfig.setAftercallMaxRetriesOverride(backFillDelay)
    }

    override val isAmazonShouldFill: Boolean
        get() = debugConfig.isAmazonEnabled

    override fun getApplovinMrecKey(): String {
        val local = debugConfig.applovinMrecKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        if (profile == null || profile.size < 2) return ""
        return profile.find {
            it.provider.startsWith("applovin") && it.adSize == "MEDIUM_RECTANGLE"
        }?.adUnitId ?: ""
    }

    override fun setApplovinMrecKey(value: String) {
        debugConfig.applovinMrecKey = value
        debugConfig.isModified = true
    }

    override fun setAdMobReloadEnabled(isAdMobReloadEnabled: Boolean) {
        // Writes a definite state, so the config toggle is no longer consulted until a reset.
        debugConfig.setAdConfigToggleState(if (isAdMobReloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.isModified = true
    }

    override fun getAdMobReloadValue(): String {
        val local = debugConfig.adConfigTimeoutOverride()
        if (local.isNotBlank()) return local
        // A blank override falls back to the config timeout. For example, a timeout of 30 is
        // returned as "30".
        return adConfig.timeout().toString()
    }

    override fun getAdLoadingType(): SegmentMode {
        // An explicit ad loading type wins. Otherwise the aftercall sequential flag chooses between
        // SEQUENTIAL and PARALLEL.
        return debugConfig.aftercallLoadMode() ?: if (aftercallConfig.isSequential)
            SegmentMode.SEQUENTIAL
        else
            SegmentMode.PARALLEL
    }

    override fun setApplovinMrecShouldFill(shouldFill: Boolean) {
        debugConfig.isApplovinMrecEnabled = shouldFill
        debugConfig.isModified = true
    }

    // Debug config override, else the first "admob" profile of the incoming zone
    override fun getAdMobNativeKey(): String {
        val local = debugConfig.admobNativeKey
        if (local.isNotBlank()) return local

        val profile = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList

        if (profile == null || profile.size < 2) return ""
        // Any admob size matches, so with profiles [admob ADAPTIVE, admob MEDIUM_RECTANGLE] this
        // returns the ADAPTIVE unit.
        return profile.find { it.provider.startsWith("admob") }?.adUnitId ?: ""
    }

    override fun isAdMobNativeShouldFill(): Boolean = debugConfig.isAdmobNativeEnabled

    override fun isApplovinNativeShouldFill(): Boolean = debugConfig.isApplovinNativeEnabled

    override fun setGamNativeShouldFill(shouldFill: Boolean) {
        debugConfig.isGamNativeEnabled = shouldFill
        debugConfig.isModified = true
    }

    override fun setApplovinNativeShouldFill(shouldFill: Boolean) {
        debugConfig.isApplovinNativeEnabled = shouldFill
        debugConfig.isModified = true
    }

    override fun getAdLoadingTypes(): List<SegmentMode> = SegmentMode.entries

    override val isPreloadEnabled: Boolean
        get() = when (debugConfig.aftercallToggleState()) {
            ToggleState.ENABLED  -> true
            ToggleState.DISABLED -> false
            null                 -> aftercallConfig.isToggleEnabled
        }

    override fun getPreloadAmount(): String {
        // The preload amount is kept in the aftercall retry count override. setPreloadAmount
        // writes the same field.
        val local = debugConfig.aftercallRetryCountOverride()
        if (local.isNotBlank()) return local
        return aftercallConfig.retryCount().toString()
    }

    override fun isGamMrecShouldFill(): Boolean = debugConfig.isGamMrecEnabled

    override fun setGamMrecShouldFill(shouldFill: Boolean) {
        debugConfig.isGamMrecEnabled = shouldFill
        debugConfig.isModified = true
    }

    override fun setPrimaryAdType(typeValue: AdNetwork) {
        debugConfig.primaryAdNetwork = typeValue
        debugConfig.isModified = true
    }

    override fun setAdMobReloadValue(value: String) {
        debugConfig.setAdConfigTimeoutOverride(value)
        debugConfig.isModified = true
    }

    override fun setAdMobNativeShouldFill(shouldFill: Boolean) {
        debugConfig.isAdmobNativeEnabled = shouldFill
        debugConfig.isModified = true
    }

    override fun getFailThreshold(): String {
        val local = debugConfig.aftercallMaxImpressionsCountOverride()
        if (local.isNotBlank()) return local
        return aftercallConfig.maxImpressionsCount().toString()
    }

    override fun setSecondaryAdType(typeValue: AdNetwork) {
        debugConfig.secondaryAdNetwork = typeValue
        debugConfig.isModified = true
    }

    override fun getBackFillDelay(): String {
        val local = debugConfig.aftercallMaxRetriesOverride()
        if (local.isNotBlank()) return local
        return aftercallConfig.maxRetries().toString()
    }

    override fun setApplovinNativeKey(applovinNativeKey: String) {
        debugConfig.isModified = true
        debugConfig.applovinNativeKey = applovinNativeKey
    }

    override fun setAdMobMrecShouldFill(shouldFill: Boolean) {
        debugConfig.isAdmobMrecEnabled = shouldFill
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
            // Exhaustive over both variants. A null here means no override was set for that slot.
            ButtonVariant.PRIMARY   -> debugConfig.primaryAdNetwork
            ButtonVariant.SECONDARY -> debugConfig.secondaryAdNetwork
        }
        if (adType != null) return adType

        // 2. AdZones: zone → profile by index; as in AdConfigManager, an Amazon profile shifts the
        // secondary from index 1 to 2
        val zoneProfiles = requestFactory.getAdZones()
            .find { it.name == inboundType }
            ?.adProfileList
        val index = when (variant) {
            ButtonVariant.PRIMARY   -> 0
            // Example: profiles [amazon, admob, applovin NATIVE] give index 2 for SECONDARY and so
            // APPLOVIN_NATIVE. PRIMARY reads index 0, amazon, which maps to Null.
            ButtonVariant.SECONDARY -> if (zoneProfiles.orEmpty().any { it.provider == "amazon" }) 2 else 1
        }

        // A missing zone, or an index beyond the list, returns Null instead of throwing.
        val profile = zoneProfiles?.getOrNull(index) ?: return AdNetwork.Null

        // Derive AdNetwork from provider + adSize
        val provider = profile.provider
        val adSize   = profile.adSize
        return when {
            // Only NATIVE and MEDIUM_RECTANGLE sizes map to a network. Any other size, such as
            // ADAPTIVE, gives Null.
            provider.startsWith("applovin") -> when (adSize) {
                "NATIVE"          -> AdNetwork.APPLOVIN_NATIVE
                "MEDIUM_RECTANGLE"-> AdNetwork.APPLOVIN_MREC
                else              -> AdNetwork.Null
            }
            provider.startsWith("dfp")     -> when (adSize) {
                "NATIVE"          -> AdNetwork.GAM_NATIVE
                "MEDIUM_RECTANGLE"-> AdNetwork.GAM_MREC
                else              -> AdNetwork.Null
            }
            // Every admob profile maps to AdMob, whatever its size.
            provider.startsWith("admob")   -> AdNetwork.AdMob
            else                           -> AdNetwork.Null
        }
    }

    override fun getInitialBackFillDelay(): String {
        val local = debugConfig.aftercallRequestTimeoutOverride()
        if (local.isNotBlank()) return local
        // Blank override falls back to AftercallConfig's request timeout, rendered as text.
        return aftercallConfig.requestTimeout().toString()
    }

    override fun setPreloadAmount(value: String) {
        debugConfig.setAftercallRetryCountOverride(value)
        debugConfig.isModified = true
    }

    override fun setPreloadEnabled(isPreloadEnabled: Boolean) {
        // As with the AdMob reload toggle, only resetAdSettings can return this to the
        // config-driven null state.
        debugConfig.setAftercallToggleState(if (isPreloadEnabled) ToggleState.ENABLED else ToggleState.DISABLED)
        debugConfig.isModified = true
    }

    override fun setGamNativeKey(value: String) {
        debugConfig.gamNativeKey = value
        debugConfig.isModified = true
    }

    override fun setAdLoadingType(type: SegmentMode) {
        // An explicit mode set here takes priority over AftercallConfig's sequential flag in
        // getAdLoadingType.
        debugConfig.setAftercallLoadMode(type)
        debugConfig.isModified = true
    }
}
