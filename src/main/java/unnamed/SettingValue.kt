/*
 * Models each kind of settings change as a case of one sealed interface: string keys and ids,
 * numeric values carried as strings, on/off fill flags, primary and secondary provider choices, a
 * loading mode, and actions with no payload. Because the interface is sealed, a when over
 * SettingValue can cover every case without an else branch. The cases that carry data are plain
 * classes, not data classes, so two instances with equal fields do not compare equal.
 */
package unnamed

sealed interface SettingValue {
    class AdLoadingType(val type: SegmentMode) : SettingValue
    class AdMobDynamicKey(val keyValue: String) : SettingValue
    class AdMobMrecKey(val keyValue: String) : SettingValue
    class ApplovinNativeKey(val keyValue: String) : SettingValue
    class ApplovinMrecKey(val keyValue: String) : SettingValue
    class AdMobNativeKey(val keyValue: String) : SettingValue
    class AmazonSlotId(val idValue: String) : SettingValue
    /**
     * Reset and OpenApplovinCreativeDebug are singletons, so they can be matched by identity.
     */
    object Reset : SettingValue
    object OpenApplovinCreativeDebug : SettingValue
    class GamNativeKey(val keyValue: String) : SettingValue
    /**
     * Reload, delay, threshold and preload amounts are kept as raw strings; no parsing or range
     * check happens here.
     */
    class AdMobReloadValue(val value: String) : SettingValue
    class BackFillDelay(val value: String) : SettingValue
    class FailThreshold(val value: String) : SettingValue
    class GamMrecKey(val keyValue: String) : SettingValue
    class InitialBackFillDelay(val value: String) : SettingValue
    /**
     * SecondaryProvider and PrimaryProvider carry the same field type but are distinct cases
     * that a when must handle separately.
     */
    class SecondaryProvider(val typeValue: AdNetwork) : SettingValue
    class PreloadAmount(val value: String) : SettingValue
    class ShareLogs(val logs: String) : SettingValue
    class AdMobDynamicFill(val shouldFill: Boolean) : SettingValue
    class AdMobMrecFill(val shouldFill: Boolean) : SettingValue
    class AdMobNativeFill(val shouldFill: Boolean) : SettingValue
    class AmazonFill(val shouldFill: Boolean) : SettingValue
    class ApplovinMrecFill(val shouldFill: Boolean) : SettingValue
    class ApplovinNativeFill(val shouldFill: Boolean) : SettingValue
    class GamMrecFill(val shouldFill: Boolean) : SettingValue
    class GamNativeFill(val shouldFill: Boolean) : SettingValue
    class PreloadFlag(val shouldPreload: Boolean) : SettingValue
    class AdMobReloadFlag(val isAdMobReloadEnabled: Boolean) : SettingValue
    class PrimaryProvider(val typeValue: AdNetwork) : SettingValue
    /**
     * Like Reset, OpenApplovinDebug is an object, so it is matched by identity rather than by a
     * type check on a new instance.
     */
    object OpenApplovinDebug : SettingValue
}
