/*
 * Starts the Calldorado SDK when the app starts. It then registers the cleaner, sets do-not-sell
 * to the opposite of data-sale consent, and installs the after-call recording view.
 */
package com.lorvotro.voicerecording.voicememo

import androidx.multidex.MultiDexApplication
import com.calldorado.Calldorado

class MyApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        Calldorado.start(this)
        Calldorado.setThirdPartyCleaner(this, CleanupThirdPartyData())
        Calldorado.setAdsDoNotSellMyData(
            this,
            !Calldorado.isDataSellAccepted(this)
        )
        Calldorado.setAftercallCustomView(this, AftercallCustomView(this))
    }
}
