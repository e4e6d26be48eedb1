package com.calldorado.receivers.chain;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.news.ArticleText;

import unnamed.VolleyManager;

/** Fetches a news article's text from the SDK's server. */
public class ArticleTextFetcher {

    /** Hands the article's text to the callback, or calls its onTextMissing() when there is none. */
    public static void fetch(Context context, String articleUrl, ArticleText.Callback callback) {
        String url = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getServerUrl()
                + "article?url=" + Uri.encode(articleUrl);
        VolleyManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    String text = response.optString("text");
                    if (text.isEmpty()) {
                        callback.onTextMissing();
                    } else {
                        callback.onTextFetched(text);
                    }
                },
                error -> callback.onTextMissing()));
    }
}
