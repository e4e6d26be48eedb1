/*
 * Forwards phone-state broadcasts to Flutter over a static MethodChannel. Until setMethodChannel
 * is called, events are dropped. onReceive sends onIncomingCall for ringing and onCallEnded for
 * idle, and ignores any other state.
 */
package com.lorvotro.voicerecording.voicememo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import io.flutter.plugin.common.MethodChannel

@Suppress("DEPRECATION")
class CallReceiver : BroadcastReceiver() {
    companion object {
        @JvmStatic
        private var channel: MethodChannel? = null

        @JvmStatic
        fun setMethodChannel(methodChannel: MethodChannel) {
            channel = methodChannel
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)

        if (state == TelephonyManager.EXTRA_STATE_RINGING) {
            channel?.invokeMethod("onIncomingCall", null)
        } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
            channel?.invokeMethod("onCallEnded", null)
        }
    }
}
