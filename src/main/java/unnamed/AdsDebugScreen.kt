package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** What the ads SDK panel shows; StateViewModel loads it from AdConfig2 and the ads debug log. */
data class AdsDebugState(
    val screenTitle: String = "",
    val versionName: String = "",
    val logText: String = "",
    val secondaryLabel: String = "",
    val debugToken: String = "",
    val logs: String = "",
    val applovinNativeKey: String = "",
    val applovinMrecKey: String = "",
    val amazonSlotId: String = "",
    val gamNativeKey: String = "",
    val gamMrecKey: String = "",
    val adMobNativeKey: String = "",
    val adMobDynamicKey: String = "",
    val adMobMrecKey: String = "",
    val applovinNativeFill: Boolean = true,
    val applovinMrecFill: Boolean = true,
    val amazonFill: Boolean = true,
    val gamNativeFill: Boolean = true,
    val gamMrecFill: Boolean = true,
    val adMobNativeFill: Boolean = true,
    val adMobDynamicFill: Boolean = true,
    val adMobMrecFill: Boolean = true,
    val preloadEnabled: Boolean = false,
    val adMobReloadEnabled: Boolean = false,
    val adLoadingType: SegmentMode = SegmentMode.SEQUENTIAL,
    val primaryProvider: AdNetwork = AdNetwork.Null,
    val secondaryProvider: AdNetwork = AdNetwork.Null,
)

/** The contents of the debug panels' buttons. */
class AdsDebugButtonColors private constructor() {
    val expandLabel: @Composable RowScope.() -> Unit = { Text("Ads SDK config") }
    val refreshLabel: @Composable RowScope.() -> Unit = { Text("Open Applovin mediation debugger") }
    val clearLabel: @Composable RowScope.() -> Unit = { Text("Open Applovin creative debugger") }
    val resetLabel: @Composable RowScope.() -> Unit = { Text("Reset") }
    val loadedInfoLabel: @Composable RowScope.() -> Unit = { Text("Share logs") }

    companion object {
        val instance = AdsDebugButtonColors()
    }
}

/** The labels of the config dialog's fields. */
class LabelSet private constructor() {
    fun firstLabel(): @Composable () -> Unit = { Text("Preload amount") }
    fun secondLabel(): @Composable () -> Unit = { Text("Fail threshold") }
    fun thirdLabel(): @Composable () -> Unit = { Text("Backfill delay") }
    fun fourthLabel(): @Composable () -> Unit = { Text("Initial backfill delay") }
    fun adMobLabel(): @Composable () -> Unit = { Text("AdMob reload value") }

    companion object {
        val default = LabelSet()
    }
}

fun MutableState<Boolean>.readBooleanState(): Boolean = value

fun MutableState<Boolean>.writeBooleanState(value: Boolean) {
    this.value = value
}

@Composable
fun AdsDebugSelectionContent(state: AdsDebugState) {
    Text(text = state.logs, modifier = Modifier.verticalScroll(rememberScrollState()).padding(10.dp))
}

/** One item per name; picking one hands on its index and closes the menu. */
@Composable
fun ColumnScope.AdProviderMenuContent(items: List<String>, onSelect: (Int) -> Unit, expanded: MutableState<Boolean>) {
    items.forEachIndexed { index, name ->
        DropdownMenuItem(text = { Text(name) }, onClick = {
            onSelect(index)
            expanded.writeBooleanState(false)
        })
    }
}

@Composable
fun ColumnScope.ModeDropdownContent(modes: List<SegmentMode>, onModeSelected: (SegmentMode) -> Unit, menuExpanded: MutableState<Boolean>) {
    AdProviderMenuContent(modes.map { it.name }, { onModeSelected(modes[it]) }, menuExpanded)
}

/** The ads debug page: the ads SDK (aftercall) panel and the in-app ads panel, one tab each. */
@Composable
internal fun AdsDebugScreen(stateViewModel: StateViewModel, inAppViewModel: InAppAdsDebugViewModel) {
    val tab = remember { mutableStateOf(0) }
    Column {
        TabRow(selectedTabIndex = tab.value) {
            listOf("Ads SDK", "In-app ads").forEachIndexed { index, title ->
                Tab(selected = tab.value == index, onClick = { tab.value = index }, text = { Text(title) })
            }
        }
        if (tab.value == 0) showAdsDebugScreen(stateViewModel) else InAppAdsDebugPanel(inAppViewModel)
    }
}

/**
 * The in-app ads panel: the ad unit ids and fill flags of the network picked, the providers, the
 * config dialog, the debuggers, reset and the in-app ads debug log.
 */
