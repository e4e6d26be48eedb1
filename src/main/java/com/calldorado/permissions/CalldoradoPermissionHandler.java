package com.calldorado.permissions;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.DebugLogger;
import unnamed.VolleyManager;

/** Starts the SDK's initialisation. */
public class CalldoradoPermissionHandler {

    /**
     * The handshake with the SDK's server: it answers the client's id (clid), which the SDK keeps
     * as its guid; from then on the SDK is initialised.
     */
    public static void startInitService(Context context, String from) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig();
        Map<String, Object> request = new HashMap<>();
        request.put("from", from);
        request.put("app_id", clientConfig.getAppId());
        request.put("account_id", clientConfig.getAccountId());
        VolleyManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                clientConfig.getServerUrl() + "init", new JSONObject(request), response -> {
                    clientConfig.setGuid(response.optString("clid", "0"));
                    clientConfig.setServerHandshakeDone(true);
                    clientConfig.setSdkInitialized(true);
                }, error -> DebugLogger.e("CalldoradoPermissionHandler", "Init failed: " + error)));
    }
}
