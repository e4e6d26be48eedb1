package com.pelririx.adssdk.ads.model.logs.adclicked

/** A click on a shown ad. */
class AdClickedLog
