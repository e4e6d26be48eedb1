package com.calldorado.ui.news;

/** The article-text fetch (receivers.chain.ArticleTextFetcher). */
public interface ArticleText {

    /** Receives the fetched article text, or onTextMissing() when none came. */
    interface Callback {
        void onTextFetched(String text);

        void onTextMissing();
    }
}
