package com.calldorado.receivers.chain;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.news.K8_;

import unnamed.VolleyManager;

/** Fetches a news article's text from the SDK's server. */
public class fvl {

    /** Hands the article's text to the callback, or calls its K8_() when there is none. */
    public static void K8_(Context context, String articleUrl, K8_.K8__2 callback) {
        String url = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getServerUrl()
                + "article?url=" + Uri.encode(articleUrl);
        VolleyManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    String text = response.optString("text");
                    if (text.isEmpty()) {
                        callback.K8_();
                    } else {
                        callback.K8_(text);
                    }
                },
                error -> callback.K8_()));
    }
}
