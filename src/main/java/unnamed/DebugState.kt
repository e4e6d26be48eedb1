package unnamed

/**
 * What the in-app ads panel shows; InAppAdsDebugViewModel loads it from AdSettings (which field is
 * which ad unit, fill flag or setting is told by the panel, InAppAdsDebugPanel) and the in-app ads
 * debug log (session).
 */
internal data class DebugState(
    val session: String = "",
    val region: String = "",
    val cursor: String = "",
    val searchQuery: String = "",
    val limit: String = "",
    val network: String = "",
    val environment: String = "",
    val tag: String = "",
    val selection: String = "",
    val theme: String = "",
    val debugMode: String = "",
    val timeout: String = "",
    val count: String = "",
    val filter: String = "",
    val sessionOverride: String = "",
    val status: String = "",
    val scrollEnabled: Boolean = true,
    val dismissEnabled: Boolean = true,
    val focusEnabled: Boolean = true,
    val flagEnabled: Boolean = true,
    val adFormatEnabled: Boolean = true,
    val limitEnabled: Boolean = true,
    val creativeLabelEnabled: Boolean = true,
    val filterEnabled: Boolean = true,
    val mrecEnabled: Boolean = true,
    val adMobEnabled: Boolean = true,
    val toggleOption: Boolean = false,
    val pagingEnabled: Boolean = true,
    val cacheEnabled: Boolean = false,
    val logLevel: SegmentMode = SegmentMode.SEQUENTIAL,
    val providerSetting: AdUnitType = AdUnitType.Null,
    val advancedProvider: AdUnitType = AdUnitType.Null,
)

/** What the in-app ads panel asks of InAppAdsDebugViewModel. */
internal sealed interface DebugAction {
    class ShareLogs(val value: String) : DebugAction
    object OpenApplovinDebug : DebugAction
    object OpenApplovinCreativeDebug : DebugAction
    object Reset : DebugAction
    class RegionChanged(val regionName: String) : DebugAction
    class CursorChanged(val value: String) : DebugAction
    class SearchQueryChanged(val value: String) : DebugAction
    class LimitChanged(val value: String) : DebugAction
    class NetworkChanged(val value: String) : DebugAction
    class EnvironmentChanged(val value: String) : DebugAction
    class TagChanged(val value: String) : DebugAction
    class SelectionChanged(val value: String) : DebugAction
    class ThemeChanged(val value: String) : DebugAction
    class DebugModeChanged(val value: String) : DebugAction
    class TimeoutChanged(val value: String) : DebugAction
    class CountChanged(val value: String) : DebugAction
    class FilterChanged(val value: String) : DebugAction
    class SessionOverrideChanged(val value: String) : DebugAction
    class StatusChanged(val value: String) : DebugAction
    class ScrollEnabledChanged(val value: Boolean) : DebugAction
    class DismissEnabledChanged(val value: Boolean) : DebugAction
    class FocusEnabledChanged(val value: Boolean) : DebugAction
    class FlagEnabledChanged(val value: Boolean) : DebugAction
    class AdFormatEnabledChanged(val value: Boolean) : DebugAction
    class LimitEnabledChanged(val value: Boolean) : DebugAction
    class CreativeLabelEnabledChanged(val value: Boolean) : DebugAction
    class FilterEnabledChanged(val value: Boolean) : DebugAction
    class MrecEnabledChanged(val value: Boolean) : DebugAction
    class AdMobEnabledChanged(val value: Boolean) : DebugAction
    class ToggleOptionChanged(val value: Boolean) : DebugAction
    class PagingEnabledChanged(val value: Boolean) : DebugAction
    class CacheEnabledChanged(val value: Boolean) : DebugAction
    class LogLevelChanged(val value: SegmentMode) : DebugAction
    class ProviderSettingChanged(val value: AdUnitType) : DebugAction
    class AdvancedProviderChanged(val value: AdUnitType) : DebugAction
}
