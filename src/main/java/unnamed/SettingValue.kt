package unnamed

/**
 * Sealed, so a when over SettingValue can be exhaustive without an else branch, and adding a
 * subtype forces every such when to be updated.
 */
sealed interface SettingValue {
    /**
     * These are plain classes, not data classes, so two instances holding the same value are not
     * equal and hash differently; compare their fields instead.
     */
    class TypeConfig(val type: SegmentMode) : SettingValue
    class StringKeyConfig(val keyValue: String) : SettingValue
    class NameKeyConfig(val keyValue: String) : SettingValue
    class LabelKeyConfig(val keyValue: String) : SettingValue
    class TextKeyConfig(val keyValue: String) : SettingValue
    class TokenKeyConfig(val keyValue: String) : SettingValue
    class IdKeyConfig(val idValue: String) : SettingValue
    /**
     * NoneOption and DefaultOption are singletons, so they can be matched by identity.
     */
    object NoneOption : SettingValue
    object DefaultOption : SettingValue
    class KeyOption(val keyValue: String) : SettingValue
    class ValueParam(val value: String) : SettingValue
    class ValueOption(val value: String) : SettingValue
    class StringValue(val value: String) : SettingValue
    class NamedKeyConfig(val keyValue: String) : SettingValue
    class ContentValue(val value: String) : SettingValue
    /**
     * ProviderTypeSetting and ProviderTypeValue carry the same field type but are distinct cases
     * that a when must handle separately.
     */
    class ProviderTypeSetting(val typeValue: AdNetwork) : SettingValue
    class TextValue(val value: String) : SettingValue
    class LogsValue(val logs: String) : SettingValue
    class FillEnabledFlag(val shouldFill: Boolean) : SettingValue
    class FillVisibleFlag(val shouldFill: Boolean) : SettingValue
    class FillRequiredFlag(val shouldFill: Boolean) : SettingValue
    class FillActiveFlag(val shouldFill: Boolean) : SettingValue
    class FillCachedFlag(val shouldFill: Boolean) : SettingValue
    class FillAnimatedFlag(val shouldFill: Boolean) : SettingValue
    class FillClippedFlag(val shouldFill: Boolean) : SettingValue
    class FillBorderedFlag(val shouldFill: Boolean) : SettingValue
    class PreloadFlag(val shouldPreload: Boolean) : SettingValue
    class AdMobReloadFlag(val isAdMobReloadEnabled: Boolean) : SettingValue
    class ProviderTypeValue(val typeValue: AdNetwork) : SettingValue
    object ProviderNone : SettingValue
}
