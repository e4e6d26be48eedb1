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

/** What the ads SDK panel shows; StateViewModel loads it from AdsSdkDebugRepository and the ads debug log. */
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
                InAppAdNetwork.APPLOVIN -> NativeMrecBannerSelectionContent("Applovin",
                    state.applovinNativeKey, state.applovinNativeFill, { onAction(DebugAction.ApplovinNativeKeyChanged(it)) }, { onAction(DebugAction.ApplovinNativeFillChanged(it)) },
                    state.applovinMrecKey, state.applovinMrecFill, { onAction(DebugAction.ApplovinMrecKeyChanged(it)) }, { onAction(DebugAction.ApplovinMrecFillChanged(it)) },
                    state.applovinBannerKey, state.applovinBannerFill, { onAction(DebugAction.ApplovinBannerKeyChanged(it)) }, { onAction(DebugAction.ApplovinBannerFillChanged(it)) },
                ).Content(this)
                InAppAdNetwork.GAM -> NativeMrecBannerSelectionContent("Gam",
                    state.gamNativeKey, state.gamNativeFill, { onAction(DebugAction.GamNativeKeyChanged(it)) }, { onAction(DebugAction.GamNativeFillChanged(it)) },
                    state.gamMrecKey, state.gamMrecFill, { onAction(DebugAction.GamMrecKeyChanged(it)) }, { onAction(DebugAction.GamMrecFillChanged(it)) },
                    state.gamBannerKey, state.gamBannerFill, { onAction(DebugAction.GamBannerKeyChanged(it)) }, { onAction(DebugAction.GamBannerFillChanged(it)) },
                ).Content(this)
                InAppAdNetwork.ADMOB -> AdmobProviderSelectionContent("AdMob",
                    state.adMobNativeKey, state.adMobNativeFill, { onAction(DebugAction.AdMobNativeKeyChanged(it)) }, { onAction(DebugAction.AdMobNativeFillChanged(it)) },
                    state.adMobSplashKey, state.adMobSplashFill, { onAction(DebugAction.AdMobSplashKeyChanged(it)) }, { onAction(DebugAction.AdMobSplashFillChanged(it)) },
                ).Content(this)
                InAppAdNetwork.APP_OPEN -> AdUnitIdRow("AdMob App open", state.appOpenKey, state.appOpenFill,
                    { onAction(DebugAction.AppOpenKeyChanged(it)) }, { onAction(DebugAction.AppOpenFillChanged(it)) })
                InAppAdNetwork.INTERSTITIAL -> {
                    AdUnitIdRow("Applovin Interstitial", state.applovinInterstitialKey, state.applovinInterstitialFill,
                        { onAction(DebugAction.ApplovinInterstitialKeyChanged(it)) }, { onAction(DebugAction.ApplovinInterstitialFillChanged(it)) })
                    AdUnitIdRow("Gam Interstitial", state.gamInterstitialKey, state.gamInterstitialFill,
                        { onAction(DebugAction.GamInterstitialKeyChanged(it)) }, { onAction(DebugAction.GamInterstitialFillChanged(it)) })
                }
            }
        }
        val providers = viewModel.providerOptions.map { it.displayedName }
        AdProviderCard("Primary provider", state.primaryProvider.displayedName, providers) {
            onAction(DebugAction.PrimaryProviderChanged(viewModel.providerOptions[it]))
        }
        AdProviderCard("Secondary provider", state.secondaryProvider.displayedName, providers) {
            onAction(DebugAction.SecondaryProviderChanged(viewModel.providerOptions[it]))
        }
        listOf(
            labels.expandLabel to { dialogShown.value = true },
            labels.refreshLabel to { onAction(DebugAction.OpenApplovinDebug) },
            labels.clearLabel to { onAction(DebugAction.OpenApplovinCreativeDebug) },
            labels.resetLabel to { onAction(DebugAction.Reset) },
            labels.loadedInfoLabel to { onAction(DebugAction.ShareLogs(state.logs)) },
        ).forEach { (label, onClick) ->
            Button(onClick = onClick, modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp).fillMaxWidth(), content = label)
        }
        Card(
            modifier = Modifier.fillMaxWidth().height(500.dp).padding(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        ) {
            SelectionContainer { AdsDebugSelectionContent(AdsDebugState(logs = state.logs)) }
        }
        if (dialogShown.value) {
            AdsSdkConfigDialog(
                preloadAmount = state.preloadAmount,
                failThreshold = state.failThreshold,
                backFillDelay = state.backFillDelay,
                initialBackFillDelay = state.initialBackFillDelay,
                isPreloadEnabled = state.preloadEnabled,
                isPremium = state.interstitialReloadEnabled,
                adLoadingTypeList = viewModel.adLoadingTypeOptions,
                selectedAdLoadingType = state.adLoadingType,
                onPreloadAmountChanged = { onAction(DebugAction.PreloadAmountChanged(it)) },
                onFailThresholdChanged = { onAction(DebugAction.FailThresholdChanged(it)) },
                onBackFillDelayChanged = { onAction(DebugAction.BackFillDelayChanged(it)) },
                onInitialBackFillDelayChanged = { onAction(DebugAction.InitialBackFillDelayChanged(it)) },
                onIsPreloadEnabledToggle = { onAction(DebugAction.PreloadEnabledChanged(it)) },
                onPremiumToggle = { onAction(DebugAction.InterstitialReloadEnabledChanged(it)) },
                onAdLoadingTypeChanged = { onAction(DebugAction.AdLoadingTypeChanged(it)) },
                onDismissRequest = { dialogShown.value = false },
            )
        }
    }
}
