/*
 * Renders a scrollable ads debug form that keeps no state of its own. Every value it shows comes
 * in through the constructor, and every edit or toggle is sent out through a callback, so a change
 * appears only once the caller recomposes with the new value. Four numeric text fields and a
 * preloading checkbox always appear, while the AdMob and interstitial rows depend on nullable
 * flags. A mode picker at the end shares the menuExpanded state with ModeDropdownContent.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Nullable parameters act as visibility switches. A null adMobEnabled or interstitialEnabled hides
 * that row. A null toggle or value callback leaves the matching input showing but makes it ignore
 * user changes.
 */
internal class AdsDebugFormContent(
  private val firstValue: String,
  private val onFirstValueChange: (String) -> Unit,
  private val secondValue: String,
  private val onSecondValueChange: (String) -> Unit,
  private val thirdValue: String,
  private val onThirdValueChange: (String) -> Unit,
  private val fourthValue: String,
  private val onFourthValueChange: (String) -> Unit,
  private val adMobEnabled: Boolean?,
  private val interstitialEnabled: Boolean?,
  private val preloadingEnabled: Boolean,
  private val onPreloadingToggle: (Boolean) -> Unit,
  private val adMobValue: String?,
  private val onAdMobToggle:((Boolean)->Unit)?,
  private val onAdMobValueChange:((String)->Unit)?,
  private val onInterstitialToggle:((Boolean)->Unit)?,
  private val menuExpanded: MutableState<Boolean>,
  private val selectedMode: SegmentMode,
  private val modes: List<SegmentMode>,
  private val onModeSelected: (SegmentMode) -> Unit
) {

  /**
   * Declared on ColumnScope so it must be called inside a caller's Column. The inner Column
   * scrolls on its own through rememberScrollState.
   */
  @Composable
  fun ColumnScope.Content() {
    Column(modifier = Modifier.
      verticalScroll(rememberScrollState()).
      fillMaxWidth().
      padding(start = 10.dp,top =15.dp,end = 10.dp,bottom = 15.dp),
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){

      // The Number keyboard type only picks the on-screen keyboard and does not filter text, so
      // onFirstValueChange can receive any string. The same holds for the next three fields.
      TextField(value = firstValue,
        onValueChange = {onFirstValueChange(it)},
        modifier = Modifier.padding(bottom = 15.dp),
        label = LabelSet.default.firstLabel(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
      TextField(value = secondValue,
        onValueChange = {onSecondValueChange(it)},
        modifier = Modifier.padding(bottom = 15.dp),
        label = LabelSet.default.secondLabel(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
      TextField(value = thirdValue,
        onValueChange = {onThirdValueChange(it)},
        modifier = Modifier.padding(bottom = 15.dp),
        label = LabelSet.default.thirdLabel(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
      TextField(value = fourthValue,
        onValueChange = {onFourthValueChange(it)},
        modifier = Modifier.padding(bottom = 15.dp),
        label = LabelSet.default.fourthLabel(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
      Row(modifier = Modifier.padding(bottom = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){
        // The box shows preloadingEnabled rather than local state, so a tick stays only if the
        // caller passes the new value back.
        Checkbox(checked = preloadingEnabled,
          onCheckedChange = { onPreloadingToggle(it) })
        Text(text = "Is preloading enabled")
      }
      // The AdMob value field needs both flags to be non-null. For example, adMobEnabled = false
      // with adMobValue = "30" still shows the field, but a null adMobValue hides it even when
      // reload is enabled.
      if (adMobEnabled != null) {
        Row(modifier = Modifier.padding(bottom = 15.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically){
          Checkbox(checked = adMobEnabled,
            onCheckedChange = { onAdMobToggle?.invoke(it) })
          Text(text = "Is AdMob reload enabled")
        }
        if (adMobValue != null) {
          TextField(value = adMobValue,
            onValueChange = {onAdMobValueChange?.invoke(it)},
            modifier = Modifier.padding(bottom = 15.dp),
            label = LabelSet.default.adMobLabel(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
        }
      }
      // This row is independent of the AdMob block and shows whenever interstitialEnabled is
      // non-null.
      if (interstitialEnabled != null){
        Row(modifier = Modifier.padding(bottom = 15.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically){
          Checkbox(checked = interstitialEnabled,
            onCheckedChange = { onInterstitialToggle?.invoke(it) })
          Text(text = "Is interstitial reloading enabled")
        }
      }
      // The modifier order matters here. The height of 60dp is set first and the 15dp bottom
      // padding next, so the grey background and the click area cover only the top 45dp.
      Box(modifier = Modifier
        .fillMaxWidth()
        .height(60.dp).padding(bottom = 15.dp)
        .background(Color.LightGray)
        .clickable { menuExpanded.writeBooleanState(true) },
        contentAlignment = Alignment.CenterStart
      ){
        Row(verticalAlignment = Alignment.CenterVertically){
          // The weight of 1f gives the mode name all spare width, which pushes the arrow to the
          // right edge.
          Text(selectedMode.name,modifier = Modifier.padding(start=17.dp).weight(1f))
          Image(painter = painterResource(android.R.drawable.arrow_down_float),
            contentDescription = "",
            modifier = Modifier.padding(end=17.dp))
        }
        // Whether the menu is open is read from the shared menuExpanded state, and dismissing it
        // writes false. menuExpanded is also passed down to ModeDropdownContent together with
        // onModeSelected.
        DropdownMenu(expanded = menuExpanded.readBooleanState(),
          onDismissRequest = { menuExpanded.writeBooleanState(false) }) {
          ModeDropdownContent(modes = modes, onModeSelected = onModeSelected, menuExpanded = menuExpanded)
        }
      }
    }
  }
}
