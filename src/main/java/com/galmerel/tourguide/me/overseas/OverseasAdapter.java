/*
 * Shows a list of OverseasEntity records in a RecyclerView with two row kinds. An entity whose id
 * is "add" gets the add layout, and every other entity gets a card with area, iccid, validity date
 * and three action buttons. getItemViewType picks the kind from the id, onCreateViewHolder
 * inflates the matching layout into a holder, and onBindViewHolder fills it and sends each tap to
 * the OverseasItemListener. The whiteViewVisible flag is shared by all cards, and changing it
 * rebinds every row. Taps are ignored while no listener is set.
 */
package com.galmerel.tourguide.me.overseas;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.OverseasEntity;
import com.galmerel.tourguide.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OverseasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private int addType = 1;
    private int itemType = 2;
    /**
     * The constructor replaces this with its argument, so the adapter holds the caller's own list,
     * and the caller's changes appear only after a notify call.
     */
    private List<OverseasEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    private OverseasItemListener listener;
    /**
     * Starts true, so each card shows its white view until setWhiteViewVisible(false) is called.
     */
    private boolean whiteViewVisible = true;
    /**
     * Pattern handed to DateUtils.formatTime for the validity text of each card.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public OverseasAdapter(Context mContext, List<OverseasEntity> entities) {
        this.entities = entities;
        inflater = LayoutInflater.from(mContext);
    }

    public void setListener(OverseasItemListener listener) {
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, because the flag is read only in onBindViewHolder.
     */
    public void setWhiteViewVisible(boolean visible) {
        whiteViewVisible = visible;
        notifyDataSetChanged();
    }

    public boolean isWhiteViewVisible() {
        return whiteViewVisible;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Each entity needs a non-null id, since equals is called on it; only the exact string
        // "add" selects the add row.
        OverseasEntity entity = entities.get(position);
        if (entity.getId().equals("add")) {
            viewType = addType;
        } else {
            viewType = itemType;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final OverseasEntity entity = entities.get(pos);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tvArea.setText(entity.getArea());
            ((ItemViewHolder) holder).tvIccid.setText(entity.getIccid());
            // setOnClickListener makes the button clickable again, so it comes before the expiry check.
            ((ItemViewHolder) holder).tvFillingFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFillingClick(entity);
                    }
                }
            });
            ((ItemViewHolder) holder).tvFillingFlow.setBackgroundResource(R.drawable.common_ff6200_bg);
            if (!TextUtils.isEmpty(entity.getExpireTime())) {
                ((ItemViewHolder) holder).tvValidity.setText(DateUtils.formatTime(entity.getExpireTime(), dateFormat));
                // When compareDate gives a negative value for the expiry against the current time,
                // the button turns grey and stops taking taps.
                if (DateUtils.compareDate(DateUtils.parseDate(entity.getExpireTime()), new Date()) < 0) {
                    ((ItemViewHolder) holder).tvFillingFlow.setBackgroundResource(R.drawable.common_f8f8f8_radiou_bg);
                    ((ItemViewHolder) holder).tvFillingFlow.setClickable(false);
                }
            } else {
                ((ItemViewHolder) holder).tvValidity.setText("");
            }
            if (whiteViewVisible) {
                ((ItemViewHolder) holder).whiteView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).whiteView.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQueryClick(entity);
                    }
                }
            });
            ((ItemViewHolder) holder).tvUnbinding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnbindClick(entity);
                    }
                }
            });
        } else {
            ((AddViewHolder) holder).tvFilling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFillingClick(entity);
                    }
                }
            });
            ((AddViewHolder) holder).ivBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields addType or itemType, so one of these branches always builds
        // the holder.
        if (viewType == addType) {
            View itemView = inflater.inflate(R.layout.me_overseas_add_item_layout, parent, false);
            viewHolder = new AddViewHolder(itemView);
        } else if (viewType == itemType) {
            View itemView = inflater.inflate(R.layout.me_overseas_item_layout, parent, false);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Looks up the card's views once, so binding a recycled row needs no further findViewById
     * calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIccid;
        public TextView tvArea;
        public TextView tvValidity;
        public TextView tvFillingFlow;
        public TextView tvQuery;
        public TextView tvUnbinding;
        public View whiteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvIccid = (TextView) itemView.findViewById(R.id.tv_iccid);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
            tvValidity = (TextView) itemView.findViewById(R.id.tv_validity);
            tvFillingFlow = (TextView) itemView.findViewById(R.id.tv_filling_flow);
            tvQuery = (TextView) itemView.findViewById(R.id.tv_query);
            tvUnbinding = (TextView) itemView.findViewById(R.id.tv_unbundling);
            whiteView = itemView.findViewById(R.id.white_view);
        }
    }

    /**
     * Holder for the add row: the image calls onAddClick and the text calls onFillingClick.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBand;
        public TextView tvFilling;

        public AddViewHolder(View itemView) {
            super(itemView);
            ivBand = (ImageView) itemView.findViewById(R.id.iv_band);
            tvFilling = (TextView) itemView.findViewById(R.id.tv_filling);
        }
    }

    /**
     * Callbacks for row taps. onFillingClick comes from both row kinds, onQueryClick and
     * onUnbindClick come only from cards, and onAddClick comes only from the add image.
     */
    public interface OverseasItemListener {
        //充值
        void onFillingClick(OverseasEntity entity);

        void onQueryClick(OverseasEntity entity);

        void onUnbindClick(OverseasEntity entity);

        void onAddClick();
    }
}
