/*
 * Fills a RecyclerView with news items, one news-card layout per row, bound through
 * NewsCardLayout.bind. setData replaces the whole list and redraws it. A click reports the bound
 * item and the row's position at click time to the listener given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;
import com.calldorado.ui.news.NewsCardLayout;
import com.calldorado.ui.news.data.NewsItemKotlin;

import java.util.ArrayList;
import java.util.List;

/** The rows of the live-news list, one news card each. */
public class LiveNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(NewsItemKotlin item, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * The constructor stores this list as given and getItemCount reads its size, so the
     * constructor needs a non-null list.
     */
    private List<NewsItemKotlin> items;

    public LiveNewsAdapter(Context context, RecyclerView recyclerView, List<NewsItemKotlin> items,
            OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Shows the items; null empties the list. */
    public void setData(List<NewsItemKotlin> items) {
        this.items = items == null ? new ArrayList<>() : items;
        // Every visible row is rebound because the old and new lists are never compared.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and an empty anonymous ViewHolder
        // is enough.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cdo_news_card_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItemKotlin item = items.get(position);
        NewsCardLayout.bind(holder.itemView, item, true);
        // The position is read when the click happens, so it reflects later moves. It is
        // NO_POSITION (-1) if the row has left the adapter.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
