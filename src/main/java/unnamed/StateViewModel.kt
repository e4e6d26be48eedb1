/*
 * Backs an ads debug settings screen: it copies settings stored in AdsSdkDebugRepository into a
 * local state flow and writes each user change back to that repository. onAction receives every
 * SettingValue. For a setting, it updates the matching field through a private setter and then
 * passes the same value to the repository. For the open and share actions, it only calls the
 * constructor callbacks. loadInitialState fills the local state from the repository at
 * construction and again after Reset, and uiState merges that state with the repository's log flow
 * into one AdsDebugState for the screen.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The three callbacks are only invoked from onAction and are never kept in state. The repository
 * is read by loadInitialState and written by almost every onAction branch.
 */
class StateViewModel(
    private val repository: AdsSdkDebugRepository,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit,
) : ViewModel(), ViewModelProvider.Factory {

    /**
     * Holds every field except logs. Each setter replaces the whole value with a copy, so
     * collectors always receive a new instance.
     */
    private val mutableState = MutableStateFlow(AdsDebugState())

    // The logs always come from the repository's live flow.
    val uiState: StateFlow<AdsDebugState> = mutableState
        .combine(repository.observeDebugLog()) { state, logs ->
            state.copy(logs = logs)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = AdsDebugState(),
        )

    /**
     * Read once while the object is built. Neither Reset nor any action reads this list again, so
     * it keeps its first value for the life of the object.
     */
    val adProviders: List<AdNetwork> = repository.getAdTypes()

    /**
     * Like adProviders, this is fixed at construction. The currently chosen entry is held
     * separately in the state's adLoadingType field.
     */
    val adLoadingTypes: List<SegmentMode> = repository.getAdLoadingTypes()

    /**
     * Property initializers and init blocks run in declaration order. This block must stay below
     * mutableState, or the setters called by loadInitialState would reach a flow that is not yet
     * initialized.
     */
    init {
        loadInitialState()
    }

    /**
     * Each setting branch updates local state first and then the repository through also, whose
     * lambda ignores the setter's Unit result. For example, AmazonFill(true) makes a copy with
     * amazonFill = true and then calls repository.setAmazonShouldFill(true).
     */
    fun onAction(action: SettingValue) {
        when (action) {
            is SettingValue.ApplovinNativeFill -> setApplovinNativeFill(action.shouldFill).also { repository.setApplovinNativeShouldFill(action.shouldFill) }
            is SettingValue.ApplovinMrecFill -> setApplovinMrecFill(action.shouldFill).also { repository.setApplovinMrecShouldFill(action.shouldFill) }
            is SettingValue.AmazonFill -> setAmazonFill(action.shouldFill).also { repository.setAmazonShouldFill(action.shouldFill) }
            is SettingValue.GamNativeFill -> setGamNativeFill(action.shouldFill).also { repository.setGamNativeShouldFill(action.shouldFill) }
            is SettingValue.GamMrecFill -> setGamMrecFill(action.shouldFill).also { repository.setGamMrecShouldFill(action.shouldFill) }
            is SettingValue.AdMobNativeFill -> setAdMobNativeFill(action.shouldFill).also { repository.setAdMobNativeShouldFill(action.shouldFill) }
            is SettingValue.AdMobDynamicFill -> setAdMobDynamicFill(action.shouldFill).also { repository.setAdMobDynamicShouldFill(action.shouldFill) }
            is SettingValue.AdMobMrecFill -> setAdMobMrecFill(action.shouldFill).also { repository.setAdMobMrecShouldFill(action.shouldFill) }
            is SettingValue.ApplovinNativeKey -> setApplovinNativeKey(action.keyValue).also { repository.setApplovinNativeKey(action.keyValue) }
            is SettingValue.ApplovinMrecKey -> setApplovinMrecKey(action.keyValue).also { repository.setApplovinMrecKey(action.keyValue) }
            is SettingValue.AmazonSlotId -> setAmazonSlotId(action.idValue).also { repository.setAmazonSlotId(action.idValue) }
            is SettingValue.GamNativeKey -> setGamNativeKey(action.keyValue).also { repository.setGamNativeKey(action.keyValue) }
            is SettingValue.GamMrecKey -> setGamMrecKey(action.keyValue).also { repository.setGamMrecKey(action.keyValue) }
            is SettingValue.AdMobNativeKey -> setAdMobNativeKey(action.keyValue).also { repository.setAdMobNativeKey(action.keyValue) }
            is SettingValue.AdMobDynamicKey -> setAdMobDynamicKey(action.keyValue).also { repository.setAdMobDynamicKey(action.keyValue) }
            is SettingValue.AdMobMrecKey -> setAdMobMrecKey(action.keyValue).also { repository.setAdMobMrecKey(action.keyValue) }
            // Reset never edits local fields directly. It relies on loadInitialState to read every
            // field back from the repository.
            SettingValue.Reset -> {
                // This must run before the reload so the getters return the reset values. In the
                // reverse order, the screen would keep showing the old settings.
                repository.resetAdSettings()
                loadInitialState()
            }
            // Navigation and sharing only call their callbacks. State and repository stay
            // unchanged.
            SettingValue.OpenApplovinDebug -> onOpenApplovinDebug()
            is SettingValue.ShareLogs -> onShareLogs(action.logs)
            is SettingValue.PrimaryProvider -> setPrimaryProvider(action.typeValue).also { repository.setPrimaryAdType(action.typeValue) }
            is SettingValue.SecondaryProvider -> setSecondaryProvider(action.typeValue).also { repository.setSecondaryAdType(action.typeValue) }
            // In the branches after this one, BackFillDelay, FailThreshold, InitialBackFillDelay,
            // AdMobReloadValue and PreloadAmount are stored in logText, versionName,
            // secondaryLabel, debugToken and screenTitle. This is the same pairing
            // loadInitialState uses, so a reset and a user edit fill the same fields.
            SettingValue.OpenApplovinCreativeDebug -> onOpenApplovinCreativeDebug()
            is SettingValue.AdLoadingType -> setAdLoadingType(action.type).also { repository.setAdLoadingType(action.type) }
            is SettingValue.BackFillDelay -> setLogText(action.value).also { repository.setBackFillDelay(action.value) }
            is SettingValue.FailThreshold -> setVersionName(action.value).also { repository.setFailThreshold(action.value) }
            is SettingValue.InitialBackFillDelay -> setSecondaryLabel(action.value).also { repository.setInitialBackFillDelay(action.value) }
            is SettingValue.PreloadFlag -> setPreloadEnabled(action.shouldPreload).also { repository.setPreloadEnabled(action.shouldPreload) }
            is SettingValue.AdMobReloadFlag -> setAdMobReloadEnabled(action.isAdMobReloadEnabled).also { repository.setAdMobReloadEnabled(action.isAdMobReloadEnabled) }
            is SettingValue.AdMobReloadValue -> setDebugToken(action.value).also { repository.setAdMobReloadValue(action.value) }
            is SettingValue.PreloadAmount -> setScreenTitle(action.value).also { repository.setPreloadAmount(action.value) }
        }
    }

    // Copies every stored setting from the repository into the local state.
    private fun loadInitialState() {
        // Each setter emits on its own. When this runs from a reset while collectors are active,
        // they may briefly see a mix of old and reloaded fields, because StateFlow can skip
        // intermediate values but does not batch them. logs is not set here because uiState
        // always overwrites it from the repository flow.
        setScreenTitle(repository.getPreloadAmount())
        // repository.getFailThreshold() goes into versionName, matching the FailThreshold branch
        // of onAction.
        setVersionName(repository.getFailThreshold())
        setLogText(repository.getBackFillDelay())
        setSecondaryLabel(repository.getInitialBackFillDelay())
        setPreloadEnabled(repository.isPreloadEnabled)
        setAdMobReloadEnabled(repository.isAdMobReloadEnabled)
        setDebugToken(repository.getAdMobReloadValue())
        // This restores only the selected loading type. The adLoadingTypes list of choices is left
        // as it was at construction.
        setAdLoadingType(repository.getAdLoadingType())
        setApplovinNativeKey(repository.getApplovinNativeKey())
        setApplovinMrecKey(repository.getApplovinMrecKey())
        setAmazonSlotId(repository.getAmazonSlotId())
        setGamNativeKey(repository.getGamNativeKey())
        setGamMrecKey(repository.getGamMrecKey())
        setAdMobNativeKey(repository.getAdMobNativeKey())
        setAdMobDynamicKey(repository.getAdMobDynamicKey())
        setAdMobMrecKey(repository.getAdMobMrecKey())
        // The eight fill flags are loaded after all the keys and slot id, in a fixed order.
        setApplovinNativeFill(repository.isApplovinNativeShouldFill())
        setApplovinMrecFill(repository.isApplovinMrecShouldFill)
        setAmazonFill(repository.isAmazonShouldFill)
        setGamNativeFill(repository.isGamNativeShouldFill)
        setGamMrecFill(repository.isGamMrecShouldFill())
        setAdMobNativeFill(repository.isAdMobNativeShouldFill())
        setAdMobDynamicFill(repository.isAdMobDynamicShouldFill)
        setAdMobMrecFill(repository.isAdMobMrecShouldFill)
        // PRIMARY loads into primaryProvider and SECONDARY loads into secondaryProvider.
        setPrimaryProvider(repository.getAdTypeFor(ButtonVariant.PRIMARY))
        setSecondaryProvider(repository.getAdTypeFor(ButtonVariant.SECONDARY))
    }

    /**
     * Setters are private, so state changes only through onAction or loadInitialState.
     */
    private fun setScreenTitle(value: String) {
        // screenTitle holds the preload amount string, both after loading and after a
        // PreloadAmount action.
        mutableState.value = mutableState.value.copy(screenTitle = value)
    }

    private fun setVersionName(value: String) {
        // versionName holds the fail threshold string.
        mutableState.value = mutableState.value.copy(versionName = value)
    }

    private fun setLogText(value: String) {
        // logText holds the back-fill delay string. It is separate from logs, which uiState fills
        // from the repository flow.
        mutableState.value = mutableState.value.copy(logText = value)
    }

    private fun setSecondaryLabel(value: String) {
        // secondaryLabel holds the initial back-fill delay string.
        mutableState.value = mutableState.value.copy(secondaryLabel = value)
    }

    private fun setDebugToken(value: String) {
        // debugToken holds the AdMob reload value string.
        mutableState.value = mutableState.value.copy(debugToken = value)
    }

    private fun setApplovinNativeKey(value: String) {
        // Key and slot id setters store the string exactly as given. An empty string is kept as is
        // and is not replaced by a default here.
        mutableState.value = mutableState.value.copy(applovinNativeKey = value)
    }

    private fun setApplovinMrecKey(value: String) {
        mutableState.value = mutableState.value.copy(applovinMrecKey = value)
    }

    private fun setAmazonSlotId(value: String) {
        mutableState.value = mutableState.value.copy(amazonSlotId = value)
    }

    private fun setAdMobNativeKey(value: String) {
        mutableState.value = mutableState.value.copy(adMobNativeKey = value)
    }

    private fun setAdMobDynamicKey(value: String) {
        mutableState.value = mutableState.value.copy(adMobDynamicKey = value)
    }

    private fun setAdMobMrecKey(value: String) {
        mutableState.value = mutableState.value.copy(adMobMrecKey = value)
    }

    private fun setGamNativeKey(value: String) {
        mutableState.value = mutableState.value.copy(gamNativeKey = value)
    }

    private fun setGamMrecKey(value: String) {
        mutableState.value = mutableState.value.copy(gamMrecKey = value)
    }

    private fun setApplovinNativeFill(value: Boolean) {
        // StateFlow compares values with equals. Sending a flag that already matches the current
        // state emits nothing to collectors, though onAction still writes it to the repository.
        mutableState.value = mutableState.value.copy(applovinNativeFill = value)
    }

    private fun setApplovinMrecFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(applovinMrecFill = value)
    }

    private fun setAmazonFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(amazonFill = value)
    }

    private fun setAdMobNativeFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(adMobNativeFill = value)
    }

    private fun setAdMobDynamicFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(adMobDynamicFill = value)
    }

    private fun setGamNativeFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(gamNativeFill = value)
    }

    private fun setGamMrecFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(gamMrecFill = value)
    }

    private fun setAdMobMrecFill(value: Boolean) {
        mutableState.value = mutableState.value.copy(adMobMrecFill = value)
    }

    private fun setPreloadEnabled(value: Boolean) {
        // preloadEnabled only mirrors the flag. The preload amount is kept separately in
        // screenTitle.
        mutableState.value = mutableState.value.copy(preloadEnabled = value)
    }

    private fun setAdMobReloadEnabled(value: Boolean) {
        mutableState.value = mutableState.value.copy(adMobReloadEnabled = value)
    }

    private fun setAdLoadingType(value: SegmentMode) {
        // The value is stored without checking that it appears in adLoadingTypes.
        mutableState.value = mutableState.value.copy(adLoadingType = value)
    }

    private fun setPrimaryProvider(value: AdNetwork) {
        // The primary and secondary providers are set independently, so choosing one never changes
        // the other.
        mutableState.value = mutableState.value.copy(primaryProvider = value)
    }

    private fun setSecondaryProvider(value: AdNetwork) {
        // Set from ButtonVariant.SECONDARY on load and from the SecondaryProvider action
        // afterwards.
        mutableState.value = mutableState.value.copy(secondaryProvider = value)
    }
}
