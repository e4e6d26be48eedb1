package com.calldorado.receivers.chain;

import android.content.BroadcastReceiver;

/** The SDK's receivers of the call chain. */
public abstract class AbstractReceiver extends BroadcastReceiver {
    /** A caller search of the server is running. */
    public static volatile boolean searchActive;
}
