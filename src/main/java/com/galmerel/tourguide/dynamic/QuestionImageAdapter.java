/*
 * Shows each image URL as a thumbnail; a tap opens the zoomable viewer with a copy of the
 * adapter's whole URL list and the tapped row's index.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuestionImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public QuestionImageAdapter(List<String> data) {
        super(R.layout.item_question_image_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_image);
        ImageLoader.loadImage(mContext, item, imageView, R.drawable.common_no_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = getData();
                // Copied into an ArrayList because the intent extra must be Serializable, and the
                // copy keeps later adapter changes out of the intent.
                ArrayList<String> imageUrls = new ArrayList<>(list);
                Intent intent = new Intent(mContext, ScaleImageActivity.class);
                intent.putExtra("image_urls", imageUrls);
                // The position is read at tap time, so it reflects the row's current place in the
                // list.
                intent.putExtra("position", helper.getAdapterPosition());
                mContext.startActivity(intent);
            }
        });
    }
}
