package com.pelririx.adssdk.ads.model

import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.pelririx.adssdk.ads.model.logs.adfailed.AdFailedLoadLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog

/** What an ad manager reports about its ads. */
interface AdManagerCallbacks {
    fun onAdClicked(adClickedLog: AdClickedLog)

    fun onAdFailedToLoad(adFailedLoadLog: AdFailedLoadLog)

    fun onAdLoadStarted(provider: String, format: String)

    fun onAdRevenuePaid(data: AdRevenuePaidLog)
}
