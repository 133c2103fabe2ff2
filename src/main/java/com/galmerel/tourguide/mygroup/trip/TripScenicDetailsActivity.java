package com.galmerel.tourguide.mygroup.trip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.utils.ImageLoader;

/**
 * 景点详情: 名称、图片(取第一张)、地址和介绍
 */
public class TripScenicDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_trip_scenic_details_layout);
        ScenicSpotEntity scenicSpot = (ScenicSpotEntity) getIntent().getSerializableExtra("scenicSpotEntity");
        // 中文名为空时显示英文名
        initToolbar(TextUtils.isEmpty(scenicSpot.getCname()) ? scenicSpot.getEname() : scenicSpot.getCname());
        ((TextView) findView(R.id.tv_ename)).setText(scenicSpot.getEname());
        ((TextView) findView(R.id.tv_address)).setText(scenicSpot.getAddress());
        ((TextView) findView(R.id.tv_detail)).setText(scenicSpot.getDetail());
        String image = TextUtils.isEmpty(scenicSpot.getImages()) ? "" : scenicSpot.getImages().split(",")[0];
        ImageLoader.loadImage(this, image, (ImageView) findView(R.id.iv_image), R.drawable.trip_no_sicen_image);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
