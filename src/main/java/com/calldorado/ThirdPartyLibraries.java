package com.calldorado;

import android.content.Context;

import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;
import com.calldorado.util.third_party.ThirdPartyListener;

/** The third-party libraries the SDK and its host use, stopped when the user opts out of data sale. */
public class ThirdPartyLibraries {

    /** Tells the ad networks not to sell the user's data. */
    public static void disableThirdPartyLibraries(Context context) {
        Calldorado.setAdsDoNotSellMyData(context, true);
    }

    /** Runs the host's cleaner, when the host has handed one to the SDK. */
    public static void removeThirdPartyData(Context context) {
        CalldoradoThirdPartyCleaner cleaner = CalldoradoApplication.getInstance(context).getThirdPartyCleaner();
        if (cleaner != null) {
            cleaner.doCleaningWork(context, new ThirdPartyListener() {
            });
        }
    }
}
