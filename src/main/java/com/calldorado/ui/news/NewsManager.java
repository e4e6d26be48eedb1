package com.calldorado.ui.news;

import android.content.Context;

import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the news screens the stored headlines of a topic. */
public class NewsManager {

    /** Receives a topic's headlines, on a background thread. */
    public interface NewsListener {
        void onTopicsListFetchComplete(List<NewsItemKotlin> list);
    }

    private static NewsManager instance;

    private final Context context;
    private final NewsRepositoryKotlin repository;
    private final List<NewsListener> listeners = new CopyOnWriteArrayList<>();

    private NewsManager(Context context) {
        this.context = context;
        repository = new NewsRepositoryKotlin(context);
    }

    public static synchronized NewsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NewsManager(app);
        }
        return instance;
    }

    public void addListener(NewsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NewsListener listener) {
        listeners.remove(listener);
    }

    /** Reads the topic's headlines and hands them to the listener. */
    public void loadTopic(String topicId, NewsListener listener) {
        repository.getTopicNews(topicId, listener);
    }
}
