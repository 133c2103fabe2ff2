/*
 * Feeds a RecyclerView with group rows and an optional load-more footer, which is a null element
 * in the same list that backs the rows. updateData fills or extends the list, and showLoadMore and
 * hideLoadMore add and remove the trailing null. getItemViewType maps that null to the footer
 * type, so onCreateViewHolder inflates the footer layout instead of a group row. onBindViewHolder
 * fills group rows from each entity and from the logged-in user held by the application object,
 * and passes clicks on the row and its three buttons to the registered OnGroupClickListener. The
 * loadingMore flag has to match whether the null footer is present, because hideLoadMore removes
 * the last element whatever it is.
 */
package com.galmerel.tourguide.mygroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the groups shown, in display order, plus a trailing null while the footer is shown.
     */
    private List<GroupEntity> groups = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int TYPE_LOAD_MORE = 1;
    private int TYPE_ITEM = 2;
    public OnGroupClickListener listener;
    /**
     * True between showLoadMore and the next hideLoadMore; updateData reads it to remove the
     * footer before changing the list.
     */
    private boolean loadingMore = false;
    /**
     * Read during binding to show or hide each row's button bar; the setter does not notify, so a
     * change reaches only rows bound afterwards.
     */
    private boolean showButtons = true;
    /**
     * Kept so ImageLoader can load each row's logo.
     */
    private Context context;

    public GroupAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not search the
     * layout again.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvGroupLabel;
        public TextView tvNoReport;
        public TextView tvGroupName;
        public TextView tvTime;
        public TextView tvChat;
        public TextView tvInvite;
        public TextView tvGroupDetails;
        public RelativeLayout rlButtons;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_dead);
            tvGroupLabel = (TextView) itemView.findViewById(R.id.tv_group_labe);
            tvNoReport = (TextView) itemView.findViewById(R.id.no_report);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvTime = (TextView) itemView.findViewById(R.id.time);
            tvChat = (TextView) itemView.findViewById(R.id.tv_chat);
            tvInvite = (TextView) itemView.findViewById(R.id.tv_invate);
            tvGroupDetails = (TextView) itemView.findViewById(R.id.tv_group_details);
            rlButtons = (RelativeLayout) itemView.findViewById(R.id.rl_btn);
        }
    }

    /**
     * Holds the footer views inflated from common_load_more.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLoadMore;
        public LinearLayout llFoot;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            llFoot = (LinearLayout) itemView.findViewById(R.id.ll_foot);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * With append true the new groups are appended; with false they replace the list. A null
     * list makes addAll throw.
     */
    public void updateData(List<GroupEntity> groups, boolean append) {
        // Removing the footer first keeps new groups from landing after the trailing null: [a, b,
        // null] appended with [c] becomes [a, b, c] rather than [a, b, null, c].
        if (loadingMore) {
            hideLoadMore();
        }
        if (append) {
            this.groups.addAll(groups);
        } else {
            this.groups.clear();
            this.groups.addAll(groups);
        }
        // A full refresh, since both appending and replacing change positions.
        notifyDataSetChanged();
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void showLoadMore() {
        // a null entry stands for the load-more footer
        groups.add(null);
        // Must be paired with hideLoadMore, which removes whatever element is last.
        loadingMore = true;
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        // Expects the footer null to be last; on an empty list the index is -1 and remove throws
        // IndexOutOfBoundsException.
        groups.remove(groups.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the footer entry, so the count is one higher while loadingMore is true.
        return groups.size();
    }

    /**
     * Callbacks for a tapped row and for its chat, invite and details buttons, each given the
     * bound entity; binding checks listener for null, so setting one is optional.
     */
    interface OnGroupClickListener {
        void onItemClick(GroupEntity entity);

        void onChatClick(GroupEntity entity);

        void onInviteClick(GroupEntity entity);

        void onDetailsClick(GroupEntity entity);
    }

    @Override
    public long getItemId(int position) {
        return groups.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Null marks the footer, so a null at any position gets the footer type.
        return groups.get(position) == null ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null when this position is the footer; the group branch below runs only for a
        // GroupViewHolder, which onCreateViewHolder makes only for non-null entries.
        final GroupEntity entity = groups.get(position);
        if (holder instanceof GroupViewHolder) {
            // Falls back to the default head image when the logo is empty, so a recycled row does
            // not keep the previous group's picture.
            if (!TextUtils.isEmpty(entity.getLogo())) {
                ImageLoader.loadImage(context, entity.getLogo(), ((GroupViewHolder) holder).ivHead, R.drawable.me_default_head);
            } else {
                ((GroupViewHolder) holder).ivHead.setImageResource(R.drawable.me_default_head);
            }
            ((GroupViewHolder) holder).tvGroupName.setText(entity.getTourName());
            // Hides the no-report marker when a user is logged in who is not this group's guide.
            // With no user, or when the user is the guide, the marker shows only if the report is
            // empty and the state is 2 or 3. For example, a guide viewing their own group in state
            // 3 with no report sees it; once the report has text, it is hidden.
            if (TourGuideApplication.getInstance().getUserEntity() != null && !TourGuideApplication.getInstance().getUserEntity().getId().equals(entity.getGuideId())) {
                ((GroupViewHolder) holder).tvNoReport.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(entity.getReport())) {
                    ((GroupViewHolder) holder).tvNoReport.setVisibility(View.GONE);
                } else {
                    if (entity.getState() == 2 || entity.getState() == 3) {
                        ((GroupViewHolder) holder).tvNoReport.setVisibility(View.VISIBLE);
                    } else {
                        ((GroupViewHolder) holder).tvNoReport.setVisibility(View.GONE);
                    }
                }

            }
            // States 0 to 3 each set a label text and background; any other state leaves whatever
            // the recycled row showed before.
            if (entity.getState() == 0) {
                ((GroupViewHolder) holder).tvGroupLabel.setText("已取消");
                ((GroupViewHolder) holder).tvGroupLabel.setBackgroundResource(R.drawable.common_c5c5c5_radiou_bg);
            } else if (entity.getState() == 1) {
                ((GroupViewHolder) holder).tvGroupLabel.setText("待出团");
                ((GroupViewHolder) holder).tvGroupLabel.setBackgroundResource(R.drawable.common_ff6666_radiou_bg);
            } else if (entity.getState() == 2) {
                ((GroupViewHolder) holder).tvGroupLabel.setText("出团中");
                ((GroupViewHolder) holder).tvGroupLabel.setBackgroundResource(R.drawable.common_341c00_radiou_bg);
            } else if (entity.getState() == 3) {
                ((GroupViewHolder) holder).tvGroupLabel.setText("出团结束");
                ((GroupViewHolder) holder).tvGroupLabel.setBackgroundResource(R.drawable.common_c5c5c5_radiou_bg);
            }
            // Without a travel name only the start date is shown; with one, the start and end
            // dates are joined by the separator text.
            if (TextUtils.isEmpty(entity.getTravelName())) {
                ((GroupViewHolder) holder).tvTime.setText(DateUtils.formatDate(entity.getStartDate()));
            } else {
                ((GroupViewHolder) holder).tvTime.setText(DateUtils.formatDate(entity.getStartDate()) + " 至 " + DateUtils.formatDate(entity.getEndDate()));
            }
            // Set on every bind because recycled rows may carry the previous visibility.
            if (showButtons) {
                ((GroupViewHolder) holder).rlButtons.setVisibility(View.VISIBLE);
            } else {
                ((GroupViewHolder) holder).rlButtons.setVisibility(View.GONE);
            }
            // Each listener captures this row's entity and reads listener only at click time, so a
            // listener registered after binding still receives the click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            });
            ((GroupViewHolder) holder).tvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChatClick(entity);
                    }
                }
            });
            ((GroupViewHolder) holder).tvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onInviteClick(entity);
                    }
                }
            });
            ((GroupViewHolder) holder).tvGroupDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetailsClick(entity);
                    }
                }
            });
        }
        // Set for every holder type: for group rows it replaces the row listener set above with an
        // equivalent one, and for the footer the captured entity is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is neither of the two defined codes.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(R.layout.common_load_more, parent, false);
            holder = new LoadMoreViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.mygroup_item_layout, parent, false);
            holder = new GroupViewHolder(view);
        }
        return holder;
    }

}
