/*
 * Registers a Calldorado third-party cleaner whose doCleaningWork takes no action on the context
 * or listener.
 */
package com.lorvotro.voicerecording.voicememo

import android.content.Context
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner
import com.calldorado.util.third_party.ThirdPartyListener

class CleanupThirdPartyData() : CalldoradoThirdPartyCleaner() {
    override fun doCleaningWork(context: Context, thirdPartyListener: ThirdPartyListener) {
    }
}
