package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows question images. A tap opens ScaleImageActivity with every URL and the tapped index.
 */
public class QuestionImageAdapter extends b_2<String, c_2> {
    public QuestionImageAdapter(List<String> data) {
        super(R.layout.item_question_image_item, data);
    }

    @Override
    protected void a(final c_2 helper, String item) {
        ImageView imageView = (ImageView) helper.c(R.id.iv_image);
        ImageLoader.loadImage(b, item, imageView, R.drawable.common_no_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = i();
                // Copied into an ArrayList so it can be put into the Intent as a list extra.
                ArrayList<String> imageUrls = new ArrayList<>(list);
                Intent intent = new Intent(b, ScaleImageActivity.class);
                intent.putExtra("image_urls", imageUrls);
                intent.putExtra("position", helper.getAdapterPosition());
                b.startActivity(intent);
            }
        });
    }
}
