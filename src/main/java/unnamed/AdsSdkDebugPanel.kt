/*
 * Builds a Compose debug screen for ad settings. showAdsDebugScreen collects the view model's
 * uiState with lifecycle awareness and hands it to renderAdsDebugPanel, together with the provider
 * list, the loading-type list and the onAction callback. The panel never changes settings itself.
 * Each edit becomes a SettingValue sent through onAction, so new values appear only after the view
 * model updates uiState and the screen recomposes. The only local state is one remembered flag
 * that shows or hides the config dialog, changed through small private helpers.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry point that ties the panel to a StateViewModel; collection stops while the lifecycle is
 * below started and resumes with the latest value.
 */
@Composable
fun showAdsDebugScreen(viewModel: StateViewModel) {
    // currentAdsState reads the collected State during composition, so this composable recomposes
    // on every new uiState emission.
    renderAdsDebugPanel(
        state = currentAdsState(viewModel.uiState.collectAsStateWithLifecycle()),
        listOfAdProviderTypes = viewModel.adProviders,
        listOfAdLoadingTypes = viewModel.adLoadingTypes,
        onAction = viewModel::onAction,
    )
}

/**
 * Takes its data as plain parameters and reports every user change through onAction. A change
 * shows on screen only when the caller passes a new state back in.
 */
