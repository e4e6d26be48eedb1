/*
 * Shows a single-choice list of US states with one radio button per row. A row click checks its
 * own button and passes its adapter position to selectState. selectState stores the position,
 * redraws the previously selected row so its button clears, and reports the chosen state through
 * onItemSelected.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calldorado.android.R
import com.calldorado.ui.views.radiobutton.RadioButtonMaterial
import com.calldorado.util.LegislationUtil

class UsaStatesAdapter(
    private val mStatesList: List<LegislationUtil.UsaStates>,
    private val onItemSelected: (LegislationUtil.UsaStates) -> Unit,
) : RecyclerView.Adapter<UsaStatesAdapter.StateViewHolder>() {

    /**
     * -1 means nothing is selected yet, so no old row needs redrawing on the first pick.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StateViewHolder {
        val rowView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.cdo_settings_usa_legislation_list_row, viewGroup, false)
        return StateViewHolder(rowView, ::selectState)
    }

    override fun onBindViewHolder(viewHolder: StateViewHolder, position: Int) {
        viewHolder.stateName.text = mStatesList[position].value
        // Row views are reused, so a button's state can come from another state's row; set it from
        // the selected position.
        viewHolder.radioButton.isChecked = position == selectedPosition
    }

    private fun selectState(position: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        // The newly clicked row is not notified, because its holder has already checked its own
        // button.
        if (lastSelectedPosition != -1) {
            notifyItemChanged(lastSelectedPosition)
        }

        onItemSelected(mStatesList[position])
    }

    class StateViewHolder(view: View, private val onItemClicked: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        val radioButton: RadioButtonMaterial = view.findViewById(R.id.radio_button)
        val stateName: TextView = view.findViewById(R.id.state_name)

        init {
            view.setOnClickListener(this::onRowClicked)
        }

        private fun onRowClicked(view: View) {
            // Checking here gives immediate feedback, and onBindViewHolder keeps the button right
            // once the row is rebound.
            radioButton.isChecked = true
            onItemClicked(bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = mStatesList.size
}
