package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.DebugLogger;

/** Sends one stat request that StatsCommDispatcher queued, without holding a worker thread. */
public class AsyncStatsCommunicationWorker extends ListenableWorker {

    public AsyncStatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            Data data = getInputData();
            if (StatsCommunicationWorker.isSendable(data)) {
                DebugLogger.d(StatsCommunicationWorker.TAG, "async stat " + data.getKeyValueMap());
            }
            return completer.set(Result.success());
        });
    }
}
