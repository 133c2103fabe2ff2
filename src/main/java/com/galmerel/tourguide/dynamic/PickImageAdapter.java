package com.galmerel.tourguide.dynamic;

import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.a_2;
import com.a.a.a.a.c_2;
import com.bumptech.glide.Glide;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.entity.PickImageEntity;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.List;

/**
 * Type 0 items are picked images with a delete button; type 1 is the add button.
 */
public class PickImageAdapter extends a_2<com.a.a.a.a.b.a, c_2> {
    private ImageDeleteListener deleteListener;

    public PickImageAdapter(List<com.a.a.a.a.b.a> data) {
        super(data);
        a(0, R.layout.item_question_image);
        a(1, R.layout.item_question_add);
    }

    private void bindImageItem(c_2 helper, com.a.a.a.a.b.a item) {
        // Any type 0 item must be a PickImageEntity, or this cast fails.
        final PickImageEntity entity = (PickImageEntity) item;
        ImageView imageView = (ImageView) helper.c(R.id.image);
        ImageView deleteView = (ImageView) helper.c(R.id.iv_delete);
        ImageLoader.loadImage(b, entity.getImage(), imageView, R.drawable.rc_image_error);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onDelete(entity);
                }
            }
        });

    }

    private void bindAddItem(c_2 helper, com.a.a.a.a.b.a item) {
        ImageView addImage = (ImageView) helper.c(R.id.iv_add);
        Glide.with(b).load(Integer.valueOf(R.drawable.find_dynamic_add)).into(addImage);
    }

    @Override
    protected void a(c_2 helper, com.a.a.a.a.b.a item) {
        // Item types other than 0 and 1 are left unbound.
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
