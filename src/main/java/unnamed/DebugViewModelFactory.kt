/*
 * Builds the ad debug view model, passing it the settings repository and the three UI callbacks
 * given to this factory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class DebugViewModelFactory(private val repository: AdSettings,
                            private val onOpenApplovinDebug: () -> Unit,
                            private val onOpenApplovinCreativeDebug: () -> Unit,
                            private val onShareLogs: (String) -> Unit)
    : ViewModelProvider.Factory {

    /**
     * modelClass and extras are ignored, and every request gets an InAppAdsDebugViewModel.
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>, extras: CreationExtras
    ): T = InAppAdsDebugViewModel(
        repository, onOpenApplovinDebug, onOpenApplovinCreativeDebug, onShareLogs
    ) as T
}
