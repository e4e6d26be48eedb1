package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the user's picks of each news topic (by the hash of its id). */
public class TopicTracker {
    private final SharedPreferences preferences;

    private TopicTracker(Context context) {
        preferences = context.getSharedPreferences("cdo_topic_tracker", Context.MODE_PRIVATE);
    }

    public static TopicTracker getInstance(Context context) {
        return new TopicTracker(context);
    }

    public void trackTopic(int topicHash) {
        String key = String.valueOf(topicHash);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
