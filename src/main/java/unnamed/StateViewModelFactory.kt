/*
 * Builds the StateViewModel for a ViewModelProvider, passing it the debug repository and the three
 * callbacks given to this factory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class StateViewModelFactory(
    private val repository: AdsSdkDebugRepository,
    private val onOpenApplovinDebug: () -> Unit,
    private val onOpenApplovinCreativeDebug: () -> Unit,
    private val onShareLogs: (String) -> Unit
): ViewModelProvider.Factory{
    override fun <T: ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // modelClass is not checked: every request returns a StateViewModel, cast to T.
        return StateViewModel(
            repository,
            onOpenApplovinDebug,
            onOpenApplovinCreativeDebug,
            onShareLogs
        ) as T
    }
}
