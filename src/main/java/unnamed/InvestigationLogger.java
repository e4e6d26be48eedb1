package unnamed;

import android.content.Context;

import com.calldorado.receivers.WicForegroundService;

/** Records when a step of the call flow happened, in the investigation preferences. */
public class InvestigationLogger {

    public static void recordTime(Context context, String key) {
        WicForegroundService.saveInvestigationTime(context, key);
    }
}
