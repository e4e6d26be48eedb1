/*
 * Renders a scrollable settings section: a bold heading followed by two AdUnitIdRow entries,
 * labelled Native and Banner (Splash). Content only reads the values and callbacks passed to the
 * constructor, so the caller owns the state. Edits go out through the callbacks, and new values
 * show only when the caller builds a new instance with them.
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
 * Each row gets four constructor values: an ad unit id, an enabled flag, a callback for id edits
 * and a callback for flag edits. All of them are stored as read-only fields.
 */
class AdmobProviderSelectionContent(
    private val title: String,
    private val nativeAdUnitId: String,
    private val nativeEnabled: Boolean,
    private val onNativeIdChange: (String) -> Unit,
    private val onNativeEnabledChange: (Boolean) -> Unit,
    private val splashAdUnitId: String,
    private val splashEnabled: Boolean,
    private val onSplashIdChange: (String) -> Unit,
    private val onSplashEnabledChange: (Boolean) -> Unit,
) {
    @Composable
    fun Content(scope: ColumnScope) {
        // Padding is applied after verticalScroll, so the 10 dp side insets and the 15 dp top and
        // bottom insets lie inside the scrolled area and move with the rows.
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
            // The enabled flag and its callback are passed under the names adsSuccess and
            // onAdsSuccessChange.
            AdUnitIdRow(
                title = "Native",
                adUnitId = nativeAdUnitId,
                adsSuccess = nativeEnabled,
                onAdUnitIdChange = onNativeIdChange,
                onAdsSuccessChange = onNativeEnabledChange,
            )
            AdUnitIdRow(
                title = "Banner (Splash)",
                adUnitId = splashAdUnitId,
                adsSuccess = splashEnabled,
                onAdUnitIdChange = onSplashIdChange,
                onAdsSuccessChange = onSplashEnabledChange,
            )
        }
    }
}
