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
            state.copy(adKeyText = adKey)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = AdsDebugState(),
        )

    /**
     * Read once at construction, so later changes in the repository do not show up in this list.
     */
    val adProviders: List<AdNetwork> = repository.availableAdProviders

    val adFormats: List<SegmentMode> = repository.availableAdFormats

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
    fun dispatch(actions: DenyValue) {
        when (actions) {
            is DenyValue.PaymentValue -> setApplovinNativeFill(actions.shouldFill).also { repository.applovinMrecShouldFill = actions.shouldFill }
            is DenyValue.AffordValue -> setApplovinMrecFill(actions.shouldFill).also { repository.gamShouldFill = actions.shouldFill }
            is DenyValue.NetworkAvailableValue -> setAmazonFill(actions.is_covered).also { repository.networkShouldFill = actions.is_covered }
            is DenyValue.NinkValue -> setGamNativeFill(actions.shouldFill).also { repository.applovinNativeShouldFill = actions.shouldFill }
            is DenyValue.Value -> setGamMrecFill(actions.is_covered).also { repository.isShouldFill = actions.is_covered }
            is DenyValue.AffordableValue -> setAdMobNativeFill(actions.shouldFill).also { repository.gamMrecShouldFill = actions.shouldFill }
            is DenyValue.CurrencyValue -> setAdMobDynamicFill(actions.shouldFill).also { repository.interstitialShouldFill = actions.shouldFill }
            is DenyValue.NoNetworkValue -> setAdMobMrecFill(actions.shouldFill).also { repository.adMobNativeShouldFill = actions.shouldFill }
            is DenyValue.OfferValue -> setApplovinNativeKey(actions.debugKey).also { repository.applovinNativeKey = actions.debugKey }
            is DenyValue.GooseValue -> setApplovinMrecKey(actions.debugKey).also { repository.applovinMrecKey = actions.debugKey }
            is DenyValue.Format -> setAmazonSlotId(actions.format).also { repository.amazonSlotId = actions.format }
            is DenyValue.UnderValue -> setGamNativeKey(actions.key).also { repository.gamKey = actions.key }
            is DenyValue.GmsValue -> setGamMrecKey(actions.debugKey).also { repository.gamMrecKey = actions.debugKey }
            is DenyValue.OutOfValue -> setAdMobNativeKey(actions.debugKey).also { repository.adMobNativeKey = actions.debugKey }
            is DenyValue.AirlineValue -> setAdMobDynamicKey(actions.debugKey).also { repository.adMobDynamicKey = actions.debugKey }
            is DenyValue.YuanValue -> setAdMobMrecKey(actions.debugKey).also { repository.adMobMrecKey = actions.debugKey }
            // The reset must run before the reload. In the other order, the stored values from
            // before the reset would be copied back into the state.
            DenyValue.AirlineSettings -> {
                repository.resetAdSettings()
                loadInitialState()
            }
            // These branches only invoke callbacks and leave both the state and the repository
            // unchanged.
            DenyValue.RegStatus -> onOpenApplovinDebug()
            is DenyValue.ResponseOption -> onShareLogs(actions.option)
            is DenyValue.SearchKey -> setSelectedProvider(actions.providerType).also { repository.secondaryAdType = actions.providerType }
            is DenyValue.FlightKey -> setAdProvider(actions.providerType).also { repository.primaryAdType = actions.providerType }
            is DenyValue.NumberSettings -> onOpenApplovinCreativeDebug()
            is DenyValue.TotalOption -> setAdFormat(actions.typeCode).also { repository.networkType = actions.typeCode }
            is DenyValue.KeyOption -> setLogText(actions.value).also { repository.versionName = actions.value }
            is DenyValue.HtmlOption -> setVersionName(actions.value).also { repository.reloadKey = actions.value }
            is DenyValue.DialogKeyConfig -> setSecondaryLabel(actions.content).also { repository.adKey = actions.content }
            is DenyValue.Password -> setPreloadEnabled(actions.shouldPreload).also { repository.preloadEnabled = actions.shouldPreload }
            is DenyValue.ConfirmOption -> setAdMobReloadEnabled(actions.shouldReload).also { repository.isAdMobReloadEnabled = actions.shouldReload }
            is DenyValue.NetworkSettings -> setDebugToken(actions.debugToken).also { repository.networkKey = actions.debugToken }
            is DenyValue.FlightValue -> setScreenTitle(actions.title).also { repository.mrecKey = actions.title }
        }
    }

    // Copies every stored setting from the repository into the local state.
    private fun loadInitialState() {
        // Each setter emits on its own. When this runs from a reset while collectors are active,
        // they may briefly see a mix of old and reloaded fields, because StateFlow can skip
        // intermediate values but does not batch them. adKeyText is not set here because uiState
        // always overwrites it from the repository flow.
        setScreenTitle(repository.interstitialKey)
        setVersionName(repository.applovinNativeKey)
        setLogText(repository.gamKey)
        setSecondaryLabel(repository.applovinMrecKey)
        setPreloadEnabled(repository.isAdMobReloadEnabled)
        setAdMobReloadEnabled(repository.isFallbackEnabled)
        setDebugToken(repository.bannerKey)
        setAdFormat(repository.networkType)
        setApplovinNativeKey(repository.adMobNativeKey)
        setApplovinMrecKey(repository.mrecKey)
        setAmazonSlotId(repository.adMobBannerKey)
        setGamNativeKey(repository.gamBannerKey)
        setGamMrecKey(repository.backupKey)
        setAdMobNativeKey(repository.amazonSlotId)
        setAdMobDynamicKey(repository.adUnitId)
        setAdMobMrecKey(repository.fallbackAdKey)
        setApplovinNativeFill(repository.hasAdMobDynamicKey)
        setApplovinMrecFill(repository.isShouldFill)
        setAmazonFill(repository.isAdsEnabled)
        setGamNativeFill(repository.isCacheEnabled)
        setGamMrecFill(repository.isGamMrecEnabled)
        setAdMobNativeFill(repository.hasAdMobMrecKey)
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
        mutableState.value = mutableState.value.copy(screenSubtitle = value)
    }

    private fun setLogText(value: String) {
        mutableState.value = mutableState.value.copy(logText = value)
    }

    private fun setSecondaryLabel(value: String) {
        mutableState.value = mutableState.value.copy(closeButtonText = value)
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
        mutableState.value = mutableState.value.copy(isAdMobReloadEnabled = value)
    }

    private fun setAdFormat(value: SegmentMode) {
        mutableState.value = mutableState.value.copy(adFormat = value)
    }

    private fun setSelectedProvider(value: AdNetwork) {
        mutableState.value = mutableState.value.copy(selectedProvider = value)
    }

    private fun setAdProvider(value: AdNetwork) {
        mutableState.value = mutableState.value.copy(adProviderType = value)
    }
}
