/*
 * Turns phone-state broadcasts into call-start handling, a call-ended notification and a hand-off
 * of the raw broadcast to LegacyForegroundService. The object keeps the last seen state in memory
 * and compares each new broadcast with it. That comparison decides whether a call is starting and
 * whether the broadcast goes any further. Below Android O the service is started directly. From O
 * onward the service is bound, asked to run in the foreground, and then unbound.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.telephony.TelephonyManager

import com.calldorado.CalldoradoApplication
import com.calldorado.receivers.LegacyForegroundService
import com.calldorado.receivers.chain.PhoneStateReceiver
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.calldorado.util.NotificationUtil
import com.calldorado.util.PermissionsUtil

object LegacyCallStateHandler {
    private val TAG = LegacyCallStateHandler::class.java.simpleName

    /**
     * Process-wide and not persisted, so after a restart the first IDLE broadcast is treated as no
     * change.
     */
    private var lastState = TelephonyManager.EXTRA_STATE_IDLE

    @JvmStatic
    fun onReceive(context: Context, intent: Intent) {
        try {
            // A missing state extra counts as IDLE.
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                ?: TelephonyManager.EXTRA_STATE_IDLE

            if (state != lastState) {
                // && binds tighter than ||, so RINGING counts as a start from any earlier state,
                // while OFFHOOK counts only when coming from IDLE. For example, IDLE→RINGING
                // starts an incoming call, IDLE→OFFHOOK starts an outgoing call, and
                // RINGING→OFFHOOK (answering) starts nothing.
                if (state == TelephonyManager.EXTRA_STATE_RINGING || state == TelephonyManager.EXTRA_STATE_OFFHOOK && lastState == TelephonyManager.EXTRA_STATE_IDLE) {
                    onCallStarted(
                        context, state == TelephonyManager.EXTRA_STATE_RINGING
                    )
                }
            }

            // Only repeated IDLE broadcasts are dropped here; repeated RINGING or OFFHOOK
            // broadcasts still reach the service.
            if (state != lastState || state != TelephonyManager.EXTRA_STATE_IDLE) {
                // Reaching this branch with IDLE means the state just changed from non-idle, so
                // the notification is tied to a call ending.
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    showCallEndedNotification(context)
                }

                // Updated before the service hand-off, so a service failure caught below does not
                // make the next broadcast look like a change.
                lastState = state

                val serviceIntent = Intent(context, LegacyForegroundService::class.java)
                // The whole original broadcast travels as an extra, so the service sees the same
                // state data.
                serviceIntent.putExtra("extra_intent", intent)

                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(serviceIntent)
                    } else {
                        // On O and above nothing is started when this check fails.
                        if (PermissionsUtil.canStartForegroundService(context)) {
                            val appContext = context.applicationContext
                            // The application context is used for both bind and unbind, so the
                            // pair matches.
                            appContext.bindService(
                                serviceIntent,
                                object : ServiceConnection {
                                    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
                                        // If the binder is a different type, or the service cast
                                        // fails, the intent is not forwarded, but the binding is
                                        // still released.
                                        if (binder is ForegroundServiceBinder) {
                                            DebugLogger.log(tag, "Service is connected")
                                            (binder.getService() as? LegacyForegroundService)?.startForegroundServiceSafely(
                                                serviceIntent
                                            )
                                        }
                                        // Unbinds on every connection, so the binding lasts only
                                        // for this hand-off.
                                        appContext.unbindService(this)
                                    }

                                    override fun onServiceDisconnected(componentName: ComponentName) {}
                                },
                                Context.BIND_AUTO_CREATE
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCallEndedNotification(context: Context?) {
        if (context == null) return
        val configs = CalldoradoApplication.getInstance(context).getConfigs()
        // A zero last call time skips the notification entirely.
        if (CallTimeStore.getInstance(context).getLastCallTime() != 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Shown only when overlays cannot be drawn and the aftercall config allows it.
                if (!Settings.canDrawOverlays(context) && configs.getAftercallConfig()
                        .isCallEndedNotificationEnabled()
                ) {
                    NotificationUtil.sendOverlayNotification(context)
                    IntentUtil.sendFirebaseEventIfPossible(
                        context,
                        "CALL_ENDED_NOTIFICATION",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics,
                        ""
                    )
                }
            }
        }
    }

    private fun onCallStarted(context: Context?, isIncomingCall: Boolean) {
        if (context == null) return
        val configs = CalldoradoApplication.getInstance(context).getConfigs()
        PhoneStateReceiver.resetCallValues(context, isIncomingCall)

        // A GUID of "0" is reported as a missing server handshake; the call is still counted.
        if (configs.getClientConfig().getGuid() == "0") {
            IntentUtil.sendFirebaseEventIfPossible(
                context,
                "clid_0",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                "no handshake to server"
            )
        }
        StatsReceiver.broadcastStats(context, "phone_calls_total", null)
        if (configs.getAftercallConfig().isFirstCallPending()) {
            if (configs.getStatsConfig().isEnabled()) {
                // The flag is cleared before the events are sent, so they fire once. While stats
                // are disabled, the flag stays pending for a later call.
                configs.getAftercallConfig().setFirstCallPending(false)
                StatsReceiver.broadcastStats(context, "first_time_phone_call", null)
                IntentUtil.sendFirebaseEventIfPossible(
                    context,
                    "first_time_phone_call",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                    ""
                )
            }
        }
    }

    /**
     * Exposes TAG to the service connection's log call.
     */
    val tag: String
        get() {
            return TAG
        }
}
