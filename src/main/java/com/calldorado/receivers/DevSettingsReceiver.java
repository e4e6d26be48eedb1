package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DevSettingsHandler;

/**
 * Receives the developer settings intent, e.g. {@code adb shell am broadcast -a
 * com.calldorado.DEV_SETTINGS -p <package> --ez missed_call false}.
 */
public class DevSettingsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DevSettingsHandler.applyDevSettings(context, intent);
    }
}
