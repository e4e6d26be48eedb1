/*
 * Reads eight SDK texts from string resources when the object is built, so each instance keeps the
 * language its context had at that moment. getInstance builds a new object on every call, so a
 * later call picks up a changed language.
 */
package unnamed;

import android.content.Context;

import com.calldorado.android.R;

/** The texts the SDK's screens show, read from its string resources in the current language. */
public class SdkStrings {
    public final String noLegislationText;
    public final String acceptText;
    public final String nextText;
    public final String toastText;
    public final String title;
    public final String notificationTitle;
    public final String searchingName;
    public final String unknownName;

    /**
     * Each getString call resolves against the given context's current configuration.
     */
    private SdkStrings(Context context) {
        noLegislationText = context.getString(R.string.cdo_no_legislation_text);
        acceptText = context.getString(R.string.cdo_accept);
        nextText = context.getString(R.string.cdo_next);
        toastText = context.getString(R.string.cdo_data_sell_declined_toast);
        title = context.getString(R.string.cdo_news_title);
        notificationTitle = context.getString(R.string.cdo_call_notification_title);
        searchingName = context.getString(R.string.cdo_searching);
        unknownName = context.getString(R.string.cdo_unknown_caller);
    }

    public static SdkStrings getInstance(Context context) {
        return new SdkStrings(context);
    }
}
