package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

/** When the last call began (ms), or 0 before the first call. */
public class CallTimeStore {
    private final Context context;

    private CallTimeStore(Context context) {
        this.context = context;
    }

    public static CallTimeStore getInstance(Context context) {
        return new CallTimeStore(context);
    }

    public long getLastCallTime() {
        return CalldoradoApplication.getInstance(context).getPhoneStateData().getCallStartTime();
    }
}
