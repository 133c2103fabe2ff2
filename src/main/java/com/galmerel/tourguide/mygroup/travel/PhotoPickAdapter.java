package com.galmerel.tourguide.mygroup.travel;

import android.content.Context;
import android.view.View;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.util.List;

/**
 * 图片选择网格，单选
 */
public class PhotoPickAdapter extends BaseRecyclerAdapter<String> {

    private int selectedPosition = -1;
    private OnPhotoSelectListener onPhotoSelectListener;

    public interface OnPhotoSelectListener {
        void onSelect(int position);

        void onUnselect(int position);
    }

    public PhotoPickAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setPhotos(List<String> photos) {
        dataList = photos;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.onPhotoSelectListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, String url) {
        ImageLoader.loadImage(context, url, holder.getImageView(R.id.iv_photo), R.drawable.common_no_image);
        final int position = (Integer) holder.itemView.getTag();
        holder.getView(R.id.v_selected).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected photo unselects it; any other photo replaces the selection.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                    if (onPhotoSelectListener != null) {
                        onPhotoSelectListener.onUnselect(position);
                    }
                } else {
                    selectedPosition = position;
                    if (onPhotoSelectListener != null) {
                        onPhotoSelectListener.onSelect(position);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }
}
