/*
 * Lists ScenicSpotEntity items as image-and-title rows in a RecyclerView, using a caller-chosen
 * row layout, with a loading footer at the end. The footer is a null entry in items, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder each check for null. showLoadMore
 * appends the footer, hideLoadMore removes the last entry, and setScenicSpots drops a showing
 * footer before replacing or appending spots. A row shows a name and the first image of the spot,
 * and a tap passes the spot to the registered OnItemClickListener.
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
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScenicSpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ScenicSpotEntity> items = new ArrayList<>();
    /**
     * Read at tap time, so setting it after binding still works; while it is null, taps are
     * ignored.
     */
    public OnItemClickListener clickListener;
    /**
     * Inflated for every item row; the layout must contain iv_image and tv_title for
     * ScenicSpotViewHolder.
     */
    private int layoutResId;

    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * True while items ends with the footer; isLoading exposes it so callers can avoid showing a
     * second footer.
     */
    private boolean loading = false;

    public ScenicSpotAdapter(Context context, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutId;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setScenicSpots(List<ScenicSpotEntity> spots, boolean isLoadMore) {
        // Removing the footer first keeps appended spots in front of nothing. For example, [s1,
        // footer] plus [s2, s3] gives [s1, s2, s3].
        if (loading) {
            hideLoadMore();
        }
        if (isLoadMore) {
            items.addAll(spots);
        } else {
            items.clear();
            items.addAll(spots);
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
        // Removes the last entry unchecked, so this must only follow showLoadMore; on an empty
        // list remove(-1) throws IndexOutOfBoundsException.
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
            // Item rows use the constructor's layout, while the footer always uses
            // common_load_more.
            View view = this.inflater.inflate(layoutResId, parent, false);
            viewHolder = new ScenicSpotViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScenicSpotEntity spot = items.get(position);
        // Footer positions are skipped, so nothing is bound into their holder.
        if (holder instanceof ScenicSpotViewHolder && spot != null) {
            // getCname is shown when it is non-empty; otherwise getEname is shown, even if that is
            // empty too.
            if (!TextUtils.isEmpty(spot.getCname())) {
                ((ScenicSpotViewHolder) holder).titleText.setText(spot.getCname());
            } else {
                ((ScenicSpotViewHolder) holder).titleText.setText(spot.getEname());
            }
            // getImages is a comma-separated list, and only the first piece is loaded. For example
            // "p1.jpg,p2.jpg" loads p1.jpg, while "," splits into an empty array and loads
            // nothing. The placeholder goes in first, so a recycled row shows no other spot's
            // picture.
            ((ScenicSpotViewHolder) holder).imageView.setImageResource(R.drawable.common_no_image);
            if (!TextUtils.isEmpty(spot.getImages())) {
                String[] images = spot.getImages().split(",");
                if (images.length > 0) {
                    ImageLoader.loadImage(context, images[0], ((ScenicSpotViewHolder) holder).imageView, R.drawable.common_no_image);
                }
            }
            // A new listener per bind, capturing the final spot, makes a recycled row report the
            // spot it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(spot);
                    }
                }
            });
        }
    }

    /**
     * Row holder for the caller's layout; both views come from ids that layout must define.
     */
    class ScenicSpotViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView imageView;

        public ScenicSpotViewHolder(View view) {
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

    interface OnItemClickListener {
        void onItemClick(ScenicSpotEntity spot);
    }
}
