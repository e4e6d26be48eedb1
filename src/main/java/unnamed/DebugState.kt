/*
 * Models the in-app ads debug panel as one immutable state plus a closed set of actions. Every
 * DebugState field except logs has a matching Changed action whose single value has that field's
 * type. Numeric settings such as preloadAmount and failThreshold travel as text. A default state
 * has blank texts, fill flags on, both toggles off, SEQUENTIAL loading and AdUnitType.Null
 * providers.
 */
package unnamed

/**
 * What the in-app ads panel shows; InAppAdsDebugViewModel loads it from AdSettings and the in-app
 * ads debug log (logs).
 */
internal data class DebugState(
    val logs: String = "",
    val applovinNativeKey: String = "",
    val applovinMrecKey: String = "",
    val applovinBannerKey: String = "",
    val backFillDelay: String = "",
    val applovinInterstitialKey: String = "",
    val adMobNativeKey: String = "",
    val appOpenKey: String = "",
    val adMobSplashKey: String = "",
    val gamNativeKey: String = "",
    val gamMrecKey: String = "",
    val initialBackFillDelay: String = "",
    val preloadAmount: String = "",
    val gamBannerKey: String = "",
    val gamInterstitialKey: String = "",
    val failThreshold: String = "",
    val applovinNativeFill: Boolean = true,
    val applovinBannerFill: Boolean = true,
    val applovinInterstitialFill: Boolean = true,
    val appOpenFill: Boolean = true,
    val adMobSplashFill: Boolean = true,
    val gamNativeFill: Boolean = true,
    val gamMrecFill: Boolean = true,
    val gamBannerFill: Boolean = true,
    val applovinMrecFill: Boolean = true,
    val adMobNativeFill: Boolean = true,
    val preloadEnabled: Boolean = false,
    val gamInterstitialFill: Boolean = true,
    val interstitialReloadEnabled: Boolean = false,
    val adLoadingType: SegmentMode = SegmentMode.SEQUENTIAL,
    val primaryProvider: AdUnitType = AdUnitType.Null,
    val secondaryProvider: AdUnitType = AdUnitType.Null,
)

/** What the in-app ads panel asks of InAppAdsDebugViewModel. */
internal sealed interface DebugAction {
    /**
     * ShareLogs is the only String-carrying action with no matching DebugState field; it holds the
     * text to share itself.
     */
    class ShareLogs(val value: String) : DebugAction
    /**
     * These actions, like Reset, carry no value, so each is a single object rather than a class.
     */
    object OpenApplovinDebug : DebugAction
    object OpenApplovinCreativeDebug : DebugAction
    object Reset : DebugAction
    /**
     * Key text is passed as typed; in InAppAdsDebugRepositoryImpl a blank key means no override,
     * so the getter falls back to the ad zone's unit id or "".
     */
    class ApplovinNativeKeyChanged(val value: String) : DebugAction
    class ApplovinMrecKeyChanged(val value: String) : DebugAction
    class ApplovinBannerKeyChanged(val value: String) : DebugAction
    /**
     * InAppAdsDebugRepositoryImpl stores this as the in-app max retries override, while the
     * initial delay and fail threshold map to the request timeout and max impressions count
     * overrides.
     */
    class BackFillDelayChanged(val value: String) : DebugAction
    class ApplovinInterstitialKeyChanged(val value: String) : DebugAction
    class AdMobNativeKeyChanged(val value: String) : DebugAction
    class AppOpenKeyChanged(val value: String) : DebugAction
    class AdMobSplashKeyChanged(val value: String) : DebugAction
    class GamNativeKeyChanged(val value: String) : DebugAction
    class GamMrecKeyChanged(val value: String) : DebugAction
    class InitialBackFillDelayChanged(val value: String) : DebugAction
    class PreloadAmountChanged(val value: String) : DebugAction
    class GamBannerKeyChanged(val value: String) : DebugAction
    class GamInterstitialKeyChanged(val value: String) : DebugAction
    class FailThresholdChanged(val value: String) : DebugAction
    class ApplovinNativeFillChanged(val value: Boolean) : DebugAction
    class ApplovinBannerFillChanged(val value: Boolean) : DebugAction
    class ApplovinInterstitialFillChanged(val value: Boolean) : DebugAction
    class AppOpenFillChanged(val value: Boolean) : DebugAction
    class AdMobSplashFillChanged(val value: Boolean) : DebugAction
    class GamNativeFillChanged(val value: Boolean) : DebugAction
    class GamMrecFillChanged(val value: Boolean) : DebugAction
    class GamBannerFillChanged(val value: Boolean) : DebugAction
    class ApplovinMrecFillChanged(val value: Boolean) : DebugAction
    class AdMobNativeFillChanged(val value: Boolean) : DebugAction
    /**
     * The repository turns this into an ENABLED or DISABLED state, so after any change the host
     * app setting stops applying until resetAll clears it to null.
     */
    class PreloadEnabledChanged(val value: Boolean) : DebugAction
    class GamInterstitialFillChanged(val value: Boolean) : DebugAction
    class InterstitialReloadEnabledChanged(val value: Boolean) : DebugAction
    class AdLoadingTypeChanged(val value: SegmentMode) : DebugAction
    /**
     * AdUnitType.Null is a real value here: once stored as an override it is returned as is,
     * instead of the provider read from the in_app_one zone.
     */
    class PrimaryProviderChanged(val value: AdUnitType) : DebugAction
    class SecondaryProviderChanged(val value: AdUnitType) : DebugAction
}
