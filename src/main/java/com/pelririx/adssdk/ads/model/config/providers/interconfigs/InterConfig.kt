package com.pelririx.adssdk.ads.model.config.providers.interconfigs

data class InterConfig(val applovinInterKey: String, val gamInterKey: String, val isSequential: Boolean)
