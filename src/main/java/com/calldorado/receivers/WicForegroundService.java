/*
 * Runs as a foreground service for the length of one phone call: each start command first puts the
 * service in the foreground with a hidden low-priority notification, then reads the
 * "foreground_state_extra" extra and runs either the call-start path or the call-end path. The
 * call-start path records the start time, may preload an ad, and either checks the referrer or
 * registers a callback that turns the caller's number into a contact lookup or a search. Search
 * results refresh the notification, and every notification posted arms a 20-second timeout that
 * stops the service once the call is idle. The call-end path measures the call, decides whether it
 * was completed, reports stats, and picks from the search result and the user's settings whether
 * to launch CallerIdActivity, then stops the service. The per-call state object, configs and
 * settings are fetched once in onCreate and shared by every method, while the finished flag keeps
 * late callbacks from posting after shutdown.
 */
package com.calldorado.receivers;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.receivers.chain.AbstractReceiver;
import com.calldorado.receivers.chain.SearchReceiverWorker;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.StatsTracker;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.ui.wic.WICController;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.InvestigationLogger;
import unnamed.CallStateHandler;
import unnamed.DebugLogger;
import unnamed.InvestigationStore;
import unnamed.OverlayPreferences;
import unnamed.SdkStrings;
import unnamed.PermissionUtil;
import unnamed.PhoneNumberTracker;
import unnamed.WorkCallback;
import unnamed.ForegroundServiceBinder;
import unnamed.ThreadWorker;
import unnamed.PhoneNumberResult;
import unnamed.NoShowList;

public class WicForegroundService extends Service {
    /**
     * Both are replaced on each scheduleTimeout call with a fresh Handler and Runnable. Each
     * pending runnable checks finished before it acts.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Call state read in onCreate, forced to CALL_STATE_IDLE there if the recorded call began more
     * than two hours ago. onCallEnded treats CALL_STATE_OFFHOOK here as proof that the call was
     * answered, then overwrites it with the current state.
     */
    private int previousState;
    /**
     * Read only by the two-hour staleness check in onCreate.
     */
    private long callStartTime;
    private Context context;
    /**
     * Per-call state fetched from the application in onCreate: number, direction, lock and
     * completion flags, and the timestamps that the start and end paths share.
     */
    private PhoneNumberTracker phoneStateData;
    private OverlayPreferences settings;
    private CalldoradoApplication application;
    private WICController wicController;
    private Configs clientConfig;
    /**
     * onBind attaches this instance to the binder and returns it, so a bound client gets a handle
     * to this service.
     */
    public final ForegroundServiceBinder binder = new ForegroundServiceBinder();
    /**
     * Set to true only in finishService and reset to false in each onStartCommand. The search
     * listener, showCallNotification, the 3-second refresh and the timeout all check it, so none
     * of them re-posts the notification after shutdown.
     */
    private boolean finished = false;

    /**
     * Registered by onCallStarted only on the handshake-complete path. When the number arrives it
     * goes to handleIncomingNumber, unless the per-call state is missing or its number is locked
     * against changes.
     */
    private final Calldorado.OnPhoneReadyCallback phoneReadyCallback = phoneNumber -> {
        if (phoneStateData != null && !phoneStateData.isNumberLocked()) {
            handleIncomingNumber(phoneNumber);
        }
    };

    /**
     * Added in onStartCommand and removed in finishService. Each search result redraws the
     * notification, and the second argument picks the notification icon.
     */
    Search.Listener searchCallback = (searchResult, isLookUp) -> {
        if (!finished) {
            showCallNotification(searchResult, isLookUp);
        }
    };

    /**
     * Last name written into the notification. The delayed check in buildCallNotification compares
     * it with the "searching" text to see whether a refresh is still needed.
     */
    private String displayName = "";

