/*
 * Wraps one stat upload in a ListenableFuture, so no thread blocks while the request runs.
 * CallbackToFutureAdapter supplies a completer, which the Volley callbacks complete. The
 * validation, request building and failure policy all come from StatsCommunicationWorker's static
 * helpers, so both workers send the same payload.
 */
package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.VolleyManager;

/** Sends one stat request like StatsCommunicationWorker, finishing from the request's callbacks instead of a waiting thread. */
public class AsyncStatsCommunicationWorker extends ListenableWorker {

    public AsyncStatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            Data data = getInputData();
            if (!StatsCommunicationWorker.isSendable(data)) {
                // A stat with an invalid name completes as a success at once, so it is dropped
                // rather than retried.
                return completer.set(Result.success());
            }
            VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(StatsCommunicationWorker.request(
                    getApplicationContext(), data,
                    response -> completer.set(Result.success()),
                    error -> completer.set(StatsCommunicationWorker.failed(data, error))));
            // The returned string only labels the future; the result comes solely from the
            // completer.
            return "stat request";
        });
    }
}
