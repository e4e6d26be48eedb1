/*
 * Shows a bottom sheet that lets a US user pick their state, then either opens the state
 * legislation screen or shows a no-legislation notice with a privacy policy link. onAttach loads
 * the accent colour and the link target. onCreateView inflates the layout and picks the starting
 * view from the stored user type, and the state list reports picks back through onStateSelected.
 * The accept button works in two steps: the first click records a stats event and acts on the
 * selected state, and any later click only closes the sheet.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.android.databinding.CdoSettingsUsaLegislationBottomSheetLayoutBinding
import com.calldorado.stats.StatsReceiver
import com.calldorado.ui.settings.StateLegislationActivity
import com.calldorado.util.LegislationUtil
import com.calldorado.util.LegislationUtil.USALegislationUser
import com.calldorado.util.LegislationUtil.UsaStates
import com.calldorado.util.LinkifyModel
import com.calldorado.util.StringUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UsaLegislationBottomSheet(): BottomSheetDialogFragment(){

    // Kept in the arguments, which the fragment manager hands to the sheet it makes again after a
    // rotation, through the constructor without arguments.
    constructor(legislationUser: USALegislationUser) : this() {
        arguments = Bundle().apply { putSerializable("legislationUser", legislationUser) }
    }

    /**
     * Read from the arguments on every access; requireArguments throws if the sheet was created
     * without the secondary constructor.
     */
    private val legislationUser get() = requireArguments().getSerializable("legislationUser") as USALegislationUser

    private lateinit var binding: CdoSettingsUsaLegislationBottomSheetLayoutBinding
    private lateinit var privacyLinkModel: LinkifyModel
    private var buttonColor: Int? = null
    /**
     * Set by the first accept click; once it is true, the button only dismisses.
     */
    private var acceptClicked = false
    /**
     * Stays NON_LEGISLATION_STATE until a row in the list is picked, so accepting without a pick
     * takes the no-legislation path.
     */
    private var selectedState: UsaStates = UsaStates.NON_LEGISLATION_STATE

    override fun getTheme() = R.style.CustomBottomSheet

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val cdo = CalldoradoApplication.getInstance(context)
        buttonColor = cdo?.colorCustomization?.getAccentColor(context)
        privacyLinkModel = LinkifyModel(
            "###",
            cdo?.configs?.clientConfig?.privacyPolicyUrl ?: "https://legal.pelririx.com/us_resident/",
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding=CdoSettingsUsaLegislationBottomSheetLayoutBinding.inflate(inflater);
        updateForUser()
        binding.stateAcceptBtn.setOnClickListener {
            onAcceptClicked(it)
        }
        buttonColor?.let{ binding.stateAcceptBtn.setBackgroundColor(it) }
        return binding.root
    }

    private fun onAcceptClicked(view: View?) {
        if (acceptClicked){
            dismiss()
            return
        }else{
            // The event name is built from the state's value, lowercased with spaces turned to
            // underscores; a value of "New York" would end in new_york.
            StatsReceiver.broadcastStats(
                requireContext(),
                "yourstateprivacyrights_settings_selected_${
                    selectedState.value.lowercase().replace(" ", "_")
                }",
                null
            )
        }

        acceptClicked = true

        // On this path the sheet stays open with the notice, and the next click goes through the
        // acceptClicked branch above to dismiss.
        if (selectedState == UsaStates.NON_LEGISLATION_STATE) {
            showNoLegislationState()
        } else {
            val i = Intent(requireContext(), StateLegislationActivity::class.java)
            i.putExtra("selectedState", selectedState.value)
            startActivity(i)
            dismiss()
        }
    }

    private fun showNoLegislationState(){
        binding.headerTitle.visibility = View.INVISIBLE
        binding.cdoUsaLegislationRv.visibility = View.INVISIBLE

        binding.headerTitleNoLegislation.text =
            StringUtil
                .highLightTextAndAddUrlPattern(
                    requireContext(),
                    SdkStrings.getInstance(context).noLegislationText,
                    privacyLinkModel
                )
        // Without LinkMovementMethod the highlighted policy link in the text would not respond to
        // taps.
        binding.headerTitleNoLegislation.movementMethod = LinkMovementMethod.getInstance()
        binding.headerTitleNoLegislation.visibility = View.VISIBLE

        //Action Button
        binding.stateAcceptBtn.text= SdkStrings.getInstance(requireContext()).acceptText
    }

    private fun updateForUser() {
        // A plain USA user skips the list and sees the notice at once; every other user type gets
        // the state list for that type.
        when(legislationUser){
            USALegislationUser.USA -> {
                showNoLegislationState()
            }
            else -> {
                showStateList()
            }
        }
    }

    private fun showStateList(){
        binding.headerTitleNoLegislation.visibility = View.INVISIBLE
        binding.headerTitle.visibility = View.VISIBLE
        binding.cdoUsaLegislationRv.visibility = View.VISIBLE

        //Action Button
        binding.stateAcceptBtn.text = SdkStrings.getInstance(requireContext()).nextText

        binding.cdoUsaLegislationRv.adapter =
            UsaStatesAdapter(
                LegislationUtil.getStateListFromUSALegislationUser(legislationUser)
            ){
                onStateSelected(it)
            }
    }

    private fun onStateSelected(stateSelected: UsaStates) {
        selectedState = stateSelected
    }
}
