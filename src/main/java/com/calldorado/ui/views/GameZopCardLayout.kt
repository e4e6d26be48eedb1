/*
 * Hosts a Compose card inside a classic LinearLayout so view-based screens can show it, passing
 * four bundled drawables and the app's configured text and background colors. Tapping the card
 * sends a click stats broadcast and then opens the configured URL in a Custom Tab.
 */
package com.calldorado.ui.views

import android.content.Context
import android.net.Uri
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.stats.StatsReceiver
import unnamed.GameZopCard

class GameZopCardLayout(context: Context) : LinearLayout(context) {

    private val calldoradoApplication = CalldoradoApplication.getInstance(context)
    private val gameZopUrl: String = calldoradoApplication.configs.gameZop.gameZopUrl
    internal val textColor: Int = calldoradoApplication.colorCustomization.textColor
    internal val textBgColor: Int = calldoradoApplication.colorCustomization.textBgColor
    internal val imageList: List<Int> = listOf(
        R.drawable.gamezop_1,
        R.drawable.gamezop_2,
        R.drawable.gamezop_3,
        R.drawable.gamezop_4
    )

    init {
        ComposeView(context).apply {
            // The composition is disposed when the hosting view tree's lifecycle is destroyed, not
            // merely on detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // remember keyed on this layout keeps the same click lambda across
                    // recompositions, so GameZopCard is not handed a new onClick each time.
                    val onGameZopCardClick = remember(this@GameZopCardLayout) { { onGameZopCardClick() } }
                    GameZopCard(imageResourceList = imageList, textColor, textBgColor, onClick = onGameZopCardClick)
                }
            }
        }.also { addView(it) }
    }

    internal fun onGameZopCardClick() {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        StatsReceiver.broadCastAfterCallClickEvent(
            context,
            "aftercall_click_gamezop"
        )
        // The URL is read once at construction, so config changes after that are not picked up by
        // this card.
        customTabsIntent.launchUrl(context, Uri.parse(gameZopUrl))
    }
}
