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
    private val repository: DebugRepository,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String?) -> Unit
) : ViewModel(), ViewModelProvider.Factory {
    private val mutableState = MutableStateFlow(DebugState())

    /**
     * Until the combine emits, collectors see a bare DebugState() rather than the settings loaded
     * in init. WhileSubscribed() has no timeout, so the session flow stops as soon as the last
     * collector leaves.
     */
    val state: StateFlow<DebugState> =
        mutableState.combine(repository.getSession()) { current, second ->
            current.copy(session = second)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = DebugState()
        )

    /**
     * The option lists are read once at construction; later repository changes do not reach them.
     */
    val networkOptions: List<NetworkOption> = repository.getNetworkOptions()

    val adUnitOptions: List<AdUnitOption> = repository.getAdUnitOptions()

    val creativeOptions: List<CreativeOption> = repository.getCreativeOptions()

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
                repository.setSessionOverride(actions.value)
            }

            is DebugAction.FilterChanged -> {
                updateState { copy(filter = actions.value) }
                repository.setFilter(actions.value)
            }

            is DebugAction.LogLevelChanged -> {
                updateState { copy(logLevel = actions.value) }
                repository.setLogLevel(actions.value)
            }

            is DebugAction.Reset -> {
                // Reset must come before the reload so that refreshState reads the cleared values
                // rather than the old ones.
                repository.resetAll()
                refreshState()
            }

            is DebugAction.LimitChanged -> {
                updateState { copy(limit = actions.value) }
                repository.setLimit(actions.value)
            }

            is DebugAction.AdvancedProviderChanged -> {
                updateState { copy(advancedProvider = actions.value) }
                repository.setAdvancedProvider(actions.value)
            }

            is DebugAction.AdFormatEnabledChanged -> {
                updateState { copy(adFormatEnabled = actions.value) }
                repository.setAdFormatEnabled(actions.value)
            }

            is DebugAction.RegionChanged -> {
                // This action carries regionName, not value.
                updateState { copy(region = actions.regionName) }
                repository.setRegion(actions.regionName)
            }

            is DebugAction.StatusChanged -> {
                updateState { copy(status = actions.value) }
                repository.setStatus(actions.value)
            }

            is DebugAction.DismissEnabledChanged -> {
                updateState { copy(dismissEnabled = actions.value) }
                repository.setDismissEnabled(actions.value)
            }

            is DebugAction.SearchQueryChanged -> {
                updateState { copy(searchQuery = actions.value) }
                repository.setSearchQuery(actions.value)
            }

            is DebugAction.ProviderSettingChanged -> {
                // Note the asymmetry: providerSetting is stored through setProviderSetting, and
                // advancedProvider through setAdvancedProvider.
                updateState { copy(providerSetting = actions.value) }
                repository.setProviderSetting(actions.value)
            }

            is DebugAction.FlagEnabledChanged -> {
                updateState { copy(flagEnabled = actions.value) }
                repository.setFlagEnabled(actions.value)
            }

            is DebugAction.PagingEnabledChanged -> {
                updateState { copy(pagingEnabled = actions.value) }
                repository.setPagingEnabled(actions.value)
            }

            is DebugAction.CreativeLabelEnabledChanged -> {
                updateState { copy(creativeLabelEnabled = actions.value) }
                repository.setCreativeLabelEnabled(actions.value)
            }

            is DebugAction.FilterEnabledChanged -> {
                updateState { copy(filterEnabled = actions.value) }
                repository.setFilterEnabled(actions.value)
            }

            is DebugAction.TimeoutChanged -> {
                updateState { copy(timeout = actions.value) }
                repository.setTimeout(actions.value)
            }

            is DebugAction.CountChanged -> {
                updateState { copy(count = actions.value) }
                repository.setCount(actions.value)
            }

            is DebugAction.SelectionChanged -> {
                updateState { copy(selection = actions.value) }
                repository.setSelection(actions.value)
            }

            is DebugAction.ScrollEnabledChanged -> {
                updateState { copy(scrollEnabled = actions.value) }
                repository.setScrollEnabled(actions.value)
            }

            is DebugAction.LimitEnabledChanged -> {
                updateState { copy(limitEnabled = actions.value) }
                repository.setLimitEnabled(actions.value)
            }

            is DebugAction.AdMobEnabledChanged -> {
                updateState { copy(adMobEnabled = actions.value) }
                repository.setAdMobEnabled(actions.value)
            }

            is DebugAction.CursorChanged -> {
                updateState { copy(cursor = actions.value) }
                repository.setCursor(actions.value)
            }

            is DebugAction.ToggleOptionChanged -> {
                updateState { copy(toggleOption = actions.value) }
                repository.setToggleOption(actions.value)
            }

            is DebugAction.MrecEnabledChanged -> {
                updateState { copy(mrecEnabled = actions.value) }
                repository.setMrecEnabled(actions.value)
            }

            is DebugAction.FocusEnabledChanged -> {
                updateState { copy(focusEnabled = actions.value) }
                repository.setFocusEnabled(actions.value)
            }

            is DebugAction.CacheEnabledChanged -> {
                updateState { copy(cacheEnabled = actions.value) }
                repository.setCacheEnabled(actions.value)
            }

            is DebugAction.NetworkChanged -> {
                updateState { copy(network = actions.value) }
                repository.setNetwork(actions.value)
            }

            is DebugAction.DebugModeChanged -> {
                updateState { copy(debugMode = actions.value) }
                repository.setDebugMode(actions.value)
            }

            is DebugAction.EnvironmentChanged -> {
                updateState { copy(environment = actions.value) }
                repository.setEnvironment(actions.value)
            }

            is DebugAction.ThemeChanged -> {
                updateState { copy(theme = actions.value) }
                repository.setTheme(actions.value)
            }

            is DebugAction.TagChanged -> {
                updateState { copy(tag = actions.value) }
                repository.setTag(actions.value)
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
                region = repository.getRegion(),
                cursor = repository.getCursor(),
                searchQuery = repository.getSearchQuery(),
                limit = repository.getLimit(),
                network = repository.getNetwork(),
                environment = repository.getEnvironment(),
                tag = repository.getTag(),
                selection = repository.getSelection(),
                theme = repository.getTheme(),
                debugMode = repository.getDebugMode(),
                timeout = repository.getTimeout(),
                count = repository.getCount(),
                filter = repository.getFilter(),
                sessionOverride = repository.getSessionOverride(),
                status = repository.getStatus(),
                scrollEnabled = repository.getScrollEnabled(),
                dismissEnabled = repository.getDismissEnabled(),
                focusEnabled = repository.getFocusEnabled(),
                flagEnabled = repository.getFlagEnabled(),
                adFormatEnabled = repository.getAdFormatEnabled(),
                limitEnabled = repository.getLimitEnabled(),
                creativeLabelEnabled = repository.getCreativeLabelEnabled(),
                filterEnabled = repository.getFilterEnabled(),
                mrecEnabled = repository.getMrecEnabled(),
                adMobEnabled = repository.getAdMobEnabled(),
                toggleOption = repository.getToggleOption(),
                pagingEnabled = repository.getPagingEnabled(),
                cacheEnabled = repository.getCacheEnabled(),
                logLevel = repository.getLogLevel(),
                providerSetting = repository.getProviderSetting(ButtonVariant.PRIMARY),
                advancedProvider = repository.getProviderSetting(ButtonVariant.SECONDARY)
            )
        }
    }
}
