package com.calldorado.ui.news;

/** The article-text fetch (receivers.chain.fvl). */
public interface K8_ {

    /** Receives the fetched article text, or K8_() when none came. */
    interface K8__2 {
        void K8_(String text);

        void K8_();
    }
}
