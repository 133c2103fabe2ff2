/*
 * Lists guide users in a RecyclerView, with a null entry at the end standing for the loading
 * footer. Each row shows avatar, name, tags, tour count, satisfaction rate and last tour time.
 * setGuideUsers replaces or appends data after removing a showing footer, and showLoadMore and
 * hideLoadMore add and remove that footer. getItemViewType picks the footer layout for null
 * entries. Tapping a row opens CommonWebViewActivity on a guide page whose address ends with that
 * guide's id, with a noToolbar extra set.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GuideUserEntity> guideUsers = new ArrayList<>();

    /**
     * View types: null entries map to loadMoreType (1) and all others to itemType (2).
     */
    private int loadMoreType = 1;
    private int itemType = 2;
    /**
     * Set by showLoadMore and cleared by hideLoadMore; this class has no getter for it, so only
     * setGuideUsers reads it.
     */
    private boolean loading = false;

    public GuideListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    // a null entry is shown as the load-more footer
    public void showLoadMore() {
        // Calling this twice adds two null entries, and each must later be removed by its own
        // hideLoadMore.
        guideUsers.add(null);
        loading = true;
        notifyDataSetChanged();
    }

    public void setGuideUsers(List<GuideUserEntity> users, boolean isLoadMore) {
        // The footer goes first so that appended users follow the real rows. For example, [g1,
        // footer] plus [g2] gives [g1, g2].
        if (loading) {
            hideLoadMore();
        }
        if (isLoadMore) {
            guideUsers.addAll(users);
        } else {
            guideUsers.clear();
            guideUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Removes the last entry whatever it is, so this must only follow showLoadMore; on an
        // empty list it throws IndexOutOfBoundsException.
        guideUsers.remove(guideUsers.size() - 1);
        loading = false;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return guideUsers.size();
    }

    @Override
    public long getItemId(int position) {
        return guideUsers.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return guideUsers.get(position) == null ? loadMoreType : itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == loadMoreType) {
            View view = this.inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (viewType == itemType) {
            View view = this.inflater.inflate(R.layout.find_viewpage_item_layout, parent, false);
            viewHolder = new GuideUserViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GuideUserEntity guideUser = guideUsers.get(position);
        // Only non-null entries get a GuideUserViewHolder, so guideUser is never null inside this
        // branch.
        if (holder instanceof GuideUserViewHolder) {
            // An empty head image address sets me_default_head directly, which also clears an
            // avatar left on a recycled row by its previous user.
            if (!TextUtils.isEmpty(guideUser.getHeadImg())) {
                ImageLoader.loadImage(context, guideUser.getHeadImg(),
                        ((GuideUserViewHolder) holder).headImage, R.drawable.me_default_head);
            } else {
                ((GuideUserViewHolder) holder).headImage.setImageResource(R.drawable.me_default_head);
            }

            ((GuideUserViewHolder) holder).nameText.setText(guideUser.getName());
            ((GuideUserViewHolder) holder).tagsText.setText(guideUser.getTags());
            // The divider is hidden only under the list's last entry. While the footer is showing,
            // the footer is last, so the last real row keeps its divider.
            if (position == guideUsers.size() - 1) {
                ((GuideUserViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((GuideUserViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            ((GuideUserViewHolder) holder).tourCountText.setText(guideUser.getTourCount() + "");
            ((GuideUserViewHolder) holder).satisfactionText.setText(
                    Math.round(guideUser.getBestCommentRate() * 1000) / 10.0 + "%");
            // Above, the rate is shown as a percentage rounded to one decimal, so 0.57 shows
            // as 57.0%. A last tour time that is empty or "0" counts as none and leaves the text
            // blank; otherwise the DateUtils.formatTime result appears on a second line under a
            // fixed label.
            if (!TextUtils.isEmpty(guideUser.getLastTourTime())
                    && !"0".equals(guideUser.getLastTourTime())) {
                String time = DateUtils.formatTime(guideUser.getLastTourTime());
                ((GuideUserViewHolder) holder).lastTourText.setText("最近出团\n" + time);
            } else {
                ((GuideUserViewHolder) holder).lastTourText.setText("");
            }
        }
        // Footer rows get no click listener.
        if (guideUser != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launch uses the context given to the constructor.
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    // The noToolbar extra is set for every guide page, and the tapped guide's id
                    // is appended as the guideId query value.
                    intent.putExtra("noToolbar", "noToolbar");
                    intent.putExtra("url", "http://tours.example/ctm/guide/index.html?guideId=" + guideUser.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the views of find_viewpage_item_layout. Tags go into tv_rount, the tour count into
     * tv_group_count and the last tour time into tv_recently.
     */
    class GuideUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView tagsText;
        public TextView tourCountText;
        public TextView satisfactionText;
        public TextView lastTourText;
        public View dividerView;

        public GuideUserViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            tagsText = (TextView) view.findViewById(R.id.tv_rount);
            lastTourText = (TextView) view.findViewById(R.id.tv_recently);
            tourCountText = (TextView) view.findViewById(R.id.tv_group_count);
            satisfactionText = (TextView) view.findViewById(R.id.tv_satisfaction);
            dividerView = view.findViewById(R.id.view_line);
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
}
