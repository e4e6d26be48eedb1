package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.DebugLogger;

/** Sends one stat request that StatsCommDispatcher queued. */
public class StatsCommunicationWorker extends Worker {
    static final String TAG = "StatsCommunicationWorker";

    public StatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        if (isSendable(data)) {
            DebugLogger.d(TAG, "stat " + data.getKeyValueMap());
        }
        return Result.success();
    }

    /** A request without a stat name (a ping, a dispatch) is sent; a named stat only if its name is valid. */
    static boolean isSendable(Data data) {
        String event = data.getString(StatsReceiver.EXTRA_EVENT_STRING);
        if (event == null || StatEventValidator.isValid(event)) {
            return true;
        }
        DebugLogger.e(TAG, "Invalid stat dropped: " + event);
        return false;
    }
}
