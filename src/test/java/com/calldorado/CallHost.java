package com.calldorado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calldorado.receivers.WicForegroundService;
import com.calldorado.receivers.chain.AbstractReceiver;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/**
 * Plays Android's part in a phone call: the PHONE_STATE broadcasts, the overlay permission, and
 * the started call service. Robolectric binds real services (robolectric.bindRealServices, set in
 * pom.xml) but only records a started one (and a bind as a start): here it is created and handed
 * each start, as Android would, until it stops itself.
 */
public class CallHost {
    public static final String[] ANSWERED = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
            TelephonyManager.EXTRA_STATE_IDLE};
    private static ServiceController<WicForegroundService> service;
    private static final Set<Intent> bound = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The phone goes to the state for 3 s; a caller search that runs meanwhile ends first. */
    public static void phoneState(String state, String number) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            deliverStarts();
        }
        await(() -> !AbstractReceiver.searchActive);
    }

    public static void call(String number, String... states) {
        for (String state : states) {
            phoneState(state, number);
        }
    }

    /** Runs the main looper and the call service until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        if (!run(condition, 10_000)) throw new AssertionError("timed out");
    }

    /** Runs them until the condition holds or the (real) time is over; tells whether it holds. */
    public static boolean run(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            deliverStarts();
        }
        return true;
    }

    private static void deliverStarts() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            // Robolectric records a bind as a start too; the call flow then starts with the same intent.
            if (!WicForegroundService.class.getName().equals(start.getComponent().getClassName()) || bound.add(start)) {
                continue;
            }
            bound.remove(start);
            if (service == null || service.get().getApplication() != app || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(WicForegroundService.class, start).create();
            }
            service.withIntent(start).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
