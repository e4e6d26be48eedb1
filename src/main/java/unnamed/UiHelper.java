package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;

/** Helpers of the news screens. */
public class UiHelper {
    /** How long fetched headlines stay current. */
    private static final long HEADLINES_LIFETIME = DateUtils.HOUR_IN_MILLIS;

    /** Shows the plain image of a news item that has none. */
    public static void loadFallbackImage(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.cdo_news_fallback);
    }

    /** The date and time of a timestamp in ms, as the server sends them. */
    public static CharSequence formatDate(Context context, String timestamp) {
        return DateUtils.formatDateTime(context, Long.parseLong(timestamp),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Whether the headlines are due to be fetched again. */
    public static boolean shouldShowUpdateNews(Context context) {
        long updated = CalldoradoApplication.getInstance(context).getConfigs().getNewsConfig().getHeadlinesUpdateTime();
        return System.currentTimeMillis() - updated >= HEADLINES_LIFETIME;
    }
}
