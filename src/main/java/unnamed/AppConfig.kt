package unnamed

import android.content.Context
import com.squareup.picasso.Picasso

/** Process-wide setup of the news screens: their image loader, on the application context. */
object AppConfig {
    private var initialized = false

    @Synchronized
    fun init(context: Context) {
        if (!initialized) {
            Picasso.setSingletonInstance(Picasso.Builder(context.applicationContext).build())
            initialized = true
        }
    }
}
