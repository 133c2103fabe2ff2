/*
 * Shows a RecyclerView list of TravelDiaryEntity titles with an optional loading footer at the
 * bottom. The footer is a null entry in the same items list, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all tell it apart by null. showLoadMore appends the
 * footer and hideLoadMore removes the last entry. setDiaries replaces or appends data, first
 * dropping a footer that is showing. A row tap passes the item and its title view to the
 * registered listener.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.TravelDiaryEntity;

import java.util.ArrayList;
import java.util.List;

public class ConsulationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<TravelDiaryEntity> items = new ArrayList<>();
    /**
     * Read when a row is tapped, not when it is bound, so a listener set later still gets clicks;
     * while it is null, taps are ignored.
     */
    public ConsulationItemClickListener clickListener;

    /**
     * The two view types: a null entry maps to loadMoreType and any other entry maps to itemType.
     */
    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * True only between showLoadMore and the next hideLoadMore, so it tells whether the last entry
     * is the footer.
     */
    private boolean loading = false;

    public ConsulationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnItemClickListener(ConsulationItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDiaries(List<TravelDiaryEntity> diaries, boolean isLoadMore) {
        // Removing the footer first keeps new items from landing after it. For example, [a, b,
        // footer] with a load-more of [c] gives [a, b, c], not [a, b, footer, c].
        if (loading) {
            hideLoadMore();
        }
        if (isLoadMore) {
            items.addAll(diaries);
        } else {
            // A replace discards all old entries; loading is already false here because a footer
            // was removed above.
            items.clear();
            items.addAll(diaries);
        }
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    // a null entry is shown as the load-more footer
    public void showLoadMore() {
        // Nothing prevents a second footer; callers can check isLoading before calling.
        items.add(null);
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Removes the last entry without checking that it is null, so it must only follow
        // showLoadMore; on an empty list remove(-1) throws IndexOutOfBoundsException.
        items.remove(items.size() - 1);
        loading = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? loadMoreType : itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only returns these two values, so viewHolder never stays null.
        if (viewType == loadMoreType) {
            View view = this.inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (viewType == itemType) {
            View view = this.inflater.inflate(R.layout.find_consulation_item_layout, parent, false);
            viewHolder = new TitleViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer's holder gets nothing bound. The null check also keeps a TitleViewHolder from
        // being filled from a null entry.
        final TravelDiaryEntity diary = items.get(position);
        if (holder instanceof TitleViewHolder && diary != null) {
            ((TitleViewHolder) holder).titleText.setText(diary.getTitle());
            ((TitleViewHolder) holder).titleText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            // Each bind replaces the listener left by the holder's previous item, so a recycled
            // row reports the item it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(diary, ((TitleViewHolder) holder).titleText);
                    }
                }
            });
        }
    }

    /**
     * Row holder for find_consulation_item_layout, which must contain tv_title.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public LinearLayout footLayout;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText = (TextView) view.findViewById(R.id.tv_load_more);
            footLayout = (LinearLayout) view.findViewById(R.id.ll_foot);
        }
    }

    /**
     * The title view is passed along with the item, so the receiver can act on that row's text
     * view directly.
     */
    interface ConsulationItemClickListener {
        void onItemClick(TravelDiaryEntity diary, TextView titleText);
    }
}