@Composable
internal fun InAppAdsDebugPanel(viewModel: InAppAdsDebugViewModel) {
    val state = viewModel.state.collectAsStateWithLifecycle().value
    val onAction = viewModel::dispatch
    val network = remember { mutableStateOf(viewModel.networkOptions.first()) }
    val dialogShown = remember { mutableStateOf(false) }
    val labels = AdsDebugButtonColors.instance
    Column(modifier = Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState())) {
        AdProviderCard("Network", network.value.displayedName, viewModel.networkOptions.map { it.displayedName }) {
            network.value = viewModel.networkOptions[it]
        }
        Column(modifier = Modifier.heightIn(max = 400.dp)) {
            when (network.value) {
                AdNetwork2.APPLOVIN -> NativeMrecBannerSelectionContent("Applovin",
                    state.region, state.scrollEnabled, { onAction(DebugAction.RegionChanged(it)) }, { onAction(DebugAction.ScrollEnabledChanged(it)) },
                    state.cursor, state.mrecEnabled, { onAction(DebugAction.CursorChanged(it)) }, { onAction(DebugAction.MrecEnabledChanged(it)) },
                    state.searchQuery, state.dismissEnabled, { onAction(DebugAction.SearchQueryChanged(it)) }, { onAction(DebugAction.DismissEnabledChanged(it)) },
                ).Content(this)
                AdNetwork2.GAM -> NativeMrecBannerSelectionContent("Gam",
                    state.theme, state.limitEnabled, { onAction(DebugAction.ThemeChanged(it)) }, { onAction(DebugAction.LimitEnabledChanged(it)) },
                    state.debugMode, state.creativeLabelEnabled, { onAction(DebugAction.DebugModeChanged(it)) }, { onAction(DebugAction.CreativeLabelEnabledChanged(it)) },
                    state.filter, state.filterEnabled, { onAction(DebugAction.FilterChanged(it)) }, { onAction(DebugAction.FilterEnabledChanged(it)) },
                ).Content(this)
                AdNetwork2.ADMOB -> AdmobProviderSelectionContent("AdMob",
                    state.environment, state.adMobEnabled, { onAction(DebugAction.EnvironmentChanged(it)) }, { onAction(DebugAction.AdMobEnabledChanged(it)) },
                    state.selection, state.adFormatEnabled, { onAction(DebugAction.SelectionChanged(it)) }, { onAction(DebugAction.AdFormatEnabledChanged(it)) },
                ).Content(this)
                AdNetwork2.APP_OPEN -> AdUnitIdRow("AdMob App open", state.tag, state.flagEnabled,
                    { onAction(DebugAction.TagChanged(it)) }, { onAction(DebugAction.FlagEnabledChanged(it)) })
                AdNetwork2.INTERSTITIAL -> {
                    AdUnitIdRow("Applovin Interstitial", state.network, state.focusEnabled,
                        { onAction(DebugAction.NetworkChanged(it)) }, { onAction(DebugAction.FocusEnabledChanged(it)) })
                    AdUnitIdRow("Gam Interstitial", state.sessionOverride, state.pagingEnabled,
                        { onAction(DebugAction.SessionOverrideChanged(it)) }, { onAction(DebugAction.PagingEnabledChanged(it)) })
                }
            }
        }
        val providers = viewModel.adUnitOptions.map { it.displayedName }
        AdProviderCard("Primary provider", state.providerSetting.displayedName, providers) {
            onAction(DebugAction.ProviderSettingChanged(viewModel.adUnitOptions[it]))
        }
        AdProviderCard("Secondary provider", state.advancedProvider.displayedName, providers) {
            onAction(DebugAction.AdvancedProviderChanged(viewModel.adUnitOptions[it]))
        }
        listOf(
            labels.expandLabel to { dialogShown.value = true },
            labels.refreshLabel to { onAction(DebugAction.OpenApplovinDebug) },
            labels.clearLabel to { onAction(DebugAction.OpenApplovinCreativeDebug) },
            labels.resetLabel to { onAction(DebugAction.Reset) },
            labels.loadedInfoLabel to { onAction(DebugAction.ShareLogs(state.session)) },
        ).forEach { (label, onClick) ->
            Button(onClick = onClick, modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp).fillMaxWidth(), content = label)
        }
        Card(
            modifier = Modifier.fillMaxWidth().height(500.dp).padding(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        ) {
            SelectionContainer { AdsDebugSelectionContent(AdsDebugState(logs = state.session)) }
        }
        if (dialogShown.value) {
            AdsSdkConfigDialog(
                preloadAmount = state.count,
                failThreshold = state.status,
                backFillDelay = state.limit,
                initialBackFillDelay = state.timeout,
                isPreloadEnabled = state.toggleOption,
                isPremium = state.cacheEnabled,
                adLoadingTypeList = viewModel.creativeOptions,
                selectedAdLoadingType = state.logLevel,
                onPreloadAmountChanged = { onAction(DebugAction.CountChanged(it)) },
                onFailThresholdChanged = { onAction(DebugAction.StatusChanged(it)) },
                onBackFillDelayChanged = { onAction(DebugAction.LimitChanged(it)) },
                onInitialBackFillDelayChanged = { onAction(DebugAction.TimeoutChanged(it)) },
                onIsPreloadEnabledToggle = { onAction(DebugAction.ToggleOptionChanged(it)) },
                onPremiumToggle = { onAction(DebugAction.CacheEnabledChanged(it)) },
                onAdLoadingTypeChanged = { onAction(DebugAction.LogLevelChanged(it)) },
                onDismissRequest = { dialogShown.value = false },
            )
        }
    }
}
