package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * Reads the number of the newest call-log entry off the main thread (see
 * {@link InvestigationStore#execute}) and hands it to the callback on the main thread as a
 * {@link PhoneNumberResult}.
 */
public class ThreadWorker {
    private final WorkCallback callback;

    public ThreadWorker(WorkCallback callback) {
        this.callback = callback;
    }

    void work(Context context) {
        String number = null;
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.NUMBER}, null, null, CallLog.Calls.DATE + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                number = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            DebugLogger.e("ThreadWorker", "Call log not read: " + e);
        }
        PhoneNumberResult result = new PhoneNumberResult(number);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
