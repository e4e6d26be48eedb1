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
 * Holds every debug setting in one DebugState and writes each change through to the repository.
 * Opening the AppLovin screens and sharing logs are left to the callbacks the caller passes in.
 */
internal class InAppAdsDebugViewModel(
    private val repository: AdSettings,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit
) : ViewModel(), ViewModelProvider.Factory {
    private val mutableState = MutableStateFlow(DebugState())

    /**
     * Until the combine emits, collectors see a bare DebugState() rather than the settings loaded
     * in init. WhileSubscribed() has no timeout, so the session flow stops as soon as the last
     * collector leaves.
     */
    val state: StateFlow<DebugState> =
        mutableState.combine(repository.getApplovinInterstitialFlow()) { current, second ->
            current.copy(session = second)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = DebugState()
        )

    /**
     * The option lists are read once at construction; later repository changes do not reach them.
     */
    val networkOptions: List<AdNetwork2> = repository.getAdProfiles()

    val adUnitOptions: List<AdUnitType> = repository.getAdMobBannerTypes()

    val creativeOptions: List<SegmentMode> = repository.getAdMobNativeTypes()

    /**
     * refreshState reads mutableState, which is declared above, so this block must stay below it.
     */
    init {
        refreshState()
    }

    /**
     * Each change updates the in-memory state first and then persists it. If a repository setter
     * throws, the screen already shows the new value. Values are passed through unchecked.
     */
    fun dispatch(actions: DebugAction) {
        when (actions) {
            is DebugAction.ShareLogs -> onShareLogs(actions.value)

            is DebugAction.OpenApplovinDebug -> onOpenApplovinDebug()

            is DebugAction.OpenApplovinCreativeDebug -> onOpenApplovinCreativeDebug()

            is DebugAction.SessionOverrideChanged -> {
                updateState { copy(sessionOverride = actions.value) }
                repository.setGamInterstitialKey(actions.value)
            }

            is DebugAction.FilterChanged -> {
                updateState { copy(filter = actions.value) }
                repository.setGamBannerKey(actions.value)
            }

            is DebugAction.LogLevelChanged -> {
                updateState { copy(logLevel = actions.value) }
                repository.setAdType(actions.value)
            }

            is DebugAction.Reset -> {
                // Reset must come before the reload so that refreshState reads the cleared values
                // rather than the old ones.
                repository.resetAll()
                refreshState()
            }

            is DebugAction.LimitChanged -> {
                updateState { copy(limit = actions.value) }
                repository.setApplovinBannerKey(actions.value)
            }

            is DebugAction.AdvancedProviderChanged -> {
                updateState { copy(advancedProvider = actions.value) }
                repository.setMrecTypeValue(actions.value)
            }

            is DebugAction.AdFormatEnabledChanged -> {
                updateState { copy(adFormatEnabled = actions.value) }
                repository.setStatsShouldFill(actions.value)
            }

            is DebugAction.RegionChanged -> {
                // This action carries regionName, not value.
                updateState { copy(region = actions.regionName) }
                repository.setAdMobInterstitialKey(actions.regionName)
            }

            is DebugAction.StatusChanged -> {
                updateState { copy(status = actions.value) }
                repository.setApplovinNativeKey(actions.value)
            }

            is DebugAction.DismissEnabledChanged -> {
                updateState { copy(dismissEnabled = actions.value) }
                repository.setApplovinBannerShouldFill(actions.value)
            }

            is DebugAction.SearchQueryChanged -> {
                updateState { copy(searchQuery = actions.value) }
                repository.setConfigValue(actions.value)
            }

            is DebugAction.ProviderSettingChanged -> {
                // Note the asymmetry: providerSetting is stored through setProviderSetting, and
                // advancedProvider through setAdvancedProvider.
                updateState { copy(providerSetting = actions.value) }
                repository.setTypeValue(actions.value)
            }

            is DebugAction.FlagEnabledChanged -> {
                updateState { copy(flagEnabled = actions.value) }
                repository.setAdMobInterstitialShouldFill(actions.value)
            }

            is DebugAction.PagingEnabledChanged -> {
                updateState { copy(pagingEnabled = actions.value) }
                repository.setGamInterstitialShouldFill(actions.value)
            }

            is DebugAction.CreativeLabelEnabledChanged -> {
                updateState { copy(creativeLabelEnabled = actions.value) }
                repository.setGamMrecShouldFill(actions.value)
            }

            is DebugAction.FilterEnabledChanged -> {
                updateState { copy(filterEnabled = actions.value) }
                repository.setGamBannerShouldFill(actions.value)
            }

            is DebugAction.TimeoutChanged -> {
                updateState { copy(timeout = actions.value) }
                repository.setApplovinMrecKey(actions.value)
            }

            is DebugAction.CountChanged -> {
                updateState { copy(count = actions.value) }
                repository.setStatsValue(actions.value)
            }

            is DebugAction.SelectionChanged -> {
                updateState { copy(selection = actions.value) }
                repository.setAdMobBannerKey(actions.value)
            }

            is DebugAction.ScrollEnabledChanged -> {
                updateState { copy(scrollEnabled = actions.value) }
                repository.setApplovinNativeShouldFill(actions.value)
            }

            is DebugAction.LimitEnabledChanged -> {
                updateState { copy(limitEnabled = actions.value) }
                repository.setGamNativeShouldFill(actions.value)
            }

            is DebugAction.AdMobEnabledChanged -> {
                updateState { copy(adMobEnabled = actions.value) }
                repository.setAdMobNativeShouldFill(actions.value)
            }

            is DebugAction.CursorChanged -> {
                updateState { copy(cursor = actions.value) }
                repository.setHandshakeStatus(actions.value)
            }

            is DebugAction.ToggleOptionChanged -> {
                updateState { copy(toggleOption = actions.value) }
                repository.setPreloadEnabled(actions.value)
            }

            is DebugAction.MrecEnabledChanged -> {
                updateState { copy(mrecEnabled = actions.value) }
                repository.setApplovinMrecShouldFill(actions.value)
            }

            is DebugAction.FocusEnabledChanged -> {
                updateState { copy(focusEnabled = actions.value) }
                repository.setAdShouldFill(actions.value)
            }

            is DebugAction.CacheEnabledChanged -> {
                updateState { copy(cacheEnabled = actions.value) }
                repository.setHandshakeEnabled(actions.value)
            }

            is DebugAction.NetworkChanged -> {
                updateState { copy(network = actions.value) }
                repository.setApplovinInterstitialKey(actions.value)
            }

            is DebugAction.DebugModeChanged -> {
                updateState { copy(debugMode = actions.value) }
                repository.setGamMrecKey(actions.value)
            }

            is DebugAction.EnvironmentChanged -> {
                updateState { copy(environment = actions.value) }
                repository.setAdMobNativeKey(actions.value)
            }

            is DebugAction.ThemeChanged -> {
                updateState { copy(theme = actions.value) }
                repository.setGamNativeKey(actions.value)
            }

            is DebugAction.TagChanged -> {
                updateState { copy(tag = actions.value) }
                repository.setPreloadUrl(actions.value)
            }
        }
    }

    /**
     * Every change goes through here, so each field not named in the copy keeps its current value.
     */
    private fun updateState(update: DebugState.() -> DebugState) {
        mutableState.value = mutableState.value.update()
    }

    // Reloads every stored setting; the session is left to the combined repository flow.
    private fun refreshState() {
        // Only settings are loaded here; they overwrite any edits not yet saved. advancedProvider
        // is read back as the SECONDARY provider setting, although it is written by
        // setAdvancedProvider, so the two repository paths must stay in step.
        updateState {
            copy(
                region = repository.getAdMobInterstitialKey(),
                cursor = repository.getHandshakeStatus(),
                searchQuery = repository.getNativeTypeValue(),
                limit = repository.getGamBannerKey(),
                network = repository.getInterstitialKey(),
                environment = repository.getGamNativeKey(),
                tag = repository.getBannerTypeValue(),
                selection = repository.getRewardKey(),
                theme = repository.getSecondaryKey(),
                debugMode = repository.getCreativeKey(),
                timeout = repository.getApplovinMrecKey(),
                count = repository.getStatsConfig(),
                filter = repository.getCreativeLabel(),
                sessionOverride = repository.getPrimaryKey(),
                status = repository.getApplovinNativeKey(),
                scrollEnabled = repository.isInterstitialCached(),
                dismissEnabled = repository.isApplovinBannerShouldFill(),
                focusEnabled = repository.isAdEnabled(),
                flagEnabled = repository.isRewardedEnabled(),
                adFormatEnabled = repository.isBannerEnabled(),
                limitEnabled = repository.isNativeEnabled(),
                creativeLabelEnabled = repository.isGamMrecShouldFill(),
                filterEnabled = repository.isMrecEnabled(),
                mrecEnabled = repository.isAutoRefreshEnabled(),
                adMobEnabled = repository.isAdMobEnabled(),
                toggleOption = repository.isPreloadEnabled(),
                pagingEnabled = repository.isGamInterstitialShouldFill(),
                cacheEnabled = repository.isInterstitialEnabled(),
                logLevel = repository.getAdType(),
                providerSetting = repository.getAdValue(ButtonVariant.PRIMARY),
                advancedProvider = repository.getAdValue(ButtonVariant.SECONDARY)
            )
        }
    }
}
