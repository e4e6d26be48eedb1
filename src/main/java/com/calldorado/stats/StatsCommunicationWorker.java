package com.calldorado.stats;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.DebugLogger;
import unnamed.VolleyManager;

/**
 * Sends one stat request that StatsCommDispatcher queued to the stats server: its work data
 * (action, stat name, value, parameters) with the app id and the time.
 */
public class StatsCommunicationWorker extends Worker {
    static final String TAG = "StatsCommunicationWorker";

    public StatsCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        if (!isSendable(data)) {
            return Result.success();
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        VolleyManager.getInstance(getApplicationContext()).addToRequestQueue(request(getApplicationContext(), data, future, future));
        try {
            future.get(30, TimeUnit.SECONDS);
            return Result.success();
        } catch (Exception e) {
            return failed(data, e);
        }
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

    static JsonObjectRequest request(Context context, Data data, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig();
        Map<String, Object> stat = new HashMap<>(data.getKeyValueMap());
        stat.put("app_id", clientConfig.getAppId());
        stat.put("time", System.currentTimeMillis());
        return new JsonObjectRequest(Request.Method.POST, clientConfig.getServerUrl() + "stats",
                new JSONObject(stat), listener, errorListener);
    }

    /** A critical stat that was not sent is tried again later; any other is dropped, so the stats queued after it still go. */
    static Result failed(Data data, Exception e) {
        String event = data.getString(StatsReceiver.EXTRA_EVENT_STRING);
        DebugLogger.e(TAG, "Stat not sent: " + event + ", " + e);
        return AutoGenStats.getCriticalStats().contains(event) ? Result.retry() : Result.success();
    }
}
