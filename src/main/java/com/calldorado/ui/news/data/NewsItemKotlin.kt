package com.calldorado.ui.news.data

import unnamed.SourceItem
import java.io.Serializable

/** A news headline of a topic, as the news server sends it; its article text is fetched on demand. */
class NewsItemKotlin(
    val headline_id: String,
    val title: String,
    val description: String,
    val image_base64: String,
    val provider_headline_url: String,
    val image_url: String,
    val published_timestamp: String,
    val country_id: String,
    val create_timestamp: String,
    val locale: String,
    val source: SourceItem,
    val top_id: String
) : Serializable {
    /** The article text, paragraphs separated by " \n \n"; empty until it is fetched. */
    var body: String = ""

    /** The article's page. */
    val url: String get() = provider_headline_url
}
