/*
 * Stateless Compose pieces for an ads settings screen. Every value arrives as a parameter and
 * every edit goes back out through a callback, so the caller owns the data and must pass updated
 * values in before anything on screen changes. Only dropdown open/closed flags are held locally,
 * with remember. The dialog forwards all its inputs to AdsDebugFormContent and draws that object's
 * Content inside a rounded Card. The provider card opens its menu when the gray box is tapped and
 * hands the Int callback to AdProviderMenuContent.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

// Dialog for editing the ads SDK configuration
@Composable
fun AdsSdkConfigDialog(
    preloadAmount: String,
    failThreshold: String,
    backFillDelay: String,
    initialBackFillDelay: String,
    isPreloadEnabled: Boolean,
    debugEnabled: Boolean? = null,
    subtitle: String? = null,
    isPremium: Boolean? = null,
    adLoadingTypeList: List<SegmentMode>,
    selectedAdLoadingType: SegmentMode,
    onPreloadAmountChanged: (String) -> Unit,
    onFailThresholdChanged: (String) -> Unit,
    onBackFillDelayChanged: (String) -> Unit,
    onInitialBackFillDelayChanged: (String) -> Unit,
    onIsPreloadEnabledToggle: (Boolean) -> Unit,
    onDebugToggle: ((isChecked: Boolean) -> Unit)? = null,
    onSubtitleChange: ((subtitle: String) -> Unit)? = null,
    onPremiumToggle: ((isChecked: Boolean) -> Unit)? = null,
    onAdLoadingTypeChanged: (SegmentMode) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Menu expanded state for the dropdown
    val adLoadingTypeMenuExpanded = remember { mutableStateOf(false) }

    // Dialog only reports back presses and outside taps through onDismissRequest. It stays on
    // screen until the caller stops composing AdsDebugFormContent's host.
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            // Arguments are positional, so their order must match what AdsDebugFormContent
            // expects. Several neighbours share a type (four String values, several Boolean?
            // values), so a swap would still compile but bind the wrong field. The nullable debug,
            // subtitle and premium values and their callbacks are forwarded as given, including
            // null. The remembered menu state is passed as the object itself, so Content can both
            // read and change it.
            with(AdsDebugFormContent(
                preloadAmount,
                onPreloadAmountChanged,
                failThreshold,
                onFailThresholdChanged,
                backFillDelay,
                onBackFillDelayChanged,
                initialBackFillDelay,
                onInitialBackFillDelayChanged,
                debugEnabled,
                isPremium,
                isPreloadEnabled,
                onIsPreloadEnabledToggle,
                subtitle,
                onDebugToggle,
                onSubtitleChange,
                onPremiumToggle,
                adLoadingTypeMenuExpanded,
                selectedAdLoadingType,
                adLoadingTypeList,
                onAdLoadingTypeChanged
            )) { Content() }
        }
    }
}

// Row with an ad unit id text field and a checkbox
@Composable
fun AdUnitIdRow(
    title: String,
    adUnitId: String,
    adsSuccess: Boolean,
    onAdUnitIdChange: (String) -> Unit,
    onAdsSuccessChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f) the text field is measured after the checkbox and takes the leftover row
        // width. This keeps the checkbox pinned at the end however long the id is.
        TextField(
            value = adUnitId,
            onValueChange = onAdUnitIdChange,
            modifier = Modifier.weight(1f),
            label = { Text(text = title) }
        )
        // The checkbox shows only the adsSuccess parameter. A tap calls onAdsSuccessChange, and
        // the tick changes only once the caller recomposes with the new value.
        Checkbox(
            checked = adsSuccess,
            onCheckedChange = onAdsSuccessChange
        )
    }
}

// Card with a dropdown for picking the ad provider
@Composable
fun AdProviderCard(
    label: String,
    selectedAdProviderName: String,
    listOfAdProviderTypes: List<String>,
    onAdProviderTypeChange: (Int) -> Unit
) {
    // The flag starts false. The box click sets it true, and menu dismissal sets it false.
    val selectAdProviderDropdownMenuExpanded = remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 5.dp)
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                fontWeight = FontWeight.Bold
            )
            // Modifiers apply in order. The 20dp top and 10dp bottom padding are taken out of the
            // 80dp height before background, so the gray, clickable area is 50dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(top = 20.dp, bottom = 10.dp)
                    .background(Color.LightGray)
                    .clickable { selectAdProviderDropdownMenuExpanded.value = true },
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) makes the name fill the space left after the arrow, pushing the
                    // icon to the right edge.
                    Text(
                        text = selectedAdProviderName,
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .weight(1f)
                    )
                    // The arrow comes from the Android platform's built-in drawables, so the app
                    // needs no resource of its own for it.
                    Image(
                        painterResource(android.R.drawable.arrow_down_float),
                        contentDescription = "",
                        modifier = Modifier.padding(end = 17.dp)
                    )
                }

                // Ad Provider Dropdown Menu
                DropdownMenu(
                    expanded = selectAdProviderDropdownMenuExpanded.value,
                    onDismissRequest = { selectAdProviderDropdownMenuExpanded.value = false }
                ) {
                    // The expanded state object is passed on, not its value, so the menu content
                    // can close the menu itself. The list and index callback pass through
                    // unchanged.
                    AdProviderMenuContent(
                        listOfAdProviderTypes,
                        onAdProviderTypeChange,
                        selectAdProviderDropdownMenuExpanded
                    )
                }
            }
        }
    }
}
