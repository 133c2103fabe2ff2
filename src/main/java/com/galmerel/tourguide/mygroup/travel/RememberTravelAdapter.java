package com.galmerel.tourguide.mygroup.travel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记列表适配器。id为空的条目是"写游记"入口
 */
public class RememberTravelAdapter extends RecyclerView.Adapter<RememberTravelAdapter.TravelDiaryViewHolder> {

    private Context context;
    private List<TravelDiaryEntity> diaries = new ArrayList<>();
    private boolean editable = true;
    private TravelItemClickListener listener;

    public interface TravelItemClickListener {
        void onItemClick(TravelDiaryEntity entity);

        void onAvatarClick(TravelDiaryEntity entity);

        void onDeleteClick(TravelDiaryEntity entity);
    }

    public RememberTravelAdapter(Context context) {
        this.context = context;
    }

    /**
     * append false replaces the list, true adds to its end.
     */
    public void setData(List<TravelDiaryEntity> list, boolean append) {
        if (!append) {
            diaries.clear();
        }
        if (list != null) {
            diaries.addAll(list);
        }
        notifyDataSetChanged();
    }

    // false hides the delete button
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTravelItemClickListener(TravelItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TravelDiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_item_layout, parent, false);
        return new TravelDiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TravelDiaryViewHolder holder, int position) {
        final TravelDiaryEntity entity = diaries.get(position);
        boolean placeholder = TextUtils.isEmpty(entity.getId());
        boolean own = editable && TextUtils.equals(entity.getUserId(), TourGuideApplication.getInstance().getUserEntity().getId());
        holder.deleteButton.setVisibility(own && !placeholder ? View.VISIBLE : View.GONE);
        holder.userName.setText(entity.getUserName());
        holder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        if (!TextUtils.isEmpty(entity.getUserPhoto())) {
            ImageLoader.loadImage(context, entity.getUserPhoto(), holder.headImage, R.drawable.me_default_head);
        } else {
            holder.headImage.setImageResource(R.drawable.me_default_head);
        }
        if (placeholder) {
            holder.travelNameText.setText(TextUtils.isEmpty(entity.getTitle()) ? "写游记" : entity.getTitle());
            holder.timeText.setText("");
        } else {
            holder.travelNameText.setText(entity.getTitle());
            holder.timeText.setText(DateUtils.formatTime(!TextUtils.isEmpty(entity.getModifyTime())
                    ? entity.getModifyTime() : entity.getCreateTime()));
        }
        // 复用的行先清空图片，最多显示4张
        holder.imageContainer.removeAllViews();
        if (!TextUtils.isEmpty(entity.getShowImg())) {
            String[] images = entity.getShowImg().split(",");
            for (int j = 0; j < 4 && j < images.length; j++) {
                if (!TextUtils.isEmpty(images[j])) {
                    View view = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_travel_image, holder.imageContainer, false);
                    ImageLoader.loadImage(context, images[j], (ImageView) view.findViewById(R.id.iv_image), R.drawable.common_no_image);
                    holder.imageContainer.addView(view);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(entity);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    class TravelDiaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView userName;
        public TextView timeText;
        public TextView travelNameText;
        public LinearLayout imageContainer;
        public ImageView deleteButton;

        public TravelDiaryViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            travelNameText = (TextView) itemView.findViewById(R.id.tv_travel_name);
            imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_imags);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
