package com.pelririx.adssdk.ads.model.logs.adfailed

import com.pelririx.adssdk.ads.model.logs.adfailed.providers.AdFailedItemLog

/** A load that ended without an ad, with the network's error when it gave one. */
data class AdFailedLoadLog(val provider: String, val format: String, val adUnit: String, val data: AdFailedItemLog?)