@Composable
fun renderAdsDebugPanel(
    state: AdsDebugState,
    listOfAdProviderTypes: List<AdNetwork>,
    listOfAdLoadingTypes: List<SegmentMode>,
    onAction: (SettingValue) -> Unit,
) {
    // Controls whether the SDK config dialog is shown
    val detailsExpanded = remember { mutableStateOf(false) }
    // Supplies the content slots for the five buttons below, read from
    // AdsDebugButtonColors.instance on each composition.
    val buttonLabels = AdsDebugButtonColors.instance

    // verticalScroll lets the content, which includes a fixed 500dp card, grow past the screen
    // height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 5.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = "Ad Keys", modifier = Modifier.padding(10.dp), fontWeight = FontWeight.Bold)
                // Each row pairs a key with a fill flag and wraps a new value in the matching
                // SettingValue. For example, a new key in this row sends ApplovinNativeKey(value),
                // and toggling its flag sends ApplovinNativeFill(value).
                AdUnitIdRow(
                    title = "Applovin Native",
                    adUnitId = state.applovinNativeKey,
                    adsSuccess = state.applovinNativeFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.ApplovinNativeKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.ApplovinNativeFill(value)) },
                )
                AdUnitIdRow(
                    title = "Applovin Mrec",
                    adUnitId = state.applovinMrecKey,
                    adsSuccess = state.applovinMrecFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.ApplovinMrecKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.ApplovinMrecFill(value)) },
                )
                // This row reads amazonSlotId and amazonFill and sends AmazonSlotId and
                // AmazonFill, despite its title.
                AdUnitIdRow(
                    title = "Applovin Amazon",
                    adUnitId = state.amazonSlotId,
                    adsSuccess = state.amazonFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.AmazonSlotId(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.AmazonFill(value)) },
                )
                AdUnitIdRow(
                    title = "GAM Native",
                    adUnitId = state.gamNativeKey,
                    adsSuccess = state.gamNativeFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.GamNativeKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.GamNativeFill(value)) },
                )
                AdUnitIdRow(
                    title = "GAM Mrec",
                    adUnitId = state.gamMrecKey,
                    adsSuccess = state.gamMrecFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.GamMrecKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.GamMrecFill(value)) },
                )
                AdUnitIdRow(
                    title = "AdMob Native",
                    adUnitId = state.adMobNativeKey,
                    adsSuccess = state.adMobNativeFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.AdMobNativeKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.AdMobNativeFill(value)) },
                )
                AdUnitIdRow(
                    title = "AdMob Dynamic",
                    adUnitId = state.adMobDynamicKey,
                    adsSuccess = state.adMobDynamicFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.AdMobDynamicKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.AdMobDynamicFill(value)) },
                )
                AdUnitIdRow(
                    title = "AdMob Mrec",
                    adUnitId = state.adMobMrecKey,
                    adsSuccess = state.adMobMrecFill,
                    onAdUnitIdChange = { value -> onAction(SettingValue.AdMobMrecKey(value)) },
                    onAdsSuccessChange = { value -> onAction(SettingValue.AdMobMrecFill(value)) },
                )
            }
        }

        // The card gets display names and reports back an index. emitProviderByIndex maps that
        // index into listOfAdProviderTypes, which only works because the names are a map of the
        // same list in the same order. With providers [A, B], index 1 sends PrimaryProvider(B).
        AdProviderCard(
            label = "Primary provider",
            selectedAdProviderName = state.primaryProvider.displayedName,
            listOfAdProviderTypes = listOfAdProviderTypes.map { it.displayedName },
            onAdProviderTypeChange = { index -> emitProviderByIndex(onAction, listOfAdProviderTypes, index) },
        )

        // Uses the same name mapping as the primary card but sends SecondaryProvider, so the two
        // selections are independent.
        AdProviderCard(
            label = "Secondary provider",
            selectedAdProviderName = state.secondaryProvider.displayedName,
            listOfAdProviderTypes = listOfAdProviderTypes.map { it.displayedName },
            onAdProviderTypeChange = { index -> emitSecondaryProviderByIndex(onAction, listOfAdProviderTypes, index) },
        )

        // Sets the dialog flag to true. The dialog block at the end of this column then composes
        // on the next recomposition.
        Button(
            onClick = { expandDetails(detailsExpanded) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
            content = buttonLabels.expandLabel,
        )

        // Sends OpenApplovinDebug and changes no local state.
        Button(
            onClick = { emitRefreshAction(onAction) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
            content = buttonLabels.refreshLabel,
        )

        // Sends OpenApplovinCreativeDebug.
        Button(
            onClick = { emitClearAction(onAction) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
            content = buttonLabels.clearLabel,
        )

        // Sends Reset. Any reset values reach this screen only through a later uiState emission.
        Button(
            onClick = { emitResetAction(onAction) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
            content = buttonLabels.resetLabel,
        )

        // The click lambda captures the state from the latest composition, so it shares the logs
        // as last rendered.
        Button(
            onClick = { emitLoadedAdInfo(onAction, state) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth(),
            content = buttonLabels.loadedInfoLabel,
        )

        // The card keeps a fixed 500dp height whatever its content, inside the scrolling column.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(start = 10.dp, end = 10.dp, top = 5.dp, bottom = 10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.LightGray),
        ) {
            // SelectionContainer makes the text rendered inside selectable, so it can be copied.
            SelectionContainer {
                AdsDebugSelectionContent(state = state)
            }
        }

        // The dialog exists only while the flag is true. Because onDismissRequest clears the flag,
        // dismissing removes it. Without that, the dialog would stay composed.
        if (isExpanded(detailsExpanded)) {
            // Fields are filled from state, and each callback goes through an emit helper to
            // onAction. For example, onPreloadAmountChanged sends PreloadAmount(value), and
            // onSubtitleChange sends AdMobReloadValue(value).
            AdsSdkConfigDialog(
                preloadAmount = state.screenTitle,
                failThreshold = state.versionName,
                backFillDelay = state.logText,
                initialBackFillDelay = state.secondaryLabel,
                debugEnabled = state.adMobReloadEnabled,
                isPreloadEnabled = state.preloadEnabled,
                subtitle = state.debugToken,
                adLoadingTypeList = listOfAdLoadingTypes,
                selectedAdLoadingType = state.adLoadingType,
                onPreloadAmountChanged = { value -> emitAdInfoText(onAction, value) },
                onFailThresholdChanged = { value -> emitStringValueText(onAction, value) },
                onBackFillDelayChanged = { value -> emitSearchText(onAction, value) },
                onInitialBackFillDelayChanged = { value -> emitAdTypeText(onAction, value) },
                onIsPreloadEnabledToggle = { value -> emitAdInfoFlag(onAction, value) },
                onDebugToggle = { value -> emitAdMobReloadFlag(onAction, value) },
                onSubtitleChange = { value -> emitAdKeyText(onAction, value) },
                onAdLoadingTypeChanged = { type -> emitAdLoadingType(onAction, type) },
                onDismissRequest = { closeDetails(detailsExpanded) },
            )
        }
    }
}

/**
 * Reading value here, inside composition, is what subscribes the caller to state changes.
 */
private fun currentAdsState(state: State<AdsDebugState>): AdsDebugState = state.value

/**
 * Reading the remembered flag during composition makes the if block recompose when it flips.
 */
private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

/**
 * The flag lives in a remember block, not rememberSaveable, so it survives recomposition but
 * resets to false when the panel leaves composition.
 */
private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun expandDetails(state: MutableState<Boolean>) {
    setExpanded(state, true)
}

private fun closeDetails(state: MutableState<Boolean>) {
    setExpanded(state, false)
}

/**
 * list[index] throws IndexOutOfBoundsException for an index outside 0 until list.size. Callers
 * must pass indexes from a names list mapped from this same list.
 */
private fun emitProviderByIndex(onAction: (SettingValue) -> Unit, list: List<AdNetwork>, index: Int) {
    onAction(SettingValue.PrimaryProvider(list[index]))
}

/**
 * Same index rule as emitProviderByIndex, but wraps the provider as SecondaryProvider.
 */
private fun emitSecondaryProviderByIndex(onAction: (SettingValue) -> Unit, list: List<AdNetwork>, index: Int) {
    onAction(SettingValue.SecondaryProvider(list[index]))
}

/**
 * Each button helper from here to emitResetAction sends one fixed action with no payload.
 */
private fun emitRefreshAction(onAction: (SettingValue) -> Unit) {
    onAction(SettingValue.OpenApplovinDebug)
}

private fun emitClearAction(onAction: (SettingValue) -> Unit) {
    onAction(SettingValue.OpenApplovinCreativeDebug)
}

private fun emitResetAction(onAction: (SettingValue) -> Unit) {
    onAction(SettingValue.Reset)
}

/**
 * Passes state.logs as held in the given state, with no filtering.
 */
private fun emitLoadedAdInfo(onAction: (SettingValue) -> Unit, state: AdsDebugState) {
    onAction(SettingValue.ShareLogs(state.logs))
}

/**
 * Text helpers forward the raw string unparsed. Nothing here checks that the text is a number or
 * non-empty.
 */
private fun emitAdInfoText(onAction: (SettingValue) -> Unit, text: String) {
    onAction(SettingValue.PreloadAmount(text))
}

/**
 * Forwards the second dialog field's text as FailThreshold.
 */
private fun emitStringValueText(onAction: (SettingValue) -> Unit, text: String) {
    onAction(SettingValue.FailThreshold(text))
}

/**
 * Forwards text as BackFillDelay.
 */
private fun emitSearchText(onAction: (SettingValue) -> Unit, text: String) {
    onAction(SettingValue.BackFillDelay(text))
}

/**
 * Forwards text as InitialBackFillDelay.
 */
private fun emitAdTypeText(onAction: (SettingValue) -> Unit, text: String) {
    onAction(SettingValue.InitialBackFillDelay(text))
}

/**
 * Forwards the toggle's new value as PreloadFlag. The switch shows it only after
 * state.preloadEnabled changes.
 */
private fun emitAdInfoFlag(onAction: (SettingValue) -> Unit, value: Boolean) {
    onAction(SettingValue.PreloadFlag(value))
}

/**
 * Forwards the debug toggle as AdMobReloadFlag. The dialog reads it back from
 * state.adMobReloadEnabled.
 */
private fun emitAdMobReloadFlag(onAction: (SettingValue) -> Unit, value: Boolean) {
    onAction(SettingValue.AdMobReloadFlag(value))
}

/**
 * Wraps the subtitle text as AdMobReloadValue.
 */
private fun emitAdKeyText(onAction: (SettingValue) -> Unit, text: String) {
    onAction(SettingValue.AdMobReloadValue(text))
}

/**
 * Sends the chosen SegmentMode unchanged. The dialog marks it selected once state.adLoadingType
 * reflects it.
 */
private fun emitAdLoadingType(onAction: (SettingValue) -> Unit, type: SegmentMode) {
    onAction(SettingValue.AdLoadingType(type))
}
