package com.calldorado.ui.settings

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import com.calldorado.Calldorado
import com.calldorado.CalldoradoApplication
import com.calldorado.ThirdPartyLibraries
import com.calldorado.android.databinding.CdoSettingsUsaLegislationActivityLayoutBinding
import com.calldorado.configs.ClientConfig
import com.calldorado.configs.PermissionsConfig
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.DeviceUtil
import com.calldorado.util.LegislationUtil
import com.calldorado.util.LinkifyModel
import com.calldorado.util.StringUtil
import com.calldorado.util.ViewUtil
import unnamed.DebugLogger
import unnamed.SdkStrings
import java.util.Locale

class StateLegislationActivity : AppCompatActivity() {

    private lateinit var mBinding: CdoSettingsUsaLegislationActivityLayoutBinding

    private lateinit var mStateSelected: LegislationUtil.UsaStates

    private lateinit var mCalldoradoApplication: CalldoradoApplication
    private lateinit var mPermissionsConfig: PermissionsConfig
    private lateinit var mClientConfig: ClientConfig

    private var dialogResult: Calldorado.USALegislationDialogResult? = null


    /**
     * Main function to set up the views
     * **/
    private fun setupViews() {

        // Setup the body content that being was set from the clientConfig
        setupBodyContent()

        // Set toggle thumb and track color
        setupToggleTint()
    }

    /**
     * Function to setup the content of the screen based on the given values on the calldorado setup
     * **/
    private fun setupBodyContent() {

        // Falls back to a fixed policy page when the client config gives no privacy policy URL.
        val privacyPolicyUrl =
            mClientConfig.privacyPolicyUrl ?: "https://legal.example/us_resident/"

        // Pairs the "###" marker with the policy URL, so the body text can carry a link to it.
        val linkifyData = LinkifyModel(
            "###", privacyPolicyUrl, null
        )

        // Set button color
        mCalldoradoApplication.colorCustomization?.getAccentColor(this)?.let {
            mBinding.button.setBackgroundColor(it)
        }

        // Set the close button listener
        mBinding.button.setOnClickListener { onCloseClicked() }

        // Set the header text
        mBinding.headerTv.text = DeviceUtil.getAppName(this)

        // Set the title and body content based on the selected state
        mBinding.bodyTitle.text = mClientConfig.getLegalTitle(this, mStateSelected)
        mBinding.bodyContent.text = StringUtil.highLightTextAndAddUrlPattern(
            this,
            mClientConfig.getLegalBody(
                this,
                mStateSelected
            ),
            linkifyData
        )

        // Set the body content to be clickable to open the privacy policy
        mBinding.bodyContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Callback for the close button click
     * **/
    private fun onCloseClicked() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before any view setup, since every later step uses it.
        mBinding = CdoSettingsUsaLegislationActivityLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // Get selected state from intent
        val stateName = intent.getStringExtra("selectedState")
            ?: LegislationUtil.UsaStates.NON_LEGISLATION_STATE.value
        // A missing "selectedState" extra falls back to NON_LEGISLATION_STATE, so the lateinit
        // field is always set.
        mStateSelected = LegislationUtil.UsaStates.fromString(stateName)

        // Initialize application
        mCalldoradoApplication = CalldoradoApplication.getInstance(this)

        // Get client configs
        mClientConfig = mCalldoradoApplication.configs.clientConfig

        // Get permission configs
        mPermissionsConfig = mCalldoradoApplication.configs.permissionsConfig

        // May be null, and in that case toggle changes are saved without reporting a result.
        dialogResult = mCalldoradoApplication.usaLegislationDialogResult

        // Report the screen as shown, then setup views
        mStateSelected.value.lowercase(Locale.ROOT).let {
            // Only the state value is lowercased here, and spaces are kept. For example, "New
            // York" gives "usa_legislation_screen_shown_new york".
            StatsReceiver.broadCastSettingsClickEvents(this, "usa_legislation_screen_shown_$it")
        }
        // Must run after the configs above are assigned, because the setup reads these lateinit
        // fields.
        setupViews()
    }

    /**
     * Set the thumb and track color based on the status of the toggle
     * **/
    private fun setupToggleTint() {

        // initialise the states of the toggle
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),           // unchecked
            intArrayOf(android.R.attr.state_checked)         // checked
        )

        // set color to for the thumb (unchecked and checked)
        val thumbColors =
            intArrayOf(
                ViewUtil.adjustAlpha(
                    mCalldoradoApplication.colorCustomization.backgroundColor,
                    0.8f
                ),
                mCalldoradoApplication.colorCustomization.getAccentColor(this)
            )

        // set color to for the track (unchecked and checked)
        val trackColors =
            intArrayOf(
                ViewUtil.adjustAlpha(
                    mCalldoradoApplication.colorCustomization.backgroundColor, 0.6f
                ),
                ViewUtil.adjustAlpha(
                    mCalldoradoApplication.colorCustomization.getAccentColor(this), 0.5f
                )
            )

        // Create thumb color state list
        val thumbStateList = ColorStateList(states, thumbColors)

        // Create track color state list
        val trackStateList = ColorStateList(states, trackColors)

        // Apply tint to thumb, (unchecked and checked)
        DrawableCompat.setTintList(
            DrawableCompat.wrap(mBinding.checkboxToggle.thumbDrawable),
            thumbStateList
        )

        // Apply tint to track, (unchecked and checked)
        DrawableCompat.setTintList(
            DrawableCompat.wrap(mBinding.checkboxToggle.trackDrawable),
            trackStateList
        )

        // The toggle shows the inverse of the stored flag: checked means data selling is declined.
        // The listener is attached only after isChecked is set, so this initial value never calls
        // onDataSellToggled.
        val isDataSellDeclined = !mPermissionsConfig.isDataSellAccepted

        // Set the checked state according to permissions configs
        mBinding.checkboxToggle.isChecked = isDataSellDeclined

        // Attach checked listener
        mBinding.checkboxToggle.setOnCheckedChangeListener { _, isChecked ->
            onDataSellToggled(isChecked)
        }
    }

    /**
     * Listener for Data sell toggle
     * The logic here handle to set the DataSell variable to true or false according to the Legislation logic
     * **/
    private fun onDataSellToggled(isChecked: Boolean) {

        if (isChecked) {
            // Spaces become underscores. For example, "New York" gives "new_york".
            val reason = mStateSelected.value.lowercase(Locale.ROOT).replace(" ", "_")
            StatsReceiver.broadcastStats(
                this,
                "yourstateprivacyrights_legislation_settings_enabled_$reason",
                null
            )

            DebugLogger.log(
                "DataCollectionDebug",
                "setupDataSellSwitch:switch is checked on, setDataSellAccepted to false"
            )
            // The refusal is stored before third-party libraries are disabled and their data is
            // removed.
            mPermissionsConfig.setDataSellAccepted(false)

            ThirdPartyLibraries.disableThirdPartyLibraries(this)

            ThirdPartyLibraries.removeThirdPartyData(this)

            Toast.makeText(this, SdkStrings.getInstance(this).toastText, Toast.LENGTH_LONG).show()

            // false tells the caller that data selling was declined.
            dialogResult?.onResult(false)

        } else {
            DebugLogger.log(
                "DataCollectionDebug",
                "setupDataSellSwitch:switch is checked off, setDataSellAccepted to true"
            )
            // Only the flag and the callback change in this branch. Third-party libraries are not
            // re-enabled here.
            mPermissionsConfig.setDataSellAccepted(true)

            dialogResult?.onResult(true)
        }
    }
}
