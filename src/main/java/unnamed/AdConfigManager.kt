/*
 * Builds the ad manager's configuration from stored ad zones, debug overrides and aftercall
 * settings, and persists those zones. Zones arrive through setAdZones, which stores them as a JSON
 * array in SharedPreferences under "adZones". It also writes four in-app zones into HostAppConfig
 * and completes the application's adZonesReady signal. After a restart, getAdZones lazily reads
 * that array back. buildAdManagerConfig then takes every unit id, the Amazon app id and both
 * priority providers from the incoming aftercall zone, and debug settings take precedence when the
 * debug flag is on.
 */
package unnamed

import android.content.SharedPreferences
import com.pelririx.adssdk.ads.model.ads.AdLoadingMode
import com.pelririx.adssdk.ads.model.ads.AdProvider
import com.pelririx.adssdk.ads.model.ads.Parallel
import com.pelririx.adssdk.ads.model.ads.Sequential
import com.pelririx.adssdk.ads.model.config.AdManagerConfig
import com.pelririx.adssdk.ads.model.config.BackFillDelayConfig
import com.pelririx.adssdk.ads.model.config.providers.AdMobConfig
import com.pelririx.adssdk.ads.model.config.providers.AmazonConfig
import com.pelririx.adssdk.ads.model.config.providers.ApplovinConfig
import com.pelririx.adssdk.ads.model.config.providers.GamConfig
import com.calldorado.CalldoradoApplication
import com.calldorado.configs.AftercallConfig
import com.calldorado.configs.DebugConfig
import com.calldorado.configs.HostAppConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdConfigManager(
    private val calldoradoApplication: CalldoradoApplication,
    private val sharedPreferences: SharedPreferences,
    private val hostAppConfig: HostAppConfig,
    private val debugConfig: DebugConfig,
    private val aftercallConfig: AftercallConfig
) {
    /**
     * In-memory copy of the zones. An empty list means not loaded yet, so getAdZones repeats the
     * SharedPreferences read on each call until it finds a non-empty list.
     */
    private var adZones: List<AdZone> = emptyList()
    /**
     * Filled either by getInAppAdZones from HostAppConfig's JSON string or directly by
     * saveInAppAdZones. While it is empty, each call parses the string again.
     */
    private var inAppAdZones: List<AdZone> = emptyList()
    /**
     * setBpid updates this field together with the stored value, while getBpid reads
     * SharedPreferences rather than this field.
     */
    private var bpid = "0"

    @Synchronized
    fun getAdZones(): List<AdZone> {
        // Only an empty cache is refilled, so a missing key or a stored empty array leaves the
        // list empty and the read repeats next time.
        if (adZones.isEmpty()) {
            val cachedAdZones = sharedPreferences.getString("adZones", "")
            if (!cachedAdZones.isNullOrBlank()) {
                // A malformed stored string makes the JSONArray constructor throw JSONException,
                // which reaches the caller of this method.
                adZones = AdUtils.parseAdZones((JSONArray(cachedAdZones)))
            }
        }

        return adZones
    }

    @Synchronized
    fun getInAppAdZones(): List<AdZone> {
        if (inAppAdZones.isEmpty()) {
            // The in-app zones are kept as one JSON object keyed by zone name, in the shape
            // saveInAppAdZones writes.
            val json = hostAppConfig.inAppAdsSdkAdZone
            if (json.isNotBlank()) {
                // Parse failures are printed and swallowed, which leaves the list empty so the
                // next call tries again.
                runCatching {
                    JSONObject(hostAppConfig.inAppAdsSdkAdZone)
                }
                    .onSuccess { values ->
                        val adZones = mutableListOf<AdZone>()
                        // Each key's value is parsed into one zone; the key itself is used only
                        // for the lookup.
                        values.keys().forEach { key ->
                            adZones += AdUtils.parseAdZone(values.optJSONObject(key))
                        }

                        inAppAdZones = adZones
                    }
                    .onFailure(Throwable::printStackTrace)
            }
        }

        return inAppAdZones
    }

    @Synchronized
    fun getBpid(): String {
        // Falls back to "0" both when the key is absent and when the stored value comes back null.
        return sharedPreferences.getString("bpid", "0") ?: "0"
    }

    /**
     * Each getProviderKey call and both provider resolutions read the zones through getAdZones
     * separately, so every id is looked up in the incoming zone on its own.
     */
    fun buildAdManagerConfig(): AdManagerConfig {

        val numberOfOptional = AdUtils.resolveAftercallRetryCount(debugConfig, aftercallConfig)
        val maxImpressionsCount = AdUtils.resolveAftercallIntSetting(debugConfig, aftercallConfig)
        val cacheLimit = AdUtils.resolveAftercallMaxRetries(debugConfig, aftercallConfig)
        val requestTimeout = AdUtils.resolveAftercallRequestTimeout(debugConfig, aftercallConfig)
        val backfillDelayConfig =
            BackFillDelayConfig(requestTimeoutInSeconds = cacheLimit, defaultTimeout = requestTimeout)
        val applovinApplicationCode =
            "YOUR_APPLOVIN_SDK_KEY"
        // Banner ids are null for AppLovin, GAM and AdMob, and so is AdMob's interstitial id. Only
        // the native, MREC and AdMob adaptive ids come from getProviderKey.
        val applovinConfig = ApplovinConfig(
            applicationCode = applovinApplicationCode,
            nativeAdUnitId = getProviderKey(
                AdProviderKeyType.APPLOVIN_NATIVE
            ),
            bannerAdUnitId = null,
            mrecAdUnitId = getProviderKey(AdProviderKeyType.APPLOVIN_MREC),
        )
        val gamConfig = GamConfig(
            nativeAdUnitId = getProviderKey(AdProviderKeyType.GAM_NATIVE),
            bannerAdUnitId = null,
            mrecAdUnitId = getProviderKey(AdProviderKeyType.GAM_MREC),
        )
        val admobConfig = AdMobConfig(
            nativeAdUnitId = getProviderKey(AdProviderKeyType.ADMOB_NATIVE),
            bannerAdUnitId = null,
            mrecAdUnitId = getProviderKey(AdProviderKeyType.ADMOB_MREC),
            interstitialAdUnitId = null,
            adaptiveAdUnitId = getProviderKey(AdProviderKeyType.ADMOB_ADAPTIVE),
        )
        // Outside a debug override, the app id and slot id both come from the amazon profile's
        // adUnitId split on '&'. getAmazonAppId takes the last part and getProviderKey the first,
        // so "a&b" gives app id "b" and slot "a".
        val amazonConfig = AmazonConfig(
            appId = getAmazonAppId(),
            slotId = getProviderKey(AdProviderKeyType.APPLOVIN_AMAZON)
        )
        return AdManagerConfig(
            numberOfOptional = numberOfOptional,
            maxImpressionsCount = maxImpressionsCount,
            backfillDelayConfig = backfillDelayConfig,
            applovinConfig = applovinConfig,
            gamConfig = gamConfig,
            admobConfig = admobConfig,
            amazonConfig = amazonConfig,
            smaatoConfig = null,
            bidmachineConfig = null,
            true,
            isDebugMode = debugConfig.isDebugMode,
            isInLinePlacementDefined = AdUtils.isAftercallToggleEnabled(debugConfig, aftercallConfig),
            primaryPriorityProvider = resolvePrimaryProvider(),
            secondaryPriorityProvider = resolveSecondaryProvider(),
            loadingMode = if (AdUtils.isSequentialMode(
                    debugConfig,
                    aftercallConfig
                )
            ) Sequential else Parallel,
            logTag = "cdo config"
        )
    }

    @Synchronized
    fun setBpid(value: String) {
        // Field and stored value are set together. apply() updates SharedPreferences' in-memory
        // map at once, so a getBpid right after sees the new value before the disk write finishes.
        bpid = value
        val editor = sharedPreferences.edit()
        editor.putString("bpid", value)
        editor.apply()
    }

    @Synchronized
    @Throws(JSONException::class)
    fun setAdZones(value: List<AdZone>) {
        // The in-memory list is replaced before serialising, so getAdZones returns the new zones
        // while apply() persists them in the background.
        adZones = value
        val editor = sharedPreferences.edit()
        // If zonesToJsonArray throws JSONException, adZones has already been replaced but nothing
        // is stored and the in-app zones are not rebuilt.
        val adZones = AdUtils.zonesToJsonArray(value).toString()
        editor.putString("adZones", adZones)
        editor.apply()
        // The same list is passed on to derive the in-app zones, so a non-empty list here also
        // rewrites HostAppConfig's in-app string and releases adZonesReady.
        saveInAppAdZones(adZones = value)
    }

    /**
     * Precedence is a debug primary network when the debug flag is on and one is set, else the
     * incoming zone's first profile, else null when that zone has no profiles.
     */
    private fun resolvePrimaryProvider(): AdProvider? {
        if (AdUtils.isDebugFlagEnabled(debugConfig)) {
            val network = debugConfig.primaryAdNetwork
            if (network != null) {
                return AdUtils.mapAdNetworkToProvider(network)
            }
        }

        val adZone = AdUtils.findAdZone(
            adZoneList = getAdZones(),
            name = AdUtils.AftercallZone.INCOMING.zoneValue
        )
        // For profiles [admob, applovin] the primary provider maps from admob.
        return adZone.adProfileList.getOrNull(0)?.let(AdUtils::mapProfileToProvider)
    }

    private fun resolveSecondaryProvider(): AdProvider? {
        if (AdUtils.isDebugFlagEnabled(debugConfig)) {
            val network = debugConfig.secondaryAdNetwork
            if (network != null) {
                return AdUtils.mapAdNetworkToProvider(network)
            }
        }

        val profiles = AdUtils.findAdZone(
            adZoneList = getAdZones(),
            name = AdUtils.AftercallZone.INCOMING.zoneValue
        ).adProfileList

        // With fewer than two profiles there is no secondary. When any profile is amazon, index 2
        // is used instead of 1. [applovin, admob] gives admob at index 1, [applovin, amazon,
        // admob] gives admob at index 2, and [applovin, amazon] gives null through getOrNull.
        if (profiles.size >= 2) {
            val amazon = profiles.firstOrNull { it.provider == "amazon" }
            val secondProfileIndex = if (amazon == null) 1 else 2
            return profiles.getOrNull(secondProfileIndex)?.let(AdUtils::mapProfileToProvider)
        }

        return null
    }

    @Throws(JSONException::class)
    private fun saveInAppAdZones(adZones: List<AdZone?>) {
        // Nulls are dropped first; an empty or all-null list returns without changing any state.
        adZones
            .filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.run {
                // These four names fix both the keys written to HostAppConfig and the order of the
                // in-memory in-app list.
                val zoneNames = listOf(
                    "in_app_one",
                    "in_app_interstitial",
                    "in_app_open_app",
                    "in_app_splash"
                )
                val inAppAdZones = mutableListOf<AdZone>()
                val responseJson = JSONObject()

                zoneNames.forEach { zoneName ->
                    val zone = AdUtils.findAdZone(this, zoneName)
                    inAppAdZones.add(zone)
                    // putSafely swallows a failed put, so a zone that could not be stored is still
                    // kept in memory but is absent from the saved object.
                    putSafely(responseJson, zoneName, AdUtils.zoneToJson(zone))
                }

                // The saved string, the in-memory list and the readiness signal are updated only
                // when at least one key was written. This saved string is what getInAppAdZones
                // parses later.
                if (responseJson.length() != 0) {
                    hostAppConfig.inAppAdsSdkAdZone = responseJson.toString()
                    this@AdConfigManager.inAppAdZones = inAppAdZones
                    // Waiters on adZonesReady are released only after the in-app zones exist both
                    // in memory and in HostAppConfig.
                    calldoradoApplication.adZonesReady.complete(null)
                }
            }
    }

    /**
     * Returns "" when there is no incoming zone, no amazon profile, or no '&' in its adUnitId.
     * "slot&app" yields "app" and "x&y&z" yields "z".
     */
    private fun getAmazonAppId(): String {
        return getAdZones()
            .find { it.name == AdUtils.AftercallZone.INCOMING.zoneValue }
            ?.let { zone ->
                zone.adProfileList
                    .find { it.provider == "amazon" }
                    ?.let { profileAmazon ->
                        val amazonAdUnitArray = profileAmazon.adUnitId.split("&")
                        return if (amazonAdUnitArray.size > 1) amazonAdUnitArray.last() else ""
                    }
            } ?: ""
    }


    /**
     * With the debug flag on, a disabled type yields "nofilll" and an enabled type with a
     * non-empty debug key yields that key. Otherwise the id is searched in the incoming zone's
     * first two profiles, or three when any profile is amazon, and "" is returned when nothing
     * matches.
     */
    private fun getProviderKey(cdoAdProviderKeyType: AdProviderKeyType): String {
        if (AdUtils.isDebugFlagEnabled(debugConfig)) {
            // Null means the debug key is empty, so the ad zone lookup below is used instead
            fun getIdOrNoFiller(key: String?, isEnabled: Boolean): String? =
                if (!isEnabled) "nofilll" else key!!.takeIf { it.isNotEmpty() }

            // The when covers every enum constant, so adding a constant requires a new branch here
            // and in the provider-name mapping below.
            val debugKey = when (cdoAdProviderKeyType) {
                AdProviderKeyType.APPLOVIN_NATIVE ->
                    getIdOrNoFiller(debugConfig.applovinNativeKey, debugConfig.isApplovinNativeEnabled)

                AdProviderKeyType.APPLOVIN_MREC ->
                    getIdOrNoFiller(debugConfig.applovinMrecKey, debugConfig.isApplovinMrecEnabled)

                AdProviderKeyType.GAM_NATIVE ->
                    getIdOrNoFiller(debugConfig.gamNativeKey, debugConfig.isGamNativeEnabled)

                AdProviderKeyType.GAM_MREC ->
                    getIdOrNoFiller(debugConfig.gamMrecKey, debugConfig.isGamMrecEnabled)

                AdProviderKeyType.ADMOB_NATIVE ->
                    getIdOrNoFiller(debugConfig.admobNativeKey, debugConfig.isAdmobNativeEnabled)

                AdProviderKeyType.APPLOVIN_AMAZON ->
                    getIdOrNoFiller(debugConfig.amazonKey, debugConfig.isAmazonEnabled)

                AdProviderKeyType.ADMOB_ADAPTIVE ->
                    getIdOrNoFiller(debugConfig.admobAdaptiveKey, debugConfig.isAdmobAdaptiveEnabled)

                AdProviderKeyType.ADMOB_MREC ->
                    getIdOrNoFiller(debugConfig.admobMrecKey, debugConfig.isAdmobMrecEnabled)
            }
            if (debugKey != null) return debugKey
        }

        val adZone = AdUtils.findAdZone(
            adZoneList = getAdZones(),
            name = AdUtils.AftercallZone.INCOMING.zoneValue
        )

        val profiles = adZone.adProfileList
        // An empty profile list gives "" before any matching is tried.
        if (profiles.isEmpty()) return ""

        val providerName = when (cdoAdProviderKeyType) {
            AdProviderKeyType.APPLOVIN_NATIVE,
            AdProviderKeyType.APPLOVIN_MREC -> "applovin"

            AdProviderKeyType.GAM_NATIVE,
            AdProviderKeyType.GAM_MREC -> "dfp"

            AdProviderKeyType.ADMOB_NATIVE,
            AdProviderKeyType.ADMOB_ADAPTIVE,
            AdProviderKeyType.ADMOB_MREC -> "admob"

            AdProviderKeyType.APPLOVIN_AMAZON -> "amazon"
        }

        val hasAmazon = profiles.any { it.provider == "amazon" }
        // For profiles [applovin, amazon, admob, dfp], amazon widens the window to three, so admob
        // is searched but dfp is never reached.
        val maxCount = if (hasAmazon) 3 else 2

        for (profile in profiles.take(maxCount)) {
            // startsWith lets a provider value that begins with the base name, such as one
            // starting with "admob", still match.
            if (!profile.provider.startsWith(providerName)) continue

            val size = profile.adSize

            // The size must also fit the requested type; a right provider with the wrong size
            // moves on to the next profile instead of returning.
            when (providerName) {
                "applovin" -> {
                    if (
                        (cdoAdProviderKeyType == AdProviderKeyType.APPLOVIN_NATIVE && size == "NATIVE") ||
                        (cdoAdProviderKeyType == AdProviderKeyType.APPLOVIN_MREC && size == "MEDIUM_RECTANGLE")
                    ) {
                        return profile.adUnitId
                    }
                }

                "admob" -> {
                    if (
                        (cdoAdProviderKeyType == AdProviderKeyType.ADMOB_NATIVE && size == "NATIVE") ||
                        (cdoAdProviderKeyType == AdProviderKeyType.ADMOB_MREC && size == "MEDIUM_RECTANGLE") ||
                        (cdoAdProviderKeyType == AdProviderKeyType.ADMOB_ADAPTIVE && size == "ADAPTIVE")
                    ) {
                        return profile.adUnitId
                    }
                }

                "dfp" -> {
                    if (
                        (cdoAdProviderKeyType == AdProviderKeyType.GAM_NATIVE && size == "NATIVE") ||
                        (cdoAdProviderKeyType == AdProviderKeyType.GAM_MREC && size == "MEDIUM_RECTANGLE")
                    ) {
                        return profile.adUnitId
                    }
                }

                "amazon" -> {
                    // Amazon returns the first '&' part without a size check, so "slot&app" gives
                    // "slot" and a value without '&' is returned whole.
                    val adUnitArray = profile.adUnitId.split("&")
                    return adUnitArray.first()
                }

                else -> return profile.adUnitId
            }
        }

        // Reached when no profile in the window matched both provider and size.
        return ""
    }

    /**
     * Any Throwable from put, such as JSONException, is printed and dropped, so callers see a
     * failure only as a missing key.
     */
    private fun putSafely(jsonObject: JSONObject, key: String, value: Any) {
        try {
            jsonObject.put(key, value)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Each constant picks one debug key and toggle, plus one provider name and ad size for the
     * zone search; APPLOVIN_AMAZON maps to the amazon provider, not applovin.
     */
    private enum class AdProviderKeyType {
        APPLOVIN_NATIVE,
        APPLOVIN_MREC,
        GAM_NATIVE,
        GAM_MREC,
        ADMOB_NATIVE,
        ADMOB_ADAPTIVE,
        ADMOB_MREC,
        APPLOVIN_AMAZON
    }
}
