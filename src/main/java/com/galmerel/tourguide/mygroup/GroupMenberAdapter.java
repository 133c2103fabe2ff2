/*
 * Feeds tour members to a grid in which each cell shows an avatar, a name and an optional role
 * badge. Taps and long presses go to a MemberActionListener. With more than 15 members the grid
 * shows only the first 15 until expanded. setExpanded moves one entry between index 14 and the end
 * of the list, so the same entry stays visible in both states. Entries whose user id is "delete",
 * "add" or "addtorist" are drawn as special cells rather than people.
 */
package com.galmerel.tourguide.mygroup;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.TourMemberEntity;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 成员列表适配器
 *
 */
public class GroupMenberAdapter extends BaseAdapter {
    /**
     * The caller's own list is stored, so the reordering done in setExpanded is visible to whoever
     * passed it in.
     */
    ArrayList<TourMemberEntity> members;
    private Context context;
    /**
     * Read by getCount, where it only matters when there are more than 15 members.
     */
    private boolean expanded = false;
    private MemberActionListener actionListener;

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setActionListener(MemberActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 展开或收起成员列表，超过15人时移动第15项的位置
     *
     * @param flag
     */
    public void setExpanded(boolean flag) {
        this.expanded = flag;
        // Example with 20 entries: expanding moves the entry at index 14 to index 19, and
        // collapsing moves index 19 back to 14. That entry is therefore the 15th cell while
        // collapsed and the last cell while expanded. Each call moves an entry whatever the
        // current state, so calling with the same flag twice moves a second entry.
        if (members.size() > 15) {
            if (flag) {
                TourMemberEntity deleteButton = members.get(14);
                members.remove(14);
                members.add(deleteButton);
            } else {
                TourMemberEntity delete = members.get(members.size() - 1);
                members.remove(members.size() - 1);
                members.add(14, delete);
            }
        }
        notifyDataSetChanged();

    }

    public GroupMenberAdapter(ArrayList<TourMemberEntity> list, Context context) {
        this.members = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // 10 members give 10; 20 give 15 collapsed and 20 expanded; a null list gives 0.
        int result = 0;
        if (members != null) {
            if (members.size() <= 15) {
                result = members.size();
            } else if (members.size() > 15) {
                result = expanded ? members.size() : 15;
            }
        }

        return result;
    }


    @Override
    public Object getItem(int item) {
        // Positions past the end return null instead of throwing.
        if (members != null && members.size() > item) {
            return members.get(item);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder holder = null;
        if (v == null) {
            v = View.inflate(context, R.layout.mygroup_group_members_layout, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final TourMemberEntity member = members.get(position);
        // A delete entry gets no text or image here, so its cell shows only what the freshly
        // inflated layout holds.
        if ("delete".equals(member.getUserId())) {
            // 删除项不设置内容
        } else if ("add".equals(member.getUserId()) || "addtorist".equals(member.getUserId())) {
            holder.avatar.setImageResource(R.drawable.mygroup_add);
            holder.nameView.setText("");
            holder.guideView.setVisibility(View.GONE);
        } else {

            // User type 1 shows the badge with the layout's own text and background. Types 3 and 5
            // set their own label and colour first, and any other type hides the badge.
            if (1 == member.getUserType()) {
                holder.guideView.setVisibility(View.VISIBLE);
            } else if (3 == member.getUserType()) {
                holder.guideView.setText("领队");
                holder.guideView.setBackgroundResource(R.drawable.common_ff6200_bg);
                holder.guideView.setVisibility(View.VISIBLE);
            } else if (5 == member.getUserType()) {
                holder.guideView.setText("客服");
                holder.guideView.setBackgroundResource(R.drawable.common_a95b00_bg);
                holder.guideView.setVisibility(View.VISIBLE);
            } else {
                holder.guideView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(member.getHeadImg())) {
                ImageLoader.loadImage(context, member.getHeadImg(), holder.avatar, R.drawable.me_default_head);
            } else {
                holder.avatar.setImageResource(R.drawable.me_default_head);
            }
            if (member.getOnline() == 0) {// 不在线时将头像置灰
                ColorMatrix matrix = new ColorMatrix();
                //设置灰度
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                holder.avatar.setColorFilter(filter);
            }
            holder.nameView.setText(member.getName());
        }

        // The member is captured per cell, so each listener reports the entity bound at that
        // position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onMemberClick(member);
                }
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.onMemberLongClick(member);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        return v;
    }


    public class ViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public RelativeLayout itemLayout;

        public TextView guideView;

        public ViewHolder(View v) {
            avatar = (ImageView) v.findViewById(R.id.iv_head);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            itemLayout = (RelativeLayout) v.findViewById(R.id.ll_item);
            guideView = (TextView) v.findViewById(R.id.tv_guide);
        }
    }

    /**
     * Set through setActionListener; both callbacks are skipped while no listener is set.
     */
    interface MemberActionListener {
        void onMemberClick(TourMemberEntity member);

        void onMemberLongClick(TourMemberEntity member);
    }
}
