package unnamed

import android.content.Context
import android.text.format.DateUtils

import com.calldorado.CalldoradoApplication
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.UpgradeUtil

object DailyInit {

    /**
     * Daily init calls
     * Reports DAU data and requests a config update if this hasn't been done today
     */
    @JvmStatic
    @Synchronized
    fun performDailyInit(context: Context) {
        val clientConfig = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig()
        // isToday compares in the device's local time zone, so travelling or midnight can trigger
        // a second run.
        if (!DateUtils.isToday(clientConfig.getDauReportTimestamp())) {
            StatsReceiver.broadcastStats(context, "daily_init_data", null)
            // Stamped before the config request, so a failing request is not retried the same day.
            clientConfig.setDauReportTimestamp(System.currentTimeMillis())
            UpgradeUtil.configRequest(context, "dau_tutela_worker_tag")
        }
    }
}
