package com.pelririx.adssdk.ads.model.logs.adfailed.providers

/** A network's own account of a failed load. */
interface AdFailedItemLog
