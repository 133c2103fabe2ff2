/*
 * Shows picked images followed by an add tile, using the multi-type adapter with one layout per
 * item type. Type 0 items are bound as PickImageEntity thumbnails whose delete button reports the
 * entity to ImageDeleteListener; type 1 is the add tile with a fixed drawable.
 */
package com.galmerel.tourguide.dynamic;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.PickImageEntity;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.List;

public class PickImageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private ImageDeleteListener deleteListener;

    public PickImageAdapter(List<MultiItemEntity> data) {
        super(data);
        // Item entities must report 0 for a picked image and 1 for the add tile, matching these
        // layouts.
        addItemType(0, R.layout.item_question_image);
        addItemType(1, R.layout.item_question_add);
    }

    private void bindImageItem(BaseViewHolder helper, MultiItemEntity item) {
        // The cast relies on every type-0 item being a PickImageEntity.
        final PickImageEntity entity = (PickImageEntity) item;
        ImageView imageView = (ImageView) helper.getView(R.id.image);
        ImageView deleteView = (ImageView) helper.getView(R.id.iv_delete);
        ImageLoader.loadImage(mContext, entity.getImage(), imageView, R.drawable.rc_image_error);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    // Only reports the entity; the listener must remove it from the data and
                    // refresh the adapter itself.
                    deleteListener.onDelete(entity);
                }
            }
        });

    }

    private void bindAddItem(BaseViewHolder helper, MultiItemEntity item) {
        ImageView addImage = (ImageView) helper.getView(R.id.iv_add);
        Glide.with(mContext).load(R.drawable.find_dynamic_add).into(addImage);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items reporting any other type bind nothing.
        switch (item.getItemType()) {
            case 1:
                bindAddItem(helper, item);
                break;

            case 0:
                bindImageItem(helper, item);
                break;
        }
    }

    public void setDeleteListener(ImageDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface ImageDeleteListener {
        public void onDelete(PickImageEntity entity);
    }
}
