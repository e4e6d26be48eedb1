/*
 * Holds a topic and its news items; both stay null until assigned.
 */
package unnamed

import com.calldorado.ui.news.data.NewsItemKotlin

class NewsListState {
    var source: Topic? = null
    var newsItems: List<NewsItemKotlin>? = null
}
