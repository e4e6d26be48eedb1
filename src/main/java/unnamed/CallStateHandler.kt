/*
 * Turns phone-state broadcasts into call-start and call-end actions for the overlay, notifications
 * and stats. onReceive records the new state and the caller number, then compares the broadcast
 * state with lastState. It calls onCallStarted on a move into ringing or from idle into off-hook,
 * and onCallEnded on a move into idle. Both paths can reach startForegroundService, which starts
 * the overlay service directly below Android O and, from O on, binds it and asks it to go
 * foreground. lastState lives in this object, so the comparison spans every broadcast the process
 * receives.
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
import com.calldorado.configs.Configs
import com.calldorado.receivers.WicForegroundService
import com.calldorado.receivers.chain.PhoneStateReceiver
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.calldorado.util.NotificationUtil
import com.calldorado.util.PermissionsUtil
import com.calldorado.util.TelephonyUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object CallStateHandler {

    private val TAG = "GBd"

    /**
     * stateName is the value put into the service intent's foreground_state_extra.
     */
    enum class CallState(val stateName: String) {
        ON_CALL_START("on_call_start"),
        ON_CALL_END("on_call_end")
    }

    @JvmStatic
    fun onReceive(context: Context, intent: Intent) {
        try {
            val calldoradoApplication = CalldoradoApplication.getInstance(context)
            val phoneStateTracker = calldoradoApplication.getPhoneStateData()
            calldoradoApplication.getPhoneStateData().updatePhoneState(TelephonyUtil.getPhoneState(intent))
            // A broadcast without a state extra is treated as idle, so it can end a call but never
            // start one.
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: TelephonyManager.EXTRA_STATE_IDLE
            val incomingNumber = phoneStateTracker.getPhoneNumber()
            // The number is only filled while none is stored, so a number already held is not
            // replaced by a later broadcast's extra.
            if (incomingNumber == null || incomingNumber.isBlank()) {
                phoneStateTracker.setPhoneNumber(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
            }
            if (state != lastState) {
                // Example: idle to ringing starts an incoming call, and ringing to off-hook starts
                // nothing more. Idle to off-hook starts an outgoing call, with isIncoming false.
                if (state == TelephonyManager.EXTRA_STATE_RINGING || (state == TelephonyManager.EXTRA_STATE_OFFHOOK && lastState == TelephonyManager.EXTRA_STATE_IDLE)) {
                    onCallStarted(context, calldoradoApplication, state == TelephonyManager.EXTRA_STATE_RINGING)
                }
            }
            // The end handler runs only on a move into idle, such as off-hook to idle. A repeated
            // idle broadcast fails both checks and is ignored, so a call ends once.
            if (state != lastState || state != TelephonyManager.EXTRA_STATE_IDLE) {
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    onCallEnded(context, calldoradoApplication.getConfigs())
                }
                lastState = state
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onCallEnded(context: Context, configs: Configs) {
        // Show overlay if need be
        if (!OverlayPreferences.getInstance(context).isOverlayDisabled()) {
            if (Settings.canDrawOverlays(context)) startForegroundService(context, CallState.ON_CALL_END)
        }

        // Post notification if need be
        if (CallTimeStore.getInstance(context).lastCallTime != 0L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!Settings.canDrawOverlays(context)) {
                    if (configs.getAftercallConfig().isCallEndedNotificationEnabled()) {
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
    }

    private fun onCallStarted(
        context: Context, calldoradoApplication: CalldoradoApplication,
        isIncoming: Boolean
    ) {
        val configs = calldoradoApplication.getConfigs()
        PhoneStateReceiver.resetCallValues(context, isIncoming)

        if (configs.getClientConfig().getGuid() == "0") {
            IntentUtil.sendFirebaseEventIfPossible(
                context,
                "clid_0",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                "no handshake to server"
            )
        }

        // Show top overlay icon if need be
        if (!OverlayPreferences.getInstance(context).isOverlayDisabled()) {
            if (Settings.canDrawOverlays(context)) {
                // The service start is handed to create as a callback rather than started here, so
                // when it runs depends on the icon manager.
                calldoradoApplication.getOverlayIconManager().create(context) {
                    scheduleCallStart(context)
                }
            }
        }
        StatsReceiver.broadcastStats(context, "phone_calls_total", null)

        // The flag is cleared before the stats go out, so the first-call events are sent at most
        // once, and only while stats are enabled.
        if (configs.getAftercallConfig().isFirstCallPending() && configs.getStatsConfig().isEnabled()) {
            configs.getAftercallConfig().setFirstCallPending(false)

            // Do stat check
            StatsReceiver.broadcastStats(context, "first_time_phone_call", null)
            IntentUtil.sendFirebaseEventIfPossible(
                context,
                "first_time_phone_call",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                ""
            )
        }
    }

    private fun scheduleCallStart(context: Context) {
        CoroutineScope(Dispatchers.Main).launch {
            // Waits one second on the main dispatcher before asking the service to show the
            // call-start state.
            delay(1_000)
            startForegroundService(context, CallState.ON_CALL_START)
        }
    }

    private fun startForegroundService(context: Context, state: CallState) {
        val foregroundServiceIntent =
            Intent(context, WicForegroundService::class.java)
        foregroundServiceIntent.putExtra("foreground_state_extra", state.stateName)
        try {
            // Below Android O a plain startService is enough. From O on, the service is bound and
            // asked to promote itself, and nothing happens if canStartForegroundService returns
            // false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(foregroundServiceIntent)
            } else {
                if (PermissionsUtil.canStartForegroundService(context)) {
                    // Binding and unbinding both use the application context, because
                    // unbindService must be called on the same context that made the binding.
                    val applicationContext = context.applicationContext
                    applicationContext.bindService(foregroundServiceIntent, object : ServiceConnection {
                        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                            if (iBinder is ForegroundServiceBinder) {
                                DebugLogger.log(TAG, "Service is connected")
                                val foregroundService = iBinder.service
                                if (foregroundService is WicForegroundService) {
                                    foregroundService.startForegroundServiceSafely(
                                        foregroundServiceIntent
                                    )
                                }
                            }
                            // Unbinding right after the handoff keeps the binding only as long as
                            // needed to reach the service instance, whatever binder type arrived.
                            applicationContext.unbindService(this)
                        }

                        override fun onServiceDisconnected(componentName: ComponentName) {}
                    }, Context.BIND_AUTO_CREATE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Process-wide previous phone state. It starts at idle, so the first off-hook is read as an
     * outgoing call start.
     */
    private var lastState: String = TelephonyManager.EXTRA_STATE_IDLE
}
