/*
 * Adjusts an ad body TextView once after its first layout, adding line spacing when the line count
 * fits the template and trimming long text.
 */
package unnamed

import android.content.Context
import android.view.ViewTreeObserver
import android.widget.TextView
import com.calldorado.util.CustomizationUtil

internal  class LineSpacingListener(
    private val view: TextView,
    private val selectedLayout: AdUtils.LayoutTemplate,
    private val context: Context,

    ) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Only react to the first layout pass
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (AdUtils.fitsLineCount(view.lineCount, selectedLayout)) {
            // it fits so just set the line spacing
            view.setLineSpacing(
                CustomizationUtil.convertDpToPixel(9, context).toFloat(), 1f
            )
        }
        // Text longer than 99 characters is cut to 99 plus an ellipsis, so 150 characters become
        // 100.
        if (view.text.length > 99) {
            view.text = view.text.subSequence(0, 99).toString() + "…"
        }
    }
}
