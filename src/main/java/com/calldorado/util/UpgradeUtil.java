/*
 * Builds one config request from the stored client config and call settings and posts it as JSON
 * through the shared Volley queue. On success the answer is split three ways: ad zones go to the
 * ad config, the whole answer goes to the news topics helper, and the remaining top-level values
 * are saved to the client config as a Bundle. A failed request is only logged, and nothing stored
 * changes.
 */
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdUtils;
import unnamed.AdZone;
import unnamed.DebugLogger;
import unnamed.NewsTopicsHelper;
import unnamed.VolleyManager;

/** Asks the SDK's server for its config. */
public class UpgradeUtil {
    private static final String TAG = "UpgradeUtil";

    /**
     * Sends the client's ids, settings version and call settings to the server's config path,
     * with the tag of the caller; the values the server answers are stored in the client config,
     * its news topics (livenews-topic) in the news store.
     */
    public static void configRequest(Context context, String tag) {
        // These are read once here, and the response lambda reuses the same clientConfig.
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
        ClientConfig clientConfig = configs.getClientConfig();
        Setting setting = configs.getSettingsConfig().getSetting();
        // The four call settings travel as one nested object under "settings".
        Map<String, Object> settings = new HashMap<>();
        settings.put("noAnswer", setting.isNoAnswer());
        settings.put("missedCall", setting.isMissedCall());
        settings.put("completedCall", setting.isCompletedCall());
        settings.put("unknownCaller", setting.isUnknownCaller());
        Map<String, Object> request = new HashMap<>();
        request.put("tag", tag);
        request.put("app_id", clientConfig.getAppId());
        request.put("account_id", clientConfig.getAccountId());
        request.put("settings_version", clientConfig.getSettingsVersion());
        request.put("settings", settings);

        // The path is the stored server URL with "config" appended directly, with no separator
        // added.
        VolleyManager.getInstance(context).addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                clientConfig.getServerUrl() + "config", new JSONObject(request),
                response -> {
                    storeAdZones(context, response.optJSONObject("adZones"));
                    // Removing the ad zones after storing them keeps their nested object out of
                    // the Bundle, where toBundle would save it as text.
                    response.remove("adZones");
                    NewsTopicsHelper.TopicsUpdater.insertOrUpdateTopics(response, context);
                    clientConfig.saveBundleSettings(toBundle(response), false);
                },
                error -> DebugLogger.e(TAG, "Config request failed: " + error)));
    }

    /** Stores the ad zones of the answer ({"zones": [...], "profiles": [...]}) for the ads. */
    private static void storeAdZones(Context context, JSONObject zonesAndProfiles) {
        List<AdZone> adZones = AdUtils.parseAdZonesFromObject(zonesAndProfiles);
        // An answer without zones leaves the stored zones as they were.
        if (!adZones.isEmpty()) {
            try {
                CalldoradoApplication.getInstance(context).getAdConfigManager().setAdZones(adZones);
            } catch (JSONException e) {
                DebugLogger.e(TAG, "Ad zones not stored: " + e);
            }
        }
    }

    /**
     * Flattens the top-level values by type, and the order of checks matters because Integer and
     * Long are also Numbers: 5 stays an int, 5000000000 stays a long, and 1.5 becomes 1.5f. Nested
     * objects and arrays become their JSON text.
     */
    private static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value != JSONObject.NULL) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
