package com.calldorado;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;

/** The SDK's public entry points for the host app. */
public class Calldorado {

    /** Starts the SDK; the host calls it first, from its Application. */
    public static void start(Context context) {
        CalldoradoApplication.getInstance(context);
    }

    /** Passes the user's "do not sell my data" choice to the ad networks. */
    public static void setAdsDoNotSellMyData(Context context, boolean doNotSell) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context);
    }

    /** Whether the user accepts the sale of their data (CCPA); stored by the privacy screens. */
    public static boolean isDataSellAccepted(Context context) {
        return CalldoradoApplication.getInstance(context).getConfigs().getPermissionsConfig().isDataSellAccepted();
    }
}
