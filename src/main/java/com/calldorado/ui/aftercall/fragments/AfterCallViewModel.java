package com.calldorado.ui.aftercall.fragments;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calldorado.ui.news.data.NewsItemKotlin;

/**
 * The aftercall screen's state shared with its news: the news item to open (as the article
 * screen's fragment result), the topic last shown and the request to close the screen.
 */
public class AfterCallViewModel extends ViewModel {
    private final MutableLiveData<Bundle> openedNewsItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> dismissed = new MutableLiveData<>();
    private String initialTopicId;

    /** The height the screens give their navigation bar. */
    public static class NavBarSize {
        /** None is set (0): the bar wraps its content. */
        public static int getHeight() {
            return 0;
        }
    }

    /** The topic the news opens on. */
    public String getInitialTopicId() {
        return initialTopicId;
    }

    public void recordTopic(String topicId) {
        initialTopicId = topicId;
    }

    public void trackItemClick(NewsItemKotlin item, int position) {
        Bundle result = new Bundle();
        result.putSerializable("newsItemKey", item);
        result.putInt("newsPositionKey", position);
        openedNewsItem.setValue(result);
    }

    public LiveData<Bundle> getOpenedNewsItem() {
        return openedNewsItem;
    }

    public void dismiss() {
        dismissed.setValue(true);
    }

    public LiveData<Boolean> getDismissed() {
        return dismissed;
    }
}
