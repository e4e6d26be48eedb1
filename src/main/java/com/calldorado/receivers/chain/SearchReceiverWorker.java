/*
 * Looks a caller up off the main thread through WorkManager. startSearch raises the shared
 * searchActive flag and enqueues the number and direction. doWork posts them to the search
 * endpoint, waits up to 30 seconds and turns the reply or any failure into a Search. It then
 * stores that Search in the call config, lowers the flag and notifies Search's listeners.
 */
package com.calldorado.receivers.chain;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.search.Search;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.DebugLogger;
import unnamed.VolleyManager;

/**
 * Asks the SDK's search server who calls: POST search with the number, answered with the
 * caller's name, or none for an unknown caller. The result becomes the call's search.
 */
public class SearchReceiverWorker extends Worker {

    public SearchReceiverWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void startSearch(Context context, String number, boolean isOutgoing) {
        // The flag is raised before enqueueing, so it is set as soon as this returns;
        // resetCallValues also clears it.
        AbstractReceiver.searchActive = true;
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(SearchReceiverWorker.class)
                .setInputData(new Data.Builder().putString("number", number).putBoolean("outgoing", isOutgoing).build())
                .build());
    }

    @NonNull
    @Override
    public Result doWork() {
        Configs configs = CalldoradoApplication.getInstance(getApplicationContext()).getConfigs();
        String number = getInputData().getString("number");
        Map<String, Object> request = new HashMap<>();
        request.put("number", number);
        request.put("outgoing", getInputData().getBoolean("outgoing", false));
        // The future acts as both the success and the error listener, so get() returns the JSON or
        // throws with Volley's error.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                configs.getClientConfig().getServerUrl() + "search", new JSONObject(request), future, future));
        Search search;
        try {
            // A reply without "name" gives optString's empty string, which Search treats as an
            // unknown caller.
            search = Search.forNumber(Search.RESPONSE_OK, number, future.get(30, TimeUnit.SECONDS).optString("name"));
        } catch (Exception e) {
            DebugLogger.e("SearchReceiverWorker", "Search failed: " + e);
            // A failed lookup still yields a Search with code 101 and an empty name, so listeners
            // always hear back.
            search = Search.forNumber(Search.RESPONSE_FAILED, number, "");
        }
        configs.getCallConfig().setSearch(search, "SearchReceiverWorker");
        AbstractReceiver.searchActive = false;
        Search.notifySearchReady(search, true);
        // Success is returned even after a failure, so WorkManager never reruns the lookup.
        return Result.success();
    }
}
