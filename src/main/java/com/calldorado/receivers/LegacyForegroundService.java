package com.calldorado.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.CallStateHandler;
import unnamed.ForegroundServiceBinder;

/** The older call service of LegacyCallStateHandler: it hands each phone-state broadcast to the call flow. */
public class LegacyForegroundService extends Service {
    private final ForegroundServiceBinder binder = new ForegroundServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        binder.attach(this);
        return binder;
    }

    /** Hands the broadcast in the extra "extra_intent" to CallStateHandler. */
    public void startForegroundServiceSafely(Intent intent) {
        Intent broadcast = intent.getParcelableExtra("extra_intent");
        if (broadcast != null) {
            CallStateHandler.onReceive(getApplicationContext(), broadcast);
        }
    }
}
