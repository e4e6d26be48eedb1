/*
 * Renders a scrollable settings section: a bold heading followed by three AdUnitIdRow entries,
 * labelled Native, Mrec and Banner. Each row gets one ad unit id, one enabled flag and the two
 * callbacks that report edits to them. Content only reads these constructor values, so the caller
 * owns the state and must supply a new instance to show updated values.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The parameters come in groups of four per row, in the order id, flag, id callback, flag
 * callback. If one group's callback is passed in another group's place, that row reports edits to
 * the wrong ad type's handler.
 */
class NativeMrecBannerSelectionContent(
    private val title: String,
    private val nativeAdUnitId: String,
    private val nativeEnabled: Boolean,
    private val onNativeIdChange: (String) -> Unit,
    private val onNativeEnabledChange: (Boolean) -> Unit,
    private val mrecAdUnitId: String,
    private val mrecEnabled: Boolean,
    private val onMrecIdChange: (String) -> Unit,
    private val onMrecEnabledChange: (Boolean) -> Unit,
    private val bannerAdUnitId: String,
    private val bannerEnabled: Boolean,
    private val onBannerIdChange: (String) -> Unit,
    private val onBannerEnabledChange: (Boolean) -> Unit,
) {
    @Composable
    fun Content(scope: ColumnScope) {
        // Padding follows verticalScroll in the chain, so the 10 dp and 15 dp insets lie inside
        // the scrolled content rather than staying fixed at the edges.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(
                    start = 10.dp,
                    top = 15.dp,
                    end = 10.dp,
                    bottom = 15.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(10.dp),
                fontWeight = FontWeight.Bold,
            )
            AdUnitIdRow(
                title = "Native",
                adUnitId = nativeAdUnitId,
                adsSuccess = nativeEnabled,
                onAdUnitIdChange = onNativeIdChange,
                onAdsSuccessChange = onNativeEnabledChange,
            )
            // The Mrec row follows the same id, flag and callback pairing as the Native row above
            // it.
            AdUnitIdRow(
                title = "Mrec",
                adUnitId = mrecAdUnitId,
                adsSuccess = mrecEnabled,
                onAdUnitIdChange = onMrecIdChange,
                onAdsSuccessChange = onMrecEnabledChange,
            )
            // Only the label marks this row as unsupported. Its id, flag and callbacks are passed
            // through exactly as for the other two rows, so it can still be shown and edited.
            AdUnitIdRow(
                title = "Banner (Not yet supported by AdsSdk)",
                adUnitId = bannerAdUnitId,
                adsSuccess = bannerEnabled,
                onAdUnitIdChange = onBannerIdChange,
                onAdsSuccessChange = onBannerEnabledChange,
            )
        }
    }
}
