/*
 * Builds a news card from cdo_news_card_layout and fills it with an item's title, source and
 * image. The static bind also fills other views of that layout, and a click hands the listener the
 * card's position as text.
 */
package com.calldorado.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.android.R;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.squareup.picasso.Picasso;

import unnamed.UiHelper;

/** A news item as a card: its image, title and source; a click reports the card's position. */
public class NewsCardLayout extends FrameLayout {

    public interface OnCardClicked {
        void onCardClicked(String origin);
    }

    private final NewsItemKotlin newsItem;
    private final int position;

    public NewsCardLayout(NewsItemKotlin newsItem, boolean showImage, int position, Context context) {
        super(context);
        this.newsItem = newsItem;
        this.position = position;
        bind(inflate(context, R.layout.cdo_news_card_layout, this), newsItem, showImage);
    }

    /** Shows the item in a view of the card layout cdo_news_card_layout. */
    public static void bind(View card, NewsItemKotlin item, boolean showImage) {
        ImageView image = card.findViewById(R.id.cdo_news_card_image);
        ((TextView) card.findViewById(R.id.cdo_news_card_title)).setText(item == null ? "" : item.getTitle());
        ((TextView) card.findViewById(R.id.cdo_news_card_source)).setText(item == null ? "" : item.getSource().getSourceName());
        // GONE, not INVISIBLE, so a card without image keeps no space for it, though Picasso still
        // loads into the hidden view.
        image.setVisibility(showImage ? VISIBLE : GONE);
        // Picasso throws IllegalArgumentException for an empty path, which a null item gives, and
        // that case shows the fallback image.
        try {
            Picasso.get().load(item == null ? "" : item.getImage_url()).into(image);
        } catch (IllegalArgumentException e) {
            UiHelper.loadFallbackImage(card.getContext(), image);
        }
    }

    public NewsItemKotlin getNewsItem() {
        return newsItem;
    }

    public void setOnCardClicked(OnCardClicked listener) {
        // The position goes out as a string: a card built at position 3 reports "3".
        setOnClickListener(v -> listener.onCardClicked(String.valueOf(position)));
    }
}
