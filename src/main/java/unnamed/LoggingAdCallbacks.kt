/*
 * Wraps another AdManagerCallbacks and forwards every call to it unchanged. Failed loads and paid
 * revenue are also written as timestamped text through DebugConfig.logDebug. Each entry gives
 * provider, format and ad unit, plus the failure data or, for an ApplovinAdLog, the network name.
 * Clicks and load starts are only forwarded.
 */
package unnamed

import com.pelririx.adssdk.ads.model.AdManagerCallbacks
import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.pelririx.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.calldorado.configs.DebugConfig
import com.calldorado.util.Util

class LoggingAdCallbacks(
    private val debugConfig: DebugConfig,
    private val originalCallback: AdManagerCallbacks
) : AdManagerCallbacks {
    override fun onAdClicked(adClickedLog: AdClickedLog) {
        originalCallback.onAdClicked(adClickedLog)
    }

    override fun onAdFailedToLoad(adFailedLoadLog: AdFailedLoadLog) {
        val res = Util.getCurrentTimeFormatted() +
                " : Failed \n" +
                "provider: " + adFailedLoadLog.provider + "\n" +
                "format: " + adFailedLoadLog.format + "\n" +
                "adUnit: " + adFailedLoadLog.adUnit + "\n" +
                "data:" + adFailedLoadLog.data + "\n\n\n"
        // The log is written before forwarding, so it is recorded even if the wrapped callback
        // throws.
        debugConfig.logDebug(res)
        originalCallback.onAdFailedToLoad(adFailedLoadLog)
    }

    override fun onAdLoadStarted(provider: String, format: String) {
        originalCallback.onAdLoadStarted(provider, format)
    }

    override fun onAdRevenuePaid(data: AdRevenuePaidLog) {
        val res = Util.getCurrentTimeFormatted() +
                " : Success \n" +
                "provider: " + data.provider + "\n" +
                "network name: " + (data as? ApplovinAdLog)?.data?.networkName.orEmpty() + "\n" +
                "format: " + data.format + "\n" +
                "adUnit: " + data.adUnit + "\n\n\n\n"
        debugConfig.logDebug(res)
        originalCallback.onAdRevenuePaid(data)
    }
}
