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
 * The screen actions arrive as callbacks, so dispatch hands those actions out instead of changing
 * state or writing the repository.
 */
class StateViewModel(
    private val repository: AdConfig2,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit,
) : ViewModel(), ViewModelProvider.Factory {

    /**
     * Holds every field except adKeyText. Each setter replaces the whole value with a copy, so
     * collectors always receive a new instance.
     */
    private val mutableState = MutableStateFlow(AdsDebugState())

    // The ad key text always comes from the repository's live flow.
    val uiState: StateFlow<AdsDebugState> = mutableState
        .combine(repository.observeAdKey()) { state, adKey ->
            state.copy(logs = adKey)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = AdsDebugState(),
        )

    /**
     * Read once at construction, so later changes in the repository do not show up in this list.
     */
    val adProviders: List<AdNetwork> = repository.getAdTypes()

    val adFormats: List<SegmentMode> = repository.getNetworkTypes()

    /**
     * Runs before any collector exists, so the first state a collector sees already holds the
     * stored settings rather than the defaults.
     */
    init {
        loadInitialState()
    }

    /**
     * In each setter branch, also runs the repository write after the local state has been
     * updated. If the write throws, the state change has already happened.
     */
    fun onAction(actions: SettingValue) {
        // AdConfig2's names do not tell its values: each field is saved with the setter of the
        // value that its getter in loadInitialState reads back.
        when (actions) {
            is SettingValue.FillAnimatedFlag -> setApplovinNativeFill(actions.shouldFill).also { repository.setApplovinMrecShouldFill(actions.shouldFill) }
            is SettingValue.FillCachedFlag -> setApplovinMrecFill(actions.shouldFill).also { repository.setShouldFill(actions.shouldFill) }
            is SettingValue.FillActiveFlag -> setAmazonFill(actions.shouldFill).also { repository.setNetworkShouldFill(actions.shouldFill) }
            is SettingValue.FillBorderedFlag -> setGamNativeFill(actions.shouldFill).also { repository.setApplovinNativeShouldFill(actions.shouldFill) }
            is SettingValue.FillClippedFlag -> setGamMrecFill(actions.shouldFill).also { repository.setGamShouldFill(actions.shouldFill) }
            is SettingValue.FillRequiredFlag -> setAdMobNativeFill(actions.shouldFill).also { repository.setGamMrecShouldFill(actions.shouldFill) }
            is SettingValue.FillEnabledFlag -> setAdMobDynamicFill(actions.shouldFill).also { repository.setInterstitialShouldFill(actions.shouldFill) }
            is SettingValue.FillVisibleFlag -> setAdMobMrecFill(actions.shouldFill).also { repository.setAdMobNativeShouldFill(actions.shouldFill) }
            is SettingValue.LabelKeyConfig -> setApplovinNativeKey(actions.keyValue).also { repository.setAdMobNativeKey(actions.keyValue) }
            is SettingValue.TextKeyConfig -> setApplovinMrecKey(actions.keyValue).also { repository.setMrecKey(actions.keyValue) }
            is SettingValue.IdKeyConfig -> setAmazonSlotId(actions.idValue).also { repository.setReloadKey(actions.idValue) }
            is SettingValue.KeyOption -> setGamNativeKey(actions.keyValue).also { repository.setAdKey(actions.keyValue) }
            is SettingValue.NamedKeyConfig -> setGamMrecKey(actions.keyValue).also { repository.setGamMrecKey(actions.keyValue) }
            is SettingValue.TokenKeyConfig -> setAdMobNativeKey(actions.keyValue).also { repository.setAmazonSlotId(actions.keyValue) }
            is SettingValue.StringKeyConfig -> setAdMobDynamicKey(actions.keyValue).also { repository.setAdMobDynamicKey(actions.keyValue) }
            is SettingValue.NameKeyConfig -> setAdMobMrecKey(actions.keyValue).also { repository.setAdMobMrecKey(actions.keyValue) }
            // The reset must run before the reload. In the other order, the stored values from
            // before the reset would be copied back into the state.
            SettingValue.NoneOption -> {
                repository.resetAdSettings()
                loadInitialState()
            }
            // These branches only invoke callbacks and leave both the state and the repository
            // unchanged.
            SettingValue.ProviderNone -> onOpenApplovinDebug()
            is SettingValue.LogsValue -> onShareLogs(actions.logs)
            is SettingValue.ProviderTypeValue -> setSelectedProvider(actions.typeValue).also { repository.setPrimaryAdType(actions.typeValue) }
            is SettingValue.ProviderTypeSetting -> setAdProvider(actions.typeValue).also { repository.setSecondaryAdType(actions.typeValue) }
            SettingValue.DefaultOption -> onOpenApplovinCreativeDebug()
            is SettingValue.TypeConfig -> setAdFormat(actions.type).also { repository.setNetworkType(actions.type) }
            is SettingValue.ValueOption -> setLogText(actions.value).also { repository.setGamKey(actions.value) }
            is SettingValue.StringValue -> setVersionName(actions.value).also { repository.setApplovinNativeKey(actions.value) }
            is SettingValue.ContentValue -> setSecondaryLabel(actions.value).also { repository.setApplovinMrecKey(actions.value) }
            is SettingValue.PreloadFlag -> setPreloadEnabled(actions.shouldPreload).also { repository.setAdMobReloadEnabled(actions.shouldPreload) }
            is SettingValue.AdMobReloadFlag -> setAdMobReloadEnabled(actions.isAdMobReloadEnabled).also { repository.setPreloadEnabled(actions.isAdMobReloadEnabled) }
            is SettingValue.ValueParam -> setDebugToken(actions.value).also { repository.setNetworkKey(actions.value) }
            is SettingValue.TextValue -> setScreenTitle(actions.value).also { repository.setInterstitialKey(actions.value) }
        }
    }

    // Copies every stored setting from the repository into the local state.
    private fun loadInitialState() {
        // Each setter emits on its own. When this runs from a reset while collectors are active,
        // they may briefly see a mix of old and reloaded fields, because StateFlow can skip
        // intermediate values but does not batch them. adKeyText is not set here because uiState
        // always overwrites it from the repository flow.
        setScreenTitle(repository.getInterstitialKey())
        setVersionName(repository.getApplovinNativeKey())
        setLogText(repository.getGamKey())
        setSecondaryLabel(repository.getApplovinMrecKey())
        setPreloadEnabled(repository.isAdMobReloadEnabled)
        setAdMobReloadEnabled(repository.isFallbackEnabled)
        setDebugToken(repository.getBannerKey())
        setAdFormat(repository.getNetworkType())
        setApplovinNativeKey(repository.getAdMobNativeKey())
        setApplovinMrecKey(repository.getMrecKey())
        setAmazonSlotId(repository.getAdMobBannerKey())
        setGamNativeKey(repository.getGamBannerKey())
        setGamMrecKey(repository.getBackupKey())
        setAdMobNativeKey(repository.getAmazonSlotId())
        setAdMobDynamicKey(repository.getAdUnitId())
        setAdMobMrecKey(repository.getFallbackAdKey())
        setApplovinNativeFill(repository.hasAdMobDynamicKey())
        setApplovinMrecFill(repository.isShouldFill)
        setAmazonFill(repository.isAdsEnabled)
        setGamNativeFill(repository.isCacheEnabled)
        setGamMrecFill(repository.isGamMrecEnabled())
        setAdMobNativeFill(repository.hasAdMobMrecKey())
        setAdMobDynamicFill(repository.isAutoRefreshEnabled)
        setAdMobMrecFill(repository.isBackupEnabled)
        // PRIMARY loads into selectedProvider and SECONDARY loads into adProviderType.
        setSelectedProvider(repository.getAdTypeFor(ButtonVariant.PRIMARY))
        setAdProvider(repository.getAdTypeFor(ButtonVariant.SECONDARY))
    }

    /**
     * Setters are private, so state changes only through dispatch or loadInitialState.
     */
    private fun setScreenTitle(value: String) {
        mutableState.value = mutableState.value.copy(screenTitle = value)
    }

    private fun setVersionName(value: String) {
        mutableState.value = mutableState.value.copy(versionName = value)
    }

    private fun setLogText(value: String) {
        mutableState.value = mutableState.value.copy(logText = value)
    }

    private fun setSecondaryLabel(value: String) {
        mutableState.value = mutableState.value.copy(secondaryLabel = value)
    }

    private fun setDebugToken(value: String) {
        mutableState.value = mutableState.value.copy(debugToken = value)
    }

    private fun setApplovinNativeKey(value: String) {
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
        mutableState.value = mutableState.value.copy(preloadEnabled = value)
    }

    private fun setAdMobReloadEnabled(value: Boolean) {
        mutableState.value = mutableState.value.copy(adMobReloadEnabled = value)
    }

    private fun setAdFormat(value: SegmentMode) {
        mutableState.value = mutableState.value.copy(adLoadingType = value)
    }

    private fun setSelectedProvider(value: AdNetwork) {
        mutableState.value = mutableState.value.copy(primaryProvider = value)
    }

    private fun setAdProvider(value: AdNetwork) {
        mutableState.value = mutableState.value.copy(secondaryProvider = value)
    }
}
