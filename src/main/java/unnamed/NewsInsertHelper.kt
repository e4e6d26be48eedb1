/*
 * Parses a JSON payload of news headlines and stores each headline through the news repository on
 * a background coroutine. launchInsertNews is the entry point: it returns at once and hands the
 * payload to handleNewsData on the IO dispatcher. handleNewsData drops null or empty objects with
 * a log line and passes the rest to insertNews. insertNews walks the topic array, then each
 * topic's headline array, and builds one item per headline.
 */
package unnamed

import android.content.Context
import com.calldorado.ui.news.data.NewsItemKotlin
import com.calldorado.ui.news.db.NewsRepositoryKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

abstract class NewsInsertHelper {

    companion object {

        val tag: String = "ffE"

        /**
         * Callers may be on the main thread; the parsing and database writes run on Dispatchers.IO
         * in a new scope, and nothing here waits for them to finish.
         */
        fun launchInsertNews(data: JSONObject, context: Context){
            CoroutineScope(Dispatchers.IO).launch {
                handleNewsData(data, context)
            }
        }

        private suspend fun handleNewsData(data: JSONObject?, context: Context){
            // An object with no keys prints as "{}", so this check treats it like null and skips
            // the insert.
            if (data != null && data.toString() != "{}"){
                insertNews(data, context)
            } else {
                DebugLogger.log(tag, "data: $data" )
            }
        }

        private suspend fun insertNews(data: JSONObject?, context: Context){
            DebugLogger.log("NewsDebug", "insert: inserting news into DB")
            val newsRepository = NewsRepositoryKotlin(context)

            try {
                data?.let {
                    val arr = it.getJSONArray("livenews-headline")
                    // Each headline gets the topic-id of its enclosing topic as top_id; for
                    // example, two topics with three headlines each produce six inserts.
                    for (i in 0 until arr.length()){
                        val topicId = arr.getJSONObject(i).get("topic-id").toString()
                        val headArr = arr.getJSONObject(i).getJSONArray("headline")

                        for ( j in 0 until headArr.length() ){
                            newsRepository.insertHeadline(
                                NewsItemKotlin(
                                    headline_id = headArr.getJSONObject(j).getString("headline-id"),
                                    title = headArr.getJSONObject(j).getString("title"),
                                    description = headArr.getJSONObject(j).getString("description"),
                                    image_base64 = "",
                                    provider_headline_url = headArr.getJSONObject(j).getString("provider-headline-url"),
                                    image_url = headArr.getJSONObject(j).getString("image-url"),
                                    published_timestamp = headArr.getJSONObject(j).getString("published-timestamp"),
                                    country_id = headArr.getJSONObject(j).getString("country-id"),
                                    create_timestamp = headArr.getJSONObject(j).getString("create-timestamp"),
                                    locale = headArr.getJSONObject(j).getString("locale"),
                                    source = SourceItem(
                                        headArr.getJSONObject(j).getString("source-name"),
                                        headArr.getJSONObject(j).getString("source-headline-url")
                                    ),
                                    top_id = topicId
                                )
                            )
                        }
                    }
                }

            } catch (e: JSONException) {
                // A missing key or a wrong type ends the whole walk here, so headlines inserted
                // before the bad entry remain and the later ones are skipped.
                e.printStackTrace()
            }
        }
    }
}
