package com.calldorado.util;

import android.content.Context;

/** Where the app was installed from. */
public class CampaignUtil {

    public interface ReferralListener {
        void onReferralResponse(String referrer);
    }

    /** Answers with the package that installed the app (e.g. a store), or null when sideloaded. */
    @SuppressWarnings("deprecation")
    public static void checkReferrer(Context context, ReferralListener listener) {
        listener.onReferralResponse(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
