/*
 * Stores news-count limits from a server JSON object in the news_removal_preferences
 * SharedPreferences file. saveSettingsAsync does the work on the IO dispatcher, so the caller
 * returns at once.
 */
package unnamed

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class NewsRemovalSettings {

    companion object {
        private val TAG = "Buk"

        fun saveSettingsAsync(data: JSONObject, context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                saveArticleSettings(data, context)
            }
        }

        private fun saveArticleSettings(data: JSONObject, context: Context) {
            // An empty object is skipped without opening the preferences.
            if (data.toString() != "{}") {
                val editor: SharedPreferences.Editor = context.getSharedPreferences("news_removal_preferences", MODE_PRIVATE).edit()

                try {
                    val jsonArray: JSONArray = data.getJSONArray("article-settings")
                    // Every entry writes the same two keys, so with several entries the last
                    // non-zero values win. Each entry is committed on its own, so entries
                    // processed before a JSONException stay saved.
                    for (i in 0 until jsonArray.length()) {
                        val totalNumNews = jsonArray.getJSONObject(i).get("total-num-news")
                        val topicNumNews = jsonArray.getJSONObject(i).get("num-topic-news")
                        // Small JSON numbers are parsed as Int, larger ones as Long
                        if (totalNumNews != 0)
                            editor.putLong("total-num-news", (totalNumNews as Number).toLong())
                        if (topicNumNews != 0)
                            editor.putLong("num-topic-news", (topicNumNews as Number).toLong())
                        editor.commit()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
