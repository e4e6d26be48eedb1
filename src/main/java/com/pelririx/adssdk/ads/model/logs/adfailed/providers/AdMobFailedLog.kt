/*
 * Carries a Google Mobile Ads LoadAdError as one AdFailedItemLog entry.
 */
package com.pelririx.adssdk.ads.model.logs.adfailed.providers

import com.google.android.gms.ads.LoadAdError

data class AdMobFailedLog(val data: LoadAdError) : AdFailedItemLog
