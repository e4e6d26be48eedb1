/*
 * Sends one GET to the server URL plus "news" on Volley's queue. On success the same JSON response
 * goes to both the news insert helper and the removal-settings saver. On error it is only logged,
 * so no stored news or settings change.
 */
package com.calldorado.receivers.chain;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;

import unnamed.DebugLogger;
import unnamed.NewsInsertHelper;
import unnamed.NewsRemovalSettings;
import unnamed.VolleyManager;

/** Fetches the news headlines and the article settings from the SDK's server and stores them. */
public class NewsChain {
    private static final String TAG = "NewsChain";

    public static void start(Context context) {
        String url = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getServerUrl() + "news";
        VolleyManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    // Both helpers get the whole response object, so each picks its own part out
                    // of the same payload.
                    NewsInsertHelper.Companion.launchInsertNews(response, context);
                    NewsRemovalSettings.Companion.saveSettingsAsync(response, context);
                },
                error -> DebugLogger.e(TAG, "News request failed: " + error)));
    }
}
