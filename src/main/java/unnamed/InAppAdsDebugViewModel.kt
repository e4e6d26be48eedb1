/*
 * Backs an ad debug screen by keeping an editable snapshot of ad settings in a private
 * MutableStateFlow and merging it with the repository's debug log stream into the public state. UI
 * events arrive through dispatch. Each setting change first updates the snapshot and then writes
 * the same value to AdSettings, so the screen shows the edit as soon as the flow re-emits. Reset
 * clears the repository and reloads every setting through refreshState, which init also runs once
 * at construction. Three actions leave state alone and only invoke the callbacks passed to the
 * constructor.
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
 * Extends ViewModel and also declares ViewModelProvider.Factory. The repository is the single
 * source for stored settings and option lists. The three lambdas are invoked only from dispatch,
 * for the share and open actions.
 */
internal class InAppAdsDebugViewModel(
    private val repository: AdSettings,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit
) : ViewModel(), ViewModelProvider.Factory {
    /**
     * Holds settings only: this class never assigns its logs field, because state replaces logs
     * with the repository's latest list on every emission.
     */
    private val mutableState = MutableStateFlow(DebugState())

    /**
     * Until the combine emits, collectors see a bare DebugState() rather than the settings loaded
     * in init. WhileSubscribed() has no timeout, so the logs flow stops as soon as the last
     * collector leaves.
     */
    val state: StateFlow<DebugState> =
        mutableState.combine(repository.observeDebugLog()) { current, logs ->
            current.copy(logs = logs)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = DebugState()
        )

    /**
     * Read once while the object is constructed. If the repository later returns a different list,
     * this property keeps the first one.
     */
    val networkOptions: List<InAppAdNetwork> = repository.getNetworks()

    /**
     * Fetched once at construction, like networkOptions, and not refreshed by Reset.
     */
    val providerOptions: List<AdUnitType> = repository.getAdProviders()

    /**
     * Also read once at construction, so after Reset it still holds the list read at construction
     * time.
     */
    val adLoadingTypeOptions: List<SegmentMode> = repository.getAdLoadingTypes()

    /**
     * Kotlin runs initializers in declaration order. By the time this block runs, mutableState,
     * state and the three option lists already exist, and the snapshot still holds default
     * DebugState values.
     */
    init {
        // Fills the snapshot from storage. Because state is started lazily, a collector that
        // subscribes after construction receives these loaded values once combine emits.
        refreshState()
    }

    /**
     * Runs synchronously on the caller's thread. For every setting the order is snapshot first,
     * repository second, so a setter that throws leaves the snapshot holding a value that was not
     * stored.
     */
    fun dispatch(action: DebugAction) {
        when (action) {
            is DebugAction.ShareLogs -> onShareLogs(action.value)

            is DebugAction.OpenApplovinDebug -> onOpenApplovinDebug()

            is DebugAction.OpenApplovinCreativeDebug -> onOpenApplovinCreativeDebug()

            is DebugAction.GamInterstitialKeyChanged -> {
                // Example: GamInterstitialKeyChanged("abc") sets gamInterstitialKey to "abc",
                // combine re-emits state with the current logs, and then the key is persisted.
                updateState { copy(gamInterstitialKey = action.value) }
                repository.setGamInterstitialKey(action.value)
            }

            is DebugAction.GamBannerKeyChanged -> {
                updateState { copy(gamBannerKey = action.value) }
                repository.setGamBannerKey(action.value)
            }

            is DebugAction.AdLoadingTypeChanged -> {
                updateState { copy(adLoadingType = action.value) }
                repository.setAdLoadingType(action.value)
            }

            is DebugAction.Reset -> {
                // resetAll must come before refreshState so the reload reads the post-reset
                // values. In the opposite order the screen would show the settings from before the
                // reset.
                repository.resetAll()
                refreshState()
            }

            is DebugAction.BackFillDelayChanged -> {
                updateState { copy(backFillDelay = action.value) }
                repository.setBackFillDelay(action.value)
            }

            is DebugAction.SecondaryProviderChanged -> {
                // Stored through a dedicated setter, but refreshState reads the value back through
                // getProviderFor(ButtonVariant.SECONDARY).
                updateState { copy(secondaryProvider = action.value) }
                repository.setSecondaryProvider(action.value)
            }

            is DebugAction.AdMobSplashFillChanged -> {
                updateState { copy(adMobSplashFill = action.value) }
                // The state field is named adMobSplashFill, while the repository method uses the
                // AdMobSplashShouldFill naming.
                repository.setAdMobSplashShouldFill(action.value)
            }

            is DebugAction.ApplovinNativeKeyChanged -> {
                updateState { copy(applovinNativeKey = action.value) }
                repository.setApplovinNativeKey(action.value)
            }

            is DebugAction.FailThresholdChanged -> {
                // The value is passed through without any range check. Whatever number the UI
                // sends, including zero or a negative one, is stored as is.
                updateState { copy(failThreshold = action.value) }
                repository.setFailThreshold(action.value)
            }

            is DebugAction.ApplovinBannerFillChanged -> {
                updateState { copy(applovinBannerFill = action.value) }
                repository.setApplovinBannerShouldFill(action.value)
            }

            is DebugAction.ApplovinBannerKeyChanged -> {
                updateState { copy(applovinBannerKey = action.value) }
                repository.setApplovinBannerKey(action.value)
            }

            is DebugAction.PrimaryProviderChanged -> {
                // Read back in refreshState through getProviderFor(ButtonVariant.PRIMARY), not
                // through a matching getter.
                updateState { copy(primaryProvider = action.value) }
                repository.setPrimaryProvider(action.value)
            }

            is DebugAction.AppOpenFillChanged -> {
                // The state field is appOpenFill, while the repository setter is named for AdMob
                // app open.
                updateState { copy(appOpenFill = action.value) }
                repository.setAdMobAppOpenShouldFill(action.value)
            }

            is DebugAction.GamInterstitialFillChanged -> {
                updateState { copy(gamInterstitialFill = action.value) }
                repository.setGamInterstitialShouldFill(action.value)
            }

            is DebugAction.GamMrecFillChanged -> {
                updateState { copy(gamMrecFill = action.value) }
                repository.setGamMrecShouldFill(action.value)
            }

            is DebugAction.GamBannerFillChanged -> {
                updateState { copy(gamBannerFill = action.value) }
                repository.setGamBannerShouldFill(action.value)
            }

            is DebugAction.InitialBackFillDelayChanged -> {
                updateState { copy(initialBackFillDelay = action.value) }
                repository.setInitialBackFillDelay(action.value)
            }

            is DebugAction.PreloadAmountChanged -> {
                // Like failThreshold, preloadAmount is stored without any bounds check.
                updateState { copy(preloadAmount = action.value) }
                repository.setPreloadAmount(action.value)
            }

            is DebugAction.AdMobSplashKeyChanged -> {
                updateState { copy(adMobSplashKey = action.value) }
                repository.setAdMobSplashKey(action.value)
            }

            is DebugAction.ApplovinNativeFillChanged -> {
                updateState { copy(applovinNativeFill = action.value) }
                repository.setApplovinNativeShouldFill(action.value)
            }

            is DebugAction.GamNativeFillChanged -> {
                updateState { copy(gamNativeFill = action.value) }
                repository.setGamNativeShouldFill(action.value)
            }

            is DebugAction.AdMobNativeFillChanged -> {
                updateState { copy(adMobNativeFill = action.value) }
                repository.setAdMobNativeShouldFill(action.value)
            }

            is DebugAction.ApplovinMrecKeyChanged -> {
                updateState { copy(applovinMrecKey = action.value) }
                repository.setApplovinMrecKey(action.value)
            }

            is DebugAction.PreloadEnabledChanged -> {
                // Only the flag is stored here. preloadAmount keeps its own value whether
                // preloading is on or off.
                updateState { copy(preloadEnabled = action.value) }
                repository.setPreloadEnabled(action.value)
            }

            is DebugAction.ApplovinMrecFillChanged -> {
                updateState { copy(applovinMrecFill = action.value) }
                repository.setApplovinMrecShouldFill(action.value)
            }

            is DebugAction.ApplovinInterstitialFillChanged -> {
                updateState { copy(applovinInterstitialFill = action.value) }
                repository.setApplovinInterstitialShouldFill(action.value)
            }

            is DebugAction.InterstitialReloadEnabledChanged -> {
                // Toggling this flag touches only interstitialReloadEnabled. No other field in the
                // snapshot changes.
                updateState { copy(interstitialReloadEnabled = action.value) }
                repository.setInterstitialReloadEnabled(action.value)
            }

            is DebugAction.ApplovinInterstitialKeyChanged -> {
                updateState { copy(applovinInterstitialKey = action.value) }
                repository.setApplovinInterstitialKey(action.value)
            }

            is DebugAction.GamMrecKeyChanged -> {
                updateState { copy(gamMrecKey = action.value) }
                repository.setGamMrecKey(action.value)
            }

            is DebugAction.AdMobNativeKeyChanged -> {
                updateState { copy(adMobNativeKey = action.value) }
                repository.setAdMobNativeKey(action.value)
            }

            is DebugAction.GamNativeKeyChanged -> {
                updateState { copy(gamNativeKey = action.value) }
                repository.setGamNativeKey(action.value)
            }

            is DebugAction.AppOpenKeyChanged -> {
                // This pairs the appOpenKey field with the repository's AdMob app-open key. The
                // fill flag for the same ad is handled by AppOpenFillChanged.
                updateState { copy(appOpenKey = action.value) }
                repository.setAdMobAppOpenKey(action.value)
            }
        }
    }

    /**
     * Reads the current snapshot, applies the copy lambda to it, and assigns the result back. This
     * read-then-assign is not the atomic MutableStateFlow.update. MutableStateFlow skips values
     * equal to the current one, so setting a field to the value it already holds causes no
     * emission.
     */
    private fun updateState(update: DebugState.() -> DebugState) {
        mutableState.value = mutableState.value.update()
    }

    // Reloads every stored setting; the logs are left to the combined repository flow.
    private fun refreshState() {
        // Only settings are loaded here; they overwrite any edits not yet saved.
        updateState {
            // The copy starts from the current snapshot, so any field not named here keeps its
            // present value. Each named field is read from the repository in the order listed.
            copy(
                applovinNativeKey = repository.getApplovinNativeKey(),
                applovinMrecKey = repository.getApplovinMrecKey(),
                applovinBannerKey = repository.getApplovinBannerKey(),
                backFillDelay = repository.getBackFillDelay(),
                applovinInterstitialKey = repository.getApplovinInterstitialKey(),
                adMobNativeKey = repository.getAdMobNativeKey(),
                appOpenKey = repository.getAdMobAppOpenKey(),
                adMobSplashKey = repository.getAdMobSplashKey(),
                gamNativeKey = repository.getGamNativeKey(),
                gamMrecKey = repository.getGamMrecKey(),
                initialBackFillDelay = repository.getInitialBackFillDelay(),
                preloadAmount = repository.getPreloadAmount(),
                gamBannerKey = repository.getGamBannerKey(),
                gamInterstitialKey = repository.getGamInterstitialKey(),
                failThreshold = repository.getFailThreshold(),
                applovinNativeFill = repository.isApplovinNativeShouldFill(),
                applovinBannerFill = repository.isApplovinBannerShouldFill(),
                applovinInterstitialFill = repository.isApplovinInterstitialShouldFill(),
                appOpenFill = repository.isAdMobAppOpenShouldFill(),
                adMobSplashFill = repository.isAdMobSplashShouldFill(),
                gamNativeFill = repository.isGamNativeShouldFill(),
                gamMrecFill = repository.isGamMrecShouldFill(),
                gamBannerFill = repository.isGamBannerShouldFill(),
                applovinMrecFill = repository.isApplovinMrecShouldFill(),
                adMobNativeFill = repository.isAdMobNativeShouldFill(),
                preloadEnabled = repository.isPreloadEnabled(),
                gamInterstitialFill = repository.isGamInterstitialShouldFill(),
                interstitialReloadEnabled = repository.isInterstitialReloadEnabled(),
                adLoadingType = repository.getAdLoadingType(),
                primaryProvider = repository.getProviderFor(ButtonVariant.PRIMARY),
                secondaryProvider = repository.getProviderFor(ButtonVariant.SECONDARY)
            )
        }
    }
}