    /**
     * The channel is created first so that the id exists on API 26 and later, where
     * startForeground rejects a notification whose channel does not exist. Secret visibility keeps
     * it off the lock screen.
     */
    private Notification buildForegroundNotification() {
        createNotificationChannel(context);

        return new NotificationCompat.Builder(this, "new_calldorado_foreground_service")
                .setContentTitle("Call started")
                .setContentText("")
                .setSmallIcon(R.drawable.cdo_ic_overlay_notification)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /**
     * Call-start path, reached from onStartCommand. Every exception is caught and printed, so a
     * failure here leaves the service in the foreground until the call-end command or the
     * notification timeout stops it.
     */
    private void onCallStarted() {
        try {
            DebugLogger.log("WicForegroundService",
                    "!Util.isCalldoradoAccepted(context) = "
                            + PermissionsUtil.isCalldoradoAccepted(context));
            DebugLogger.log("WicForegroundService",
                    "PermissionsUtil.isCalldoradoAccepted(context) = "
                            + PermissionsUtil.isCalldoradoAccepted(context));

            // The event name takes the client's event suffix in upper case. For example, a suffix
            // of "abc" sends "CALL_STARTED_ABC".
            IntentUtil.sendFirebaseEventIfPossible(context,
                    "CALL_STARTED_" + clientConfig.getClientConfig().getEventSuffix().toUpperCase(),
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            // onCallEnded subtracts this timestamp from the hang-up time to get the call length.
            phoneStateData.setTimeWhenCallWasInitiated(System.currentTimeMillis());


            // Traced: all settings disabled gives the stats and then a stop. Settings on, not
            // activated and WIC not shown (false, false, false) sends the noactivation stats but
            // falls through and carries on with the ad preload and number handling. Only the
            // all-settings-disabled case stops the service here.
            final boolean allSettingsDisabled = settings.isAllSettingsDisabled();
            final boolean wicIsShown = clientConfig.getClientConfig().isWicShown();
            if (allSettingsDisabled || (!clientConfig.getClientConfig().isActivated()
                    && !wicIsShown)) {
                DebugLogger.log("WicForegroundService", "sending noactivation stats");
                if (allSettingsDisabled) {
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                }
                StatsReceiver.broadcastStats(context, "noshow_noactivation", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_noactivation",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                if (allSettingsDisabled) {
                    // Stopping here skips the ad preload and the number callback, so nothing more
                    // happens for this call in this path.
                    StatsReceiver.broadcastInactiveUserPing(context);

                    finishService();
                    return;
                }
            }

            preloadAd();


            // A guid of exactly "0", or no server handshake yet, takes the referrer-and-init
            // route. A null guid with the handshake done counts as ready and goes to the else
            // branch.
            if ((application.getConfigs().getClientConfig().getGuid() != null
                    && "0".compareTo(application.getConfigs().getClientConfig().getGuid()) == 0)
                    || !application.getConfigs().getClientConfig().isServerHandshakeDone()) {
                DebugLogger.log("WicForegroundService",
                        " Clid = " + application.getConfigs().getClientConfig().getGuid()
                                + ", handshake = " + application.getConfigs().getClientConfig().isServerHandshakeDone());

                CampaignUtil.checkReferrer(context, new CampaignUtil.ReferralListener() {
                    @Override
                    public void onReferralResponse(String referrer) {
                        CalldoradoPermissionHandler.startInitService(context, "WicForegroundService");
                    }
                });
            } else {


                // This is the only route by which the code shown reaches handleIncomingNumber. On
                // the referrer route the number is not handled here at all.
                phoneStateData.setPhoneReadyCallback(phoneReadyCallback);
            }

            DebugLogger.log("WicForegroundService", "onCallStarted: " + phoneStateData.toString());

            // The tracking call runs on its own thread so it does not hold up the main thread,
            // where the service's lifecycle callbacks run.
            new Thread() {
                @Override
                public void run() {
                    StatsTracker.track(context, "PhoneStateReceiver");
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the "unknown" setting is on and the current number is not in the
     * no-show list. A null list counts as empty. Each false result sends both noshow and
     * noshow_settings first.
     */
    private boolean shouldShowUnknown() {
        DebugLogger.log("WicForegroundService", "shouldShowUnknown()");

        if (settings.isUnknownEnabled()) {

            NoShowList list = clientConfig.getBlockConfig().getNoShowList();
            if (list != null) {
                // Entries are compared to the stored number with equalsIgnoreCase and no
                // normalising. So "+4512345678" in the list does not match a stored "4512345678",
                // and a null stored number matches nothing.
                for (String item : list.getNumbers()) {
                    if (item.equalsIgnoreCase(phoneStateData.getPhoneNumber())) {
                        DebugLogger.warn("WicForegroundService",
                                "Not starting activity since the number is in the no-show list...returning");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        return false;
                    }
                }

            }
            return true;
        } else {
            StatsReceiver.broadcastStats(context, "noshow", null);
            IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            return false;
        }
    }

    /**
     * Fallback used when the number from the callback is invalid. It runs only if no number is
     * stored and READ_CALL_LOG is granted. The lookup runs as a ThreadWorker on the
     * InvestigationStore executor, and the result arrives later in onResult.
     */
    private void lookUpCallLogNumber() {

        if ((phoneStateData.getPhoneNumber() == null
                || TextUtils.isEmpty(phoneStateData.getPhoneNumber()))
                && PermissionUtil.isPermissionGranted(context, "android.permission.READ_CALL_LOG")) {
            InvestigationStore.getInstance(context).execute(new ThreadWorker(new WorkCallback() {
                @Override
                public void onResult(Object result) {
                    DebugLogger.log("WicForegroundService", "onThreadWorkFinished()");

                    if (result instanceof PhoneNumberResult) {
                        String number = ((PhoneNumberResult) result).getNumber();
                        DebugLogger.log("WicForegroundService",
                                "number = " + number);

                        // The hidden-number prefix is trimmed first, then the rest is normalised.
                        if (!TextUtils.isEmpty(number)) {
                            String trimmedNumber = TelephonyUtil.normalizePhone(
                                    TelephonyUtil.trimHiddenNumber(number));
                            DebugLogger.log("WicForegroundService",
                                    "number normalized and trimmed = "
                                            + trimmedNumber);

                            // The stored number is checked again because it may have been filled
                            // in while the worker was running. A number already present wins over
                            // the call-log one.
                            if (!TextUtils.isEmpty(trimmedNumber)
                                    && TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                                String digitNumber = trimmedNumber.replace("+", "");

                                // The "+" is stripped, then the rest must be digits with a
                                // positive value. "+4512345678" becomes "4512345678", which passes
                                // with signum 1.0. "0000" parses to 0, gets signum 0, and is
                                // logged as hidden.
                                if (TextUtils.isDigitsOnly(digitNumber)
                                        && Math.signum(Long.valueOf(digitNumber)) == 1.0) {
                                    DebugLogger.log("WicForegroundService",
                                            "onThreadWorkFinished: Math.signum"
                                                    + "(Long.valueOf(number) = "
                                                    + Math.signum(Long.valueOf(digitNumber)));
                                    DebugLogger.log("WicForegroundService",
                                            "Doing post-search with " + trimmedNumber);
                                    // A locked number is never replaced, but the search below
                                    // still runs with the call-log number.
                                    if (!phoneStateData.isNumberLocked()) {
                                        phoneStateData.setPhoneNumber(trimmedNumber);
                                    }

                                    // A saved contact gives a local search that is stored in the
                                    // call config and announced right away. Any other number
                                    // starts a network search flagged as outgoing when the call
                                    // was not incoming.
                                    if (ContactApi.getApi().getContact(context,
                                            trimmedNumber) != null) {
                                        Search search = Search.fromContact(context,
                                                trimmedNumber, trimmedNumber, false);
                                        clientConfig.getCallConfig().setSearch(search,
                                                "WicForegroundService "
                                                        + "3");
                                        Search.notifySearchReady(context);

                                    } else {
                                        SearchReceiverWorker
                                                .startSearch(context, trimmedNumber,
                                                        !phoneStateData.isIncoming());
                                    }
                                } else {
                                    DebugLogger.warn("WicForegroundService",
                                            "onThreadWorkFinished: number "
                                                    + "is "
                                                    + "hidden");
                                }
                            }
                        }
                    } else {
                        DebugLogger.log("WicForegroundService", "onThreadWorkFinished: number"
                                + " invalid!");
                    }
                }
            }));
        }
    }

    /**
     * Adds "CALL_ENDED_" in front of the outcome. For example, "BLOCKED" sends
     * "CALL_ENDED_BLOCKED".
     */
    private void sendCallEndedEvent(String s) {
        IntentUtil.sendFirebaseEventIfPossible(context,
                "CALL_ENDED_" + s, IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Three gates, checked in order: on API 29 and later the overlay permission must be held, the
     * ad load mode must not be 3, and ads must be on while not all settings are disabled. Only
     * when all three pass does the application preload an ad.
     */
    private void preloadAd() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !PermissionUtil.canDrawOverlays(context)) {
            DebugLogger.log("WicForegroundService",
                    "Don't start adload as we are "
                            + "missing the overlay");
        } else if (clientConfig.getAdConfig().getAdLoadMode() == 3) {
            DebugLogger.log("WicForegroundService",
                    "Don't start adload as config is "
                            + "set to post-load");
        } else {
            final boolean showAds = clientConfig.getAdConfig().isShowAds();
            boolean allSettingsDisabled = settings.isAllSettingsDisabled();
            if (showAds && !allSettingsDisabled) {
                DebugLogger.log("WicForegroundService", "Preloading ad");

                application.preloadAd();

            } else {
                DebugLogger.log("WicForegroundService", "Don't start adload as"
                        + " showAds = " + showAds
                        + ", allSettingsDisabled = "
                        + allSettingsDisabled);
            }
        }
    }

    /**
     * Each call sends three stats: the total, its direction, and answered or unanswered within
     * that direction. The last one reads the completion flag that onCallEnded sets just before
     * calling this method.
     */
    private void reportCallStats() {
        StatsReceiver.broadcastStats(context, "phone_calls", null);
        IntentUtil.sendFirebaseEventIfPossible(context, "phone_calls",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

        boolean isIncoming = phoneStateData.isIncoming();
        boolean isCurrentCallCompleted = phoneStateData.isCurrentCallCompleted();
        if (isIncoming) {
            StatsReceiver.broadcastStats(context, "phone_calls_incoming", null);

            if (isCurrentCallCompleted) {
                StatsReceiver.broadcastStats(context, "phone_calls_incoming_answered", null);
            } else {
                StatsReceiver.broadcastStats(context, "phone_calls_incoming_unanswered", null);
            }
        } else {
            StatsReceiver.broadcastStats(context, "phone_calls_outgoing", null);

            if (isCurrentCallCompleted) {
                StatsReceiver.broadcastStats(context, "phone_calls_outgoing_answered", null);
            } else {
                StatsReceiver.broadcastStats(context, "phone_calls_outgoing_unanswered", null);
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {


        binder.attach(this);
        return binder;
    }

    /**
     * Fetches the shared singletons that every other method depends on. If the SDK is not
     * initialised, it returns before wicController is set, which is why later uses of
     * wicController are null-checked.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DebugLogger.log("WicForegroundService", "onCreate: ");

        context = getApplicationContext();
        try {
            DebugLogger.log("WicForegroundService", "onReceive: ");

            settings = OverlayPreferences.getInstance(context);

            application = CalldoradoApplication.getInstance(context);
            clientConfig = application.getConfigs();
            phoneStateData = application.getPhoneStateData();

            previousState = phoneStateData.getCallState();
            callStartTime = phoneStateData.getCallStartTime();

            // onFirstCallAfterUpdate clears this flag after sending its stat, so the stat goes out
            // once per update.
            if (isFirstCallAfterUpdate(clientConfig)) {
                onFirstCallAfterUpdate(clientConfig);
            }
            // Both values must be positive, meaning a call was recorded and was not idle. Two
            // hours is 7,200,000 ms. If a call began three hours ago in CALL_STATE_OFFHOOK (2),
            // previousState becomes CALL_STATE_IDLE (0), so that old off-hook state does not mark
            // the next call as answered.
            if (callStartTime > 0 && previousState > 0) {
                if (System.currentTimeMillis() - callStartTime > AlarmManager.INTERVAL_HOUR * 2) {
                    previousState = TelephonyManager.CALL_STATE_IDLE;
                }
            }

            // The not-initialised event is sent only while a call is in progress (state above
            // CALL_STATE_IDLE).
            if (!clientConfig.getClientConfig().isSdkInitialized()) {
                DebugLogger.log("WicForegroundService", "isSdkIsInitialized");
                if (phoneStateData.getCallState() > 0) {
                    IntentUtil.sendFirebaseEventIfPossible(context,
                            "CALL_STARTED_SDKNOTINITIALIZED",
                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                }
                return;
            }
            wicController = application.getWicController();

            DebugLogger.log("WicForegroundService", "RECEIVE: ");
            DebugLogger.log("WicForegroundService", "SdkInitialized: "
                    + this.clientConfig.getClientConfig().isSdkInitialized());

        } catch (Exception ex) {
            IntentUtil.sendFirebaseEventIfPossible(context, "CALL_EVENT_RECEIVER_ERROR",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        }
    }

    /**
     * startForeground comes first, because a service started with startForegroundService must call
     * it promptly or the system stops the app. From API 29 the phone-call type is declared. The
     * returned value is the base Service result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DebugLogger.log("WicForegroundService", "onStartCommand: ");

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(11553353,
                        buildForegroundNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            } else {
                startForeground(11553353, buildForegroundNotification());
            }

            // Reset on every start, so a start command after finishService brings the
            // notification, the listener and the timeout back to life.
            finished = false;

            Search.addListener(searchCallback, true);

            if (intent != null && intent.getExtras() != null) {
                String state = intent.getExtras().getString("foreground_state_extra");
                if (state != null) {
                    // Any other value of the extra, or a missing one, runs neither path; the
                    // service only shows the notification below.
                    if (state.equals(CallStateHandler.CallState.ON_CALL_START.getStateName())) {
                        onCallStarted();
                    } else if (state.equals(CallStateHandler.CallState.ON_CALL_END.getStateName())) {
                        onCallEnded();
                    }
                }
            }

            // After a call-end command, finishService has already set finished, so this call does
            // nothing. After a start command it shows whatever search is stored and arms the
            // timeout.
            showCallNotification(CalldoradoApplication.getInstance(context)
                    .getConfigs().getCallConfig().getSearch(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Call-end path. It measures the call, sets the completion flag, records the event, filters
     * out emergency and blocked numbers, reports stats, and then picks an aftercall route. The
     * emergency and blocked exits stop the service themselves; every other route reaches the
     * finishService at the end.
     */
    private void onCallEnded() {
        try {
            DebugLogger.log("WicForegroundService", "Destroyed from CALL_STATE_IDLE");

            phoneStateData.setNumberHandled(false);
            if (wicController != null) wicController.destroy(true, "CALLSTATE IDLE");
            // For example, a call started at 10:00:00.000 and hung up at 10:01:30.500 gives 90,500
            // ms.
            long callHangupTimeInMs = System.currentTimeMillis();
            long callLengthInMs = callHangupTimeInMs
                    - phoneStateData.getTimeWhenCallWasInitiated();
            phoneStateData.setCallLength(callLengthInMs);

            // An incoming call counts as completed if the service saw CALL_STATE_OFFHOOK or the
            // off-hook flag is set. An outgoing call is judged only when previousState is
            // off-hook: it is completed if it lasted longer than the configured constant. With a
            // 5,000 ms constant, 90,500 ms gives true. An outgoing call with no off-hook state
            // keeps its existing flag.
            if (phoneStateData.isIncoming()) {
                DebugLogger.log("WicForegroundService", "CALL_STATE_IDLE 1");
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK || phoneStateData.isOffhookSeen()) {
                    DebugLogger.log("WicForegroundService", "CALL_STATE_IDLE 2");
                    phoneStateData.setCurrentCallCompleted(true);
                } else {
                    DebugLogger.log("WicForegroundService", "CALL_STATE_IDLE 3      "
                            + "previousState = " + previousState
                            + ",     callLengthInMs = " + callLengthInMs
                            + "," + "   phoneNumber=" + phoneStateData.getPhoneNumber());

                    phoneStateData.setCurrentCallCompleted(false);
                }
            } else {
                DebugLogger.log("WicForegroundService", "CALL_STATE_IDLE 4");
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    DebugLogger.log("WicForegroundService", "CALL_STATE_IDLE 5");
                    phoneStateData.setCallLength(callLengthInMs);
                    phoneStateData.setCurrentCallCompleted(callLengthInMs
                            > clientConfig.getCallConfig().getCompletedCallTimeConstantMs());
                }
            }

            // Used only to format durations and timestamps for the log message built below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

            String completedCall = "outgoing completed call: "
                    + phoneStateData.isCurrentCallCompleted() + " because "
                    + simpleDateFormat.format(callLengthInMs)
                    + " > "
                    + simpleDateFormat.format(
                    clientConfig.getCallConfig().getCompletedCallTimeConstantMs());
            if (phoneStateData.isIncoming()) {
                String wasPickedUpText = "call was refused";
                if (phoneStateData.isCurrentCallCompleted()) {
                    wasPickedUpText = "call was picked up";
                }
                completedCall = "incoming completed call: "
                        + phoneStateData.isCurrentCallCompleted() + " because "
                        + wasPickedUpText;
            }


            DebugLogger.info("WicForegroundService",
                    "PhoneStateData."
                            + "getTimeWhenCallWasInitiated(): "
                            + simpleDateFormat.format(
                            phoneStateData.getTimeWhenCallWasInitiated())
                            + "\nPhoneStateReceiver "
                            + "callHangupTimeInMs: "
                            + simpleDateFormat.format(
                            callHangupTimeInMs)
                            + "\nclientConfig.getCompletedCallTimeConstantMs(): "
                            + simpleDateFormat.format(
                            clientConfig.getCallConfig().getCompletedCallTimeConstantMs())
                            + "\nCallLength without "
                            + "reading the log: "
                            + simpleDateFormat.format(
                            callLengthInMs) + "\n"
                            + completedCall);

            // Saving call event
            if (callLengthInMs
                    > clientConfig.getCallConfig().getMinCallLengthSeconds() * 1000L) {
                // The minimum is in seconds and is turned into milliseconds. With 10 seconds, the
                // 90,500 ms call above beats 10,000 ms and is saved; a call of exactly 10,000 ms
                // is not.
                saveCallEvent(phoneStateData.getPhoneNumber());
            }

            // Stores the current state as the baseline this instance uses if it handles another
            // call.
            previousState = phoneStateData.getCallState();
            DebugLogger.log("WicForegroundService", " call ended");

            // The end time is stored twice: once in the investigation preferences and once on the
            // per-call state.
            saveInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_END");
            phoneStateData.setCallEndTime(System.currentTimeMillis());
            StatsReceiver.broadCastIdleEnd(context);
            phoneStateData.setNumberHandled(false);
            if (wicController != null) wicController.destroy(true, "CALLSTATE onCallEnded");

            String number = phoneStateData.getPhoneNumber();


            DebugLogger.log("WicForegroundService",
                    "PhoneStateData.phoneNumber: : "
                            + number);


            // Emergency numbers never get an aftercall.
            if (TelephonyUtil.isEmergencyNumber(CalldoradoApplication
                    .getInstance(context).getCountryIso(context), number)) {
                DebugLogger.warn("WicForegroundService",
                        "Emergency number detected...returning");
                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow_emergency", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_emergency",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                sendCallEndedEvent("EMERGENCY");
                finishService();
                return;
            }


            // The blocked flag is cleared right away, so it stops only this call's aftercall and
            // does not carry over to the next call.
            if (clientConfig.getBlockConfig().isNumberBlocked()) {
                DebugLogger.log("WicForegroundService", "Number is blocked in"
                        + " phoneStateData...returning");

                clientConfig.getBlockConfig().setNumberBlocked(false);
                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow_blocked", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_blocked",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                sendCallEndedEvent("BLOCKED");
                finishService();
                return;
            }


            // Number tracking and the investigation store are switched off together once the call
            // is over.
            if (phoneStateData.isTracking()) {
                phoneStateData.setTracking(false);
                InvestigationStore.getInstance(context).setActive(false);
            }

            // Runs only after the completion flag has been settled above, so the answered and
            // unanswered stats match it.
            reportCallStats();

            // While a search is still running, the last search is used. Otherwise the stored
            // search is used. With no stored search, a call whose contact has already been set
            // opens the activity at once; any other call falls back to the last search. If that is
            // null, handleSearchResult throws and sends CALL_ENDED_SEARCHERROR.
            if (AbstractReceiver.searchActive) {
                DebugLogger.log("WicForegroundService", "Search active ");

                handleSearchResult(Search.getLastSearch());
            } else {
                DebugLogger.log("WicForegroundService", "Search received");

                Search search = clientConfig.getCallConfig().getSearch();
                if (search == null) {
                    DebugLogger.log("WicForegroundService", "Search is null");

                    if (ContactApi.getApi().getHasContactBeenSet()) {
                        startCallerIdActivity("onCallEndedContactsEnabled");
                    } else {
                        DebugLogger.log("WicForegroundService", "Search is not a contact");

                        handleSearchResult(Search.getLastSearch());
                    }
                } else {
                    handleSearchResult(search);
                }

            }

            DebugLogger.log("WicForegroundService",
                    "onCallEnded: " + phoneStateData.toString());

        } catch (Exception e) {
            sendCallEndedEvent("ERROR");
        }

        // This is reached after the catch too; the emergency and blocked returns above finish
        // the service themselves.
        finishService();
    }

    /**
     * Holds this instance's lock so concurrent callers (the timeout, the end path, or a bound
     * client) run the shutdown one at a time. STOP_FOREGROUND_DETACH leaves the notification on
     * screen, which is why it is cancelled explicitly afterwards. stopSelf does not destroy the
     * service while a client is still bound.
     */
    public void finishService() {
        DebugLogger.log("WicForegroundService", "finishService: ");
        synchronized (this) {
            finished = true;

            // Before API 26 the notification is cancelled through the compat manager as well as by
            // the cancel call below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManagerCompat.from(getApplicationContext()).cancel(11553353);
            }

            stopForeground(STOP_FOREGROUND_DETACH);
            stopSelf();

            // With the listener removed, search results that arrive after shutdown no longer reach
            // this instance.
            Search.removeListener(searchCallback);

            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            try {
                notificationManager.cancel(11553353);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The start is posted to the main looper, so it can be called from any thread. ContextCompat
     * uses startForegroundService on API 26 and later and startService before that. Any exception
     * from the start, such as a background-start restriction, is printed and dropped.
     */
    public void startForegroundServiceSafely(final Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ContextCompat.startForegroundService(this, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Does nothing below API 26. Creating a channel that already exists with the same id only
     * updates its name and description, so calling this before each foreground notification is
     * harmless. Low importance keeps the notification silent, and the badge is turned off.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.cdo_channel_name);
            String description = context.getString(R.string.cdo_channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(
                    "new_calldorado_foreground_service", name, importance);

            channel.setDescription(description);
            channel.setShowBadge(false);

            NotificationManager notificationManager = context.getSystemService(
                    NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under the given key. apply() writes it to
     * disk in the background.
     */
    public static void saveInvestigationTime(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "investigation_prefs",
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Works from the normalised number. An invalid number falls back to the call log. An emergency
     * number is only logged. Any other number is marked handled: a saved contact builds a local
     * search, and an unknown number starts a network search. Either is stored only if the call
     * config has no search yet, so an earlier result is never replaced.
     */
    private void handleIncomingNumber(String phoneNumber) {
        if (phoneStateData == null) return;
        String trimmedNumber = TelephonyUtil.normalizePhone(phoneNumber);
        if (TelephonyUtil.isValidPhoneNumber(trimmedNumber)) {
            if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication
                            .getInstance(context).getCountryIso(context),
                    trimmedNumber)) {
                phoneStateData.setNumberHandled(true);
                DebugLogger.log("WicForegroundService", " Phonenumber is valid "
                        + trimmedNumber);

                boolean contactExists = (ContactApi.getApi().getContact(context,
                        trimmedNumber) != null);
                if (!contactExists) {
                    DebugLogger.log("WicForegroundService", "Started call generate search");
                    if (clientConfig.getCallConfig().getSearch() == null) {
                        SearchReceiverWorker.startSearch(context, trimmedNumber,
                                !phoneStateData.isIncoming());
                    }
                }

                if (contactExists) {
                    Search search = Search.fromContact(context,
                            trimmedNumber, phoneNumber, false);
                    // The contact-built search uses the normalised number. Its first phone entry
                    // is then given the raw number as it came in.
                    if (Search.hasItems(search) && search.getItems().get(0).isFromContacts()) {
                        search.getItems().get(0).getPhones()
                                .get(0).setNumber(phoneNumber);
                    }

                    if (search != null) {
                        DebugLogger.info("WicForegroundService",
                                "onCallStarted search = " + search.toString());
                    }

                    if (clientConfig.getCallConfig().getSearch() == null) {
                        clientConfig.getCallConfig().setSearch(search,
                                "WicForegroundService 4");
                    }
                }
            } else {
                DebugLogger.log("WicForegroundService", "Emergenzy number. Number is = "
                        + trimmedNumber);
            }

        } else {
            lookUpCallLogNumber();
        }
    }

    private boolean isFirstCallAfterUpdate(Configs clientConfig) {
        return clientConfig.getClientConfig().isShouldSendFirstCallUpgradeStat();
    }

    /**
     * The title and the placeholder names come from SdkStrings only when the application reference
     * was set. A null name becomes the "searching" text, and a null number then becomes empty. An
     * empty name becomes the unknown text with its dots removed, so "Unknown." would show as
     * "Unknown".
     */
    private Notification buildCallNotification(Search search, boolean isLookUp) {
        String title = application == null ? "" :
                SdkStrings.getInstance(context).notificationTitle;
        String name = Search.getName(search);
        String number = Search.getNumber(search);
        DebugLogger.log("WicForegroundService",
                new StringBuilder("getNotification 1: name: ")
                        .append(name).append(", number: ").append(number)
                        .append(", ").append(search == null)
                        .toString());

        if (name == null) {
            if (application != null) {
                name = SdkStrings.getInstance(context).searchingName;
            }
            if (number == null) {
                number = "";
            }
        } else {
            if (name.equals("") && application != null) {
                name = SdkStrings.getInstance(context).unknownName.replace(".", "");
            }
        }
        displayName = name;
        // new Handler() binds to the calling thread's Looper. After 3 seconds, if the name is
        // still the "searching" text and the service is running, the notification is rebuilt from
        // the last search. That rebuild schedules the same check again, so it repeats every 3
        // seconds until a name arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (application != null && displayName != null
                        && displayName.equals(SdkStrings.getInstance(context)
                        .searchingName)
                        && !finished) {

                    DebugLogger.log("WicForegroundService", "run: updating " +
                            "notification");

                    showCallNotification(Search.getLastSearch(), false);
                }
            }
        }, 3000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "new_calldorado_foreground_service")
                .setContentTitle(title)
                .setContentText(name + " " + number)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // A lookup result shows the popup-sync icon; every other notification shows the static
        // sync icon.
        if (isLookUp) {
            builder.setSmallIcon(android.R.drawable.ic_popup_sync);
        } else {
            builder.setSmallIcon(android.R.drawable.stat_notify_sync_noanim);
        }
        return builder.build();
    }

    /**
     * Sets UTC on the shared EventModel date format, so this and any later use of that format give
     * UTC times. The event is stored with the UNKNOWN category, the PHONECALL type and the
     * caller's number.
     */
    private void saveCallEvent(String phoneNumber) {
        DateFormat dateFormat = EventModel.DATE_FORMAT;
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = dateFormat.format(Calendar.getInstance().getTime());
        EventDao eventDao = EventDao.getInstance(context);
        EventModel model = new EventModel(EventModel.Category.UNKNOWN, false, false,
                false,
                EventModel.Type.PHONECALL, date, "unknown", phoneNumber);
        eventDao.insertEvent(model);
    }

    /**
     * Uses the same id as the foreground notification, so each post replaces it rather than adding
     * a second one. Nothing is posted, and no timeout is armed, unless POST_NOTIFICATIONS is
     * granted.
     */
    private void showCallNotification(Search search, boolean isLookUp) {
        if (!finished) {
            Notification notification = buildCallNotification(search, isLookUp);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(11553353, notification);
                // Each post starts another 20,000 ms timeout chain.
                scheduleTimeout(20000);
            }
        }
    }

    /**
     * Does nothing unless shouldShowUnknown allows it. The activity opens when there is a search,
     * the call is idle and the response did not fail. Otherwise it opens only when the stored
     * number is invalid. For example, a failed search for a valid number shows nothing.
     */
    private void startUnknownIfNeeded(String from, Search search) {

        DebugLogger.log("WicForegroundService", "startUnknown from: " + from);
        if (shouldShowUnknown()) {
            if (search != null
                    && phoneStateData.getCallState()
                    == TelephonyManager.CALL_STATE_IDLE
                    && search.getResponseCode() != Search.RESPONSE_FAILED) {
                startCallerIdActivity("startUnknown");
            } else {
                if (!TelephonyUtil.isValidPhoneNumber(phoneStateData.getPhoneNumber())) {
                    startCallerIdActivity("startUnknown");
                }
            }
        } else {
            DebugLogger.warn("WicForegroundService", "Not starting unknown activity...");
        }
    }

    /**
     * Every outcome sends one CALL_ENDED_ event naming it. A waitForSms value of -1 holds back the
     * aftercall and marks the WIC as blocked. An SDK that is not initialised stops here. NEW_TASK
     * is needed because the activity is started from the application context rather than an
     * activity.
     */
    private void startCallerIdActivity(String from) {

        try {

            DebugLogger.log("WicForegroundService",
                    "************clientConfig.getWaitForSms() = "
                            + this.clientConfig.getSmsConfig().getWaitForSms());
            if (clientConfig != null) {
                if (this.clientConfig.getSmsConfig().getWaitForSms() == -1) {
                    DebugLogger.log("WicForegroundService",
                            "halting aftercall for user to send sms");
                    if (wicController != null) {
                        wicController.setAcWasBlocked();
                    }
                    sendCallEndedEvent("WAITFORSMS");
                    return;
                }
                if (!this.clientConfig.getClientConfig().isSdkInitialized()) {
                    DebugLogger.error("WicForegroundService", "Calldorado not"
                            + " initialized yet ...");
                    sendCallEndedEvent("SDKNOTINITIALIZED");
                    return;
                }
            }
            DebugLogger.log("WicForegroundService", "generateIntentToActivity from = " + from);

            if (wicController != null) {
                wicController.setAcShown(true);
            }

            Intent activity = new Intent(context, CallerIdActivity.class);
            activity.putExtra("from", "generateIntentToActivity");

            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_FROM_BACKGROUND);

            // The activity opens only once the phone is idle. Otherwise the "don't start" stat is
            // sent.
            if (CalldoradoApplication.getInstance(context.getApplicationContext())
                    .getPhoneStateData().getCallState()
                    == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    DebugLogger.log("WicForegroundService",
                            "Starting calleridactivity " + activity);
                    context.startActivity(activity);
                    sendCallEndedEvent("ACTIVITYSTARTED");
                    InvestigationLogger.recordTime(context,
                            "INVESTIGATION_KEY_AFTERCALL_STARTED");

                } catch (ActivityNotFoundException e) {
                    sendCallEndedEvent("ERROR_ACTIVITYNOTFOUND");
                    DebugLogger.log("WicForegroundService", "generateIntentToActivity: 1");

                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    sendCallEndedEvent("ERROR_ACTIVITYILLEGALARGUMENTS");
                    DebugLogger.log("WicForegroundService", "generateIntentToActivity: 2");

                    e.printStackTrace();
                } catch (Exception e) {
                    sendCallEndedEvent("ERROR_ACTIVITYSTART");
                    DebugLogger.log("WicForegroundService", "generateIntentToActivity: 3");
                    e.printStackTrace();
                }
            } else {
                sendCallEndedEvent("ERROR_PHONESTATENOTIDLE");
                StatsReceiver.broadCastDontStartActivity(context);
                DebugLogger.log("WicForegroundService", "Skipping start of activity");
            }

        } catch (Exception e) {
            sendCallEndedEvent("ERROR_ACTIVITYINTENT");

        }
    }

    private void onFirstCallAfterUpdate(Configs clientConfig) {
        StatsReceiver.broadcastStats(context, "after_update_first_call", null);

        clientConfig.getClientConfig().setShouldSendFirstCallUpgradeStat(false);
    }

    /**
     * A caller is treated as unknown when the server says unknown and it is not identified, or
     * when the stored number is invalid, because && binds tighter than ||. Unknown callers go to
     * startUnknownIfNeeded only when the unknown setting is on. Otherwise they get no aftercall
     * for completed calls, and for missed or unanswered calls they follow the missed-call and
     * no-answer settings. Known callers open the activity when the completed-call setting is on
     * (completed calls) or the missed-call or no-answer setting is on (incomplete calls).
     * Exceptions send SEARCHERROR.
     */
    private void handleSearchResult(Search search) {
        try {
            String phoneNumber = phoneStateData.getPhoneNumber();
            boolean isUnknownCaller = search.isUnknownCaller();
            DebugLogger.log("WicForegroundService", "unknownCallerFromServer="
                    + isUnknownCaller);

            DebugLogger.log("WicForegroundService", "searchResultReady: " + settings.toString());

            String finalTranslatedDispositionString = search.getTranslatedDisposition(context);

            // The translated disposition is stored under the phone number before any decision is
            // made, so it is recorded even when no aftercall is shown.
            InvestigationStore.getInstance(context).saveSearchResult(phoneNumber,
                    finalTranslatedDispositionString);

            if (isUnknownCaller && !search.isIdentified()
                    || !TelephonyUtil.isValidPhoneNumber(phoneNumber)) {
                DebugLogger.log("WicForegroundService", "Phonenumber is unknown");

                if (settings.isUnknownEnabled()) {
                    DebugLogger.log("WicForegroundService", "Unknown is registered      "
                            + "isSettingNoAnswer = "
                            + settings.isNoAnswerInContacts()
                            + ",     isCurrentCallCompleted = "
                            + phoneStateData.isCurrentCallCompleted());
                    startUnknownIfNeeded("NoResAct onInCompleteCallEnded", search);
                } else {
                    // Both branches show no aftercall. They differ only in the ended event,
                    // UNKNOWN_DISABLED or COMPLETED_DISABLED, which depends on the completed-call
                    // setting.
                    if (phoneStateData.isCurrentCallCompleted()) {
                        if (settings.isCompletedCallEnabled()) {
                            DebugLogger.log("WicForegroundService", "Setting Unknown = "
                                    + settings.isUnknownEnabled());
                            DebugLogger.log("WicForegroundService", "Not showing aftercall "
                                    + "due to setting deactivated for unknown caller");

                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                            IntentUtil.sendFirebaseEventIfPossible(context,
                                    "noshow_settings",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            sendCallEndedEvent("UNKNOWN_DISABLED");
                        } else {
                            DebugLogger.log("WicForegroundService",
                                    "Not starting...settings completed off 1");
                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                            IntentUtil.sendFirebaseEventIfPossible(context,
                                    "noshow_settings",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            sendCallEndedEvent("COMPLETED_DISABLED");
                        }
                    } else if (phoneStateData.isIncoming()
                            && settings.isMissedCallInContacts()
                            || !phoneStateData.isIncoming()
                            && settings.isNoAnswerInContacts()) {
                        startUnknownIfNeeded(
                                "Starting unknown for incompleted missed or no answer",
                                search);
                    } else {
                        DebugLogger.log("WicForegroundService",
                                "Not starting...settings off 2");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendFirebaseEventIfPossible(context,
                                "noshow_settings",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        if (phoneStateData.isIncoming()) {
                            sendCallEndedEvent("MISSEDCALL_DISABLED");
                        } else {
                            sendCallEndedEvent("NOANSWER_DISABLED");
                        }
                    }
                }
            } else if (phoneStateData.isCurrentCallCompleted()) {
                DebugLogger.log("WicForegroundService",
                        "searchResultReady()  completed1");
                if (settings.isCompletedCallEnabled()) {
                    DebugLogger.log("WicForegroundService", "searchResultReady()");
                    startCallerIdActivity("isCurrentCallCompleted");
                } else {
                    DebugLogger.log("WicForegroundService", "Not showing AC. "
                            + "Completed call and completed call turned off in settings");
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings",
                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    StatsReceiver.broadcastStats(context, "noshow", null);
                    IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    sendCallEndedEvent("COMPLETED_DISABLED");
                }
            } else if (phoneStateData.isIncoming()
                    && settings.isMissedCallInContacts()
                    || !phoneStateData.isIncoming()
                    && settings.isNoAnswerInContacts()) {
                DebugLogger.log("WicForegroundService", "Start aftercall from "
                        + "in-complete call with no contact\n"
                        + "Here are the params: "
                        + "Incoming=" + phoneStateData.isIncoming()
                        + ", currentSetting.isMissedCallInContacts=" + settings.isMissedCallInContacts()
                        + ", currentSetting.isNoAnswerInContacts=" + settings.isNoAnswerInContacts());

                startCallerIdActivity("inCompletedCallServerResultReceived");
            } else {
                DebugLogger.warn("WicForegroundService",
                        "Not starting activity.\n"
                                + "Here are the params: "
                                + "Incoming=" + phoneStateData.isIncoming()
                                + ", currentSetting.isMissedCallInContacts="
                                + settings.isMissedCallInContacts()
                                + ", currentSetting.isNoAnswerInContacts=" + settings.isNoAnswerInContacts());
                StatsReceiver.broadCastDontStartActivity(context);
                StatsReceiver.broadcastStats(context, "noshow_settings", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow", null);

                IntentUtil.sendFirebaseEventIfPossible(context, "noshow",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                if (phoneStateData.isIncoming()) {
                    sendCallEndedEvent("MISSEDCALL_DISABLED");
                } else {
                    sendCallEndedEvent("NOANSWER_DISABLED");
                }
            }
        } catch (Exception e) {

            sendCallEndedEvent("SEARCHERROR");
        }
    }

    /**
     * Does nothing once the service has finished. When the delay ends it stops the service if the
     * phone is idle; otherwise it schedules itself again with the same delay. With 20,000 ms, an
     * active call is checked every 20 seconds until it ends.
     */
    private void scheduleTimeout(long timeoutDuration) {
        if (finished) {
            return;
        }
        timeoutHandler = new Handler();
        timeoutRunnable = () -> {
            if (finished) return;

            // Check if call is still active
            if (CalldoradoApplication.getInstance(this)
                    .getPhoneStateData().getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                finishService();
                DebugLogger.log("WicForegroundService",
                        "Shutting down service from timeout");
            } else {
                // Call still active, reschedule
                scheduleTimeout(timeoutDuration);
            }
        };

        timeoutHandler.postDelayed(timeoutRunnable, timeoutDuration);
        DebugLogger.log("WicForegroundService",
                "Service timeout set to " + timeoutDuration);
    }
}
