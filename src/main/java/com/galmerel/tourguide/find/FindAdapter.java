/*
 * Lists TravelDiaryEntity items as image-and-title rows in a RecyclerView, using a row layout
 * chosen by the caller, with a loading footer at the end. The footer is stored as a null entry in
 * items, and getItemViewType, onCreateViewHolder and onBindViewHolder each check for it.
 * showLoadMore appends the footer, hideLoadMore drops the last entry, and setDiaries removes a
 * showing footer before replacing or appending data. Binding shows the title and the first image
 * of each item. A tap passes the item to the registered OnDiaryClickListener.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<TravelDiaryEntity> items = new ArrayList<>();
    /**
     * Looked up at tap time, so it can be set after rows are bound; while it is null, rows ignore
     * taps.
     */
    public OnDiaryClickListener clickListener;
    /**
     * Row layout passed to the constructor and inflated for every item row; it must hold iv_image
     * and tv_title for ImageTitleViewHolder.
     */
    private int layoutResId;

    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * Tracks whether items ends with the footer; isLoading lets callers avoid adding a second
     * footer while one is showing.
     */
    private boolean loading = false;

    public FindAdapter(Context context, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.context = context;
    }

    public void setOnItemClickListener(OnDiaryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDiaries(List<TravelDiaryEntity> diaries, boolean isLoadMore) {
        // For example, [a, footer] with a load-more of [b, c] becomes [a, b, c]; without this
        // removal the list would be [a, footer, b, c].
        if (loading) {
            hideLoadMore();
        }
        if (isLoadMore) {
            items.addAll(diaries);
        } else {
            // A replace drops every old entry, so a list of new diaries starts the adapter over.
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
        items.add(null);
        loading = true;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Removes the last entry without checking that it is null, so this must only follow
        // showLoadMore; on an empty list it throws IndexOutOfBoundsException.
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
        // A null entry marks the footer: loadMoreType is 1 and itemType is 2.
        return items.get(position) == null ? loadMoreType : itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == loadMoreType) {
            View view = this.inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (viewType == itemType) {
            // Item rows use the caller's layout, while the footer always uses common_load_more.
            View view = this.inflater.inflate(layoutResId, parent, false);
            viewHolder = new ImageTitleViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TravelDiaryEntity diary = items.get(position);
        // Footer positions are skipped, so their holder keeps the default contents of
        // common_load_more.
        if (holder instanceof ImageTitleViewHolder && diary != null) {
            ((ImageTitleViewHolder) holder).titleText.setText(diary.getTitle());
            // getShowImg holds comma-separated image addresses, and only the first is loaded,
            // together with common_no_image. For example "x.jpg,y.jpg" loads x.jpg. A value of ","
            // splits into an empty array, so the length check skips loading.
            if (!TextUtils.isEmpty(diary.getShowImg())) {
                String[] images = diary.getShowImg().split(",");
                if (images != null && images.length > 0) {
                    ImageLoader.loadImage(context, images[0],
                            ((ImageTitleViewHolder) holder).imageView, R.drawable.common_no_image);
                }
            }

            // Each bind replaces the previous listener, and diary is captured as final, so a
            // recycled row reports the item bound to it now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(diary);
                    }
                }
            });
        }
    }

    /**
     * Holds the two views that the caller's layout must provide.
     */
    class ImageTitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleText;

        public ImageTitleViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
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
     * Receives the tapped item only, unlike the consultation list's listener, which also gets the
     * title view.
     */
    interface OnDiaryClickListener {
        void onItemClick(TravelDiaryEntity diary);
    }
}
