/*
 * Keeps the news topics and headlines in a SQLite database reached through one helper per
 * application context. Writes and the topic count run on the caller's thread, while the three
 * reads with callbacks start a coroutine on Dispatchers.IO and call back from that worker thread,
 * so callers switch threads before touching views. Headlines are written and read through COLUMNS,
 * whose order ties insertHeadline to newsItem.
 */
package com.calldorado.ui.news.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.calldorado.ui.news.NewsManager
import com.calldorado.ui.news.data.NewsItemKotlin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SourceItem
import unnamed.Topic

/**
 * The news store (SQLite news.db): the topics and their headlines. Calls with a callback read in
 * the background and answer on that thread.
 */
class NewsRepositoryKotlin(context: Context) {

    fun interface OnIsTableEmptyComplete {
        /** The number of stored topics (0: none). */
        fun onComplete(isEmpty: Long?)
    }

    fun interface OnGetAllTopicsComplete {
        fun onTopicsComplete(topics: List<Topic>)
    }

    fun interface OnGetTopicComplete {
        fun onComplete(item: NewsItemKotlin?)
    }

    private val db: SQLiteDatabase = helper(context).writableDatabase

    /**
     * Counts on the caller's thread, unlike the other reads: the callback gets the row count of
     * topics as is.
     */
    fun checkIsTableEmpty(callback: OnIsTableEmptyComplete) {
        callback.onComplete(DatabaseUtils.queryNumEntries(db, TOPICS))
    }

    fun insertTopic(topic: Topic) {
        val values = ContentValues()
        values.put("topic_id", topic.topicId)
        values.put("topic_name", topic.topicName)
        // A duplicate topic_id is replaced. SQLite deletes the old row and inserts a new one with
        // a new rowid, which normally moves the topic to the end of getAllTopics.
        db.insertWithOnConflict(TOPICS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Keeps only the given topics. */
    fun updateTopics(topicIds: List<String>) {
        // One placeholder per id: for ["a", "b"] the clause becomes topic_id NOT IN (?,?) with
        // both ids as arguments.
        db.delete(TOPICS, "topic_id NOT IN (${topicIds.joinToString(",") { "?" }})", topicIds.toTypedArray())
    }

    /** Stores a headline (a headline with the same id is replaced). */
    fun insertHeadline(item: NewsItemKotlin) {
        val values = ContentValues()
        // The list must keep the order of COLUMNS, since value i goes to COLUMNS[i]. The source's
        // name and headline URL land in source_name and source_headline_url.
        listOf(item.headline_id, item.title, item.description, item.image_base64, item.provider_headline_url,
            item.image_url, item.published_timestamp, item.country_id, item.create_timestamp, item.locale,
            item.source.sourceName, item.source.sourceHeadlineUrl, item.top_id)
            .forEachIndexed { i, value -> values.put(COLUMNS[i], value) }
        db.insertWithOnConflict(HEADLINES, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** A headline of the topic, picked at random, or null. */
    fun getRandomHeadline(topicId: String, callback: OnGetTopicComplete) = background {
        // ORDER BY RANDOM() with limit 1 picks one row. No match leaves the cursor empty, and the
        // callback gets null.
        db.query(HEADLINES, COLUMNS, "top_id = ?", arrayOf(topicId), null, null, "RANDOM()", "1").use {
            callback.onComplete(if (it.moveToFirst()) newsItem(it) else null)
        }
    }

    /** The topic's headlines, newest first. */
    fun getTopicNews(topicId: String, listener: NewsManager.NewsListener) = background {
        // Every column is TEXT, so published_timestamp DESC orders by string comparison.
        db.query(HEADLINES, COLUMNS, "top_id = ?", arrayOf(topicId), null, null, "published_timestamp DESC").use {
            val items = ArrayList<NewsItemKotlin>()
            while (it.moveToNext()) items.add(newsItem(it))
            listener.onTopicsListFetchComplete(items)
        }
    }

    /** The topics in the order the server sent them. */
    fun getAllTopics(callback: OnGetAllTopicsComplete) = background {
        db.query(TOPICS, arrayOf("topic_id", "topic_name"), null, null, null, null, "rowid").use {
            val topics = ArrayList<Topic>()
            while (it.moveToNext()) topics.add(Topic(it.getString(0), it.getString(1)))
            callback.onTopicsComplete(topics)
        }
    }

    /**
     * Reads by position, which matches COLUMNS because every headline query passes COLUMNS as its
     * projection.
     */
    private fun newsItem(c: Cursor) = NewsItemKotlin(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
        SourceItem(c.getString(10), c.getString(11)), c.getString(12))

    private fun background(block: () -> Unit) {
        // Each call gets a new scope tied to no lifecycle, so the work runs on even after the
        // asking screen is gone.
        CoroutineScope(Dispatchers.IO).launch { block() }
    }

    private class Helper(val context: Context) : SQLiteOpenHelper(context, "news.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TOPICS (topic_id TEXT PRIMARY KEY, topic_name TEXT)")
            db.execSQL("CREATE TABLE $HEADLINES (${COLUMNS.joinToString(",") { "$it TEXT" }}, PRIMARY KEY (headline_id))")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private companion object {
        const val TOPICS = "topics"
        const val HEADLINES = "headlines"
        val COLUMNS = arrayOf("headline_id", "title", "description", "image_base64", "provider_headline_url",
            "image_url", "published_timestamp", "country_id", "create_timestamp", "locale", "source_name",
            "source_headline_url", "top_id")
        var helper: Helper? = null

        /** One database connection for the process (a new one when the application changes, as in tests). */
        @Synchronized
        fun helper(context: Context): Helper {
            val app = context.applicationContext
            // Compared by reference: a different application context gets a new Helper, while
            // calls with the same one share it.
            if (helper?.context !== app) helper = Helper(app)
            return helper!!
        }
    }
}
