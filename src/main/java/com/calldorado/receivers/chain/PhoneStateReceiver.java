package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.search.Search;

import unnamed.CallStateHandler;

/** Receives the system's PHONE_STATE broadcasts for the SDK's call flow. */
public class PhoneStateReceiver extends AbstractReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CallStateHandler.onReceive(context, intent);
    }

    /** A new call starts: the last call's record and caller search are forgotten. */
    public static void resetCallValues(Context context, boolean isIncoming) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        application.getPhoneStateData().reset(isIncoming);
        application.getConfigs().getCallConfig().setSearch(null, "resetCallValues");
        Search.clearLastSearch();
        searchActive = false;
    }
}
