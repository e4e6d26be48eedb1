/*
 * Parses the "livenews-topic" array of a JSON object into Topic records and stores them through
 * NewsRepositoryKotlin on IO-dispatcher coroutines. insertOrUpdateTopics hands off to
 * insertOrUpdateTopicsInternal, which asks the repository for a table check. The callback of that
 * check picks one of two insert paths. The headline update time and NewsChain start are handled
 * right after the check is requested, without waiting for any insert.
 */
package unnamed

import android.content.Context
import com.calldorado.CalldoradoApplication
import com.calldorado.receivers.chain.NewsChain
import com.calldorado.ui.news.db.NewsRepositoryKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

abstract class NewsTopicsHelper {

    companion object TopicsUpdater {

        val tag: String = "_HK"

        /**
         * Returns at once: the work runs in a new scope not tied to any lifecycle, so callers get
         * no completion signal and no error.
         */
        fun insertOrUpdateTopics(data: JSONObject, context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                insertOrUpdateTopicsInternal(data, context)
            }
        }

        private suspend fun insertOrUpdateTopicsInternal(data: JSONObject, context: Context) {
            val repo = NewsRepositoryKotlin(context)

            // An object with no keys reaches no repository call and is only logged under tag.
            if (data.toString()!= "{}") {
                repo.checkIsTableEmpty(object : NewsRepositoryKotlin.OnIsTableEmptyComplete{
                    // Null or any nonzero value leads to insertTopics, which also calls
                    // updateTopics; only 0 takes the insert-only path.
                    override fun onComplete(isEmpty: Long?) {
                        // An empty table only needs inserts; otherwise the stored topics are updated too
                        if(isEmpty == null || isEmpty != 0L) {
                            CoroutineScope(Dispatchers.IO).launch {
                                insertTopics(data, repo)
                            }
                        } else {
                            CoroutineScope(Dispatchers.IO).launch {
                                insertTopicsDirect(data, repo)
                            }
                        }
                    }
                })
            } else DebugLogger.log(tag, "data: $data")

            // This runs without waiting for the callback or the inserts it launches, so NewsChain
            // may start before the topics are stored.
            DebugLogger.log("NewsDebug", "insertOrUpdateTopics: should trigger get headline list  = showUpdateNews = ${UiHelper.shouldShowUpdateNews(context)}")
            if (UiHelper.shouldShowUpdateNews(context)) {
                CalldoradoApplication.getInstance(context).getConfigs().getNewsConfig()
                    .setHeadlinesUpdateTime(System.currentTimeMillis())
                NewsChain.start(context)
            }
        }

        /**
         * A bad entry breaks the loop, yet updateTopics still runs with the ids gathered so far:
         * if entries 0 and 1 parse and 2 fails, it gets two ids and entries after 2 are skipped.
         */
        private suspend fun insertTopics(data: JSONObject, newsRepository: NewsRepositoryKotlin) {
            val topicIds: MutableList<String> = ArrayList()
            try {
                val topics = data.getJSONArray("livenews-topic")
                for (i in 0 until topics.length()) {
                    try {

                        // get(...).toString() accepts non-string values, so a numeric id 5 becomes
                        // "5", while a missing key throws JSONException.
                        val topic = Topic(
                            topics.getJSONObject(i).get("topic-id")
                                .toString(),
                            topics.getJSONObject(i).get("topic-name")
                                .toString()
                        )

                        topicIds.add(topic.topicId)
                        newsRepository.insertTopic(topic)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        break
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            newsRepository.updateTopics(topicIds)
        }

        /**
         * With no per-entry catch, the first JSONException ends the whole loop, while topics
         * already inserted stay stored.
         */
        private suspend fun insertTopicsDirect(data: JSONObject, newsRepository: NewsRepositoryKotlin) {
            try {
                val topics = data.getJSONArray("livenews-topic")
                for (i in 0 until topics.length()) {

                        val topic = Topic(
                            topics.getJSONObject(i).get("topic-id")
                                .toString(),
                            topics.getJSONObject(i).get("topic-name")
                                .toString()
                        )

                        newsRepository.insertTopic(topic)

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
