package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.ui.debug_dialog_items.debug_fragments.BaseDebugFragment

class AdsSdkDebugFragment : BaseDebugFragment() {
    override fun getLayoutId(): Int = R.layout.cdo_debug_ads_fragment

    private lateinit var cdoAdsDebugRepository: AdsSdkDebugRepository

    private lateinit var inAppAdsDebugRepositoryImpl: AdSettings

    override fun onViewCreated(layout: View) {
        // Compose handles UI - minimal implementation needed
    }

    /**
     * Fragment lifecycle runs onAttach before the view is set up, so these lateinit fields are
     * filled before the factories in setupComposeView read them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        cdoAdsDebugRepository = AdsSdkDebugRepositoryImpl(context)
        inAppAdsDebugRepositoryImpl = InAppAdsDebugRepositoryImpl(context)
        calldoradoApplication = CalldoradoApplication.getInstance(context)
    }

    override fun setupComposeView(view: View): View {
        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // The composition is disposed when the view tree's lifecycle is destroyed, so it does not
        // outlive this fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        composeView.setContent {
            MaterialTheme {
                // viewModel() uses the factory only when no instance exists in the owner yet;
                // otherwise it returns the existing ViewModel unchanged.
                val stateViewModel: StateViewModel = viewModel(
                    factory = StateViewModelFactory(
                        cdoAdsDebugRepository,
                        ::onOpenApplovinDebugActivity,
                        ::onOpenApplovinCreativeDebugActivity,
                        ::onShareLogs
                    )
                )

                val inAppAdsViewModel: InAppAdsDebugViewModel = viewModel(
                    factory = DebugViewModelFactory(
                        inAppAdsDebugRepositoryImpl,
                        ::onOpenApplovinDebugActivity,
                        ::onOpenApplovinCreativeDebugActivity,
                        ::onShareLogs
                    )
                )

                AdsDebugScreen(stateViewModel, inAppAdsViewModel)
            }
        }
        return view
    }


    private lateinit var calldoradoApplication: CalldoradoApplication
    /**
     * startedAvAds is read on every click, not cached, so a value set after attach is picked up.
     */
    private fun onOpenApplovinDebugActivity() {
        if(calldoradoApplication.startedAvAds == null) {
            // If Calldorado is not initialized no ads sdk has been init show a toast to tell the user to start a call first
            Toast.makeText(context, "Please make a call first in order to start the ads sdk", Toast.LENGTH_LONG).show()
        } else {
            calldoradoApplication.startedAvAds.showApplovinMediationDebugger()
        }
    }

    private fun onOpenApplovinCreativeDebugActivity() {
        if(calldoradoApplication.startedAvAds == null) {
            // If Calldorado is not initialized no ads sdk has been init show a toast to tell the user to start a call first
            Toast.makeText(context, "Please make a call first in order to start the ads sdk", Toast.LENGTH_LONG).show()
        } else {
            calldoradoApplication.startedAvAds.showApplovinCreativeDebugger()
        }
    }

    private fun onShareLogs(logs: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, logs)
        // The chooser is shown every time, even if the user has a default share app.
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    override fun onCleanup() {
    }

    /**
     * The view models hold this fragment's callbacks, so they go with it, also on a rotation; the
     * fragment made again builds its own from the saved settings.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelStore.clear()
    }

    override fun getTitle(): String = "AdsSdk"
}
