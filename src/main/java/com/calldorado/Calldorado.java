package com.calldorado;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.configs.ClientConfig;
import com.calldorado.ui.debug_dialog_items.DebugDialog;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.calldorado.util.LegislationUtil;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;

import java.util.HashMap;

import unnamed.DailyInit;
import unnamed.MigrationUtil;
import unnamed.UsaLegislationBottomSheet;

/** The SDK's public entry points for the host app. */
public class Calldorado {

    /** The legal conditions a user accepts. */
    public enum Condition {
        EULA,
        PRIVACY_POLICY
    }

    /** Told whether the user accepts the sale of their data, each time they choose on the US-state privacy screen. */
    public interface USALegislationDialogResult {
        void onResult(boolean dataSellAccepted);
    }

    /** Gets the caller's number once the SDK knows it. */
    public interface OnPhoneReadyCallback {
        void onPhoneReady(String phoneNumber);
    }

    /** Starts the SDK; the host calls it first, from its Application. */
    public static void start(Context context) {
        CalldoradoApplication.getInstance(context).getConfigs().migrate(context);
        if (MigrationUtil.hasMigratedToday(context) && MigrationUtil.consumeShouldCheckDau(context)) {
            // The older SDK may have reported today's DAU before the upgrade: the server knows.
            MigrationUtil.checkDauSentToday(context, sent -> {
                if (sent) {
                    CalldoradoApplication.getInstance(context).getConfigs().getClientConfig()
                            .setDauReportTimestamp(System.currentTimeMillis());
                }
                DailyInit.performDailyInit(context);
            });
        } else {
            DailyInit.performDailyInit(context);
        }
    }

    /** Passes the user's "do not sell my data" choice to the ad networks. */
    public static void setAdsDoNotSellMyData(Context context, boolean doNotSell) {
        AppLovinPrivacySettings.setDoNotSell(doNotSell, context);
    }

    /** Whether the user accepts the sale of their data (CCPA); stored by the privacy screens. */
    public static boolean isDataSellAccepted(Context context) {
        return CalldoradoApplication.getInstance(context).getConfigs().getPermissionsConfig().isDataSellAccepted();
    }

    /**
     * Records the user's answer to the legal conditions: the terms count as accepted only when
     * both the EULA and the privacy policy are accepted.
     */
    public static void acceptConditions(Context context, HashMap<Condition, Boolean> conditions) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig();
        clientConfig.setEeaTermsAccepted(Boolean.TRUE.equals(conditions.get(Condition.EULA))
                && Boolean.TRUE.equals(conditions.get(Condition.PRIVACY_POLICY)));
    }

    /** Hands the SDK the host's card for the aftercall screen. */
    public static void setAftercallCustomView(Context context, CalldoradoCustomView customView) {
        CalldoradoApplication.getInstance(context).setCustomView(customView);
    }

    /** Shows the US-state privacy sheet for the user; the state's privacy screen reports the choice to the result. */
    public static void showUsaLegislationDialog(FragmentActivity activity, LegislationUtil.USALegislationUser user,
                                                USALegislationDialogResult result) {
        CalldoradoApplication.getInstance(activity).setUsaLegislationDialogResult(result);
        new UsaLegislationBottomSheet(user).show(activity.getSupportFragmentManager(), "UsaLegislationBottomSheet");
    }

    /** Shows the SDK's debug screen, where the ad settings are overridden and the ads debug log is shown. */
    public static void showDebugDialog(FragmentActivity activity) {
        new DebugDialog().show(activity.getSupportFragmentManager(), "DebugDialog");
    }

    /** The host's cleaner of its third-party libraries' data, run when the user opts out of data sale. */
    public static void setThirdPartyCleaner(Context context, CalldoradoThirdPartyCleaner cleaner) {
        CalldoradoApplication.getInstance(context).setThirdPartyCleaner(cleaner);
    }
}
