/*
 * A full-screen, swipeable viewer for a list of image URLs passed in the intent, opened at a given
 * index. initView reads "image_urls" and "position", sets the pager's adapter and current page,
 * and keeps a 1-based "n/total" indicator up to date as pages are selected. The inner adapter
 * creates a zoomable PhotoView for each page, loads its URL with Glide, and removes the view when
 * the pager destroys the page.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.widget.CustomerViewPager;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ScaleImageActivity extends BaseActivity
{

    @BindView(R.id.view_pager)
    CustomerViewPager viewPager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    private List<String> imageUrls;
    private int position;

    private void initView()
    {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("image_urls");
        // The start index defaults to 0 when the extra is missing.
        position = intent.getIntExtra("position", 0);

        // The indicator is 1-based: index 0 of three images shows "1/3".
        tvIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));

        viewPager.setAdapter(new ImagePagerAdapter());
        // The adapter is set first, so the pager already has pages when it moves to the start
        // index.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // This parameter shadows the field, so only the text changes and the field keeps
                // the start index.
                tvIndicator.setText(String.format("%s/%s", position + 1, imageUrls.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick()
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);
        ButterKnife.bind(this);

        initView();
    }

    class ImagePagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            String imageUrl = imageUrls.get(position);
            // Each page gets a new view; nothing is reused between pages.
            PhotoView imageView = new PhotoView(ScaleImageActivity.this);

            // The load is asynchronous, and the same drawable is shown while loading and when the
            // load fails.
            com.bumptech.glide.Glide.with(ScaleImageActivity.this)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.rc_image_error)
                    .error(R.drawable.rc_image_error)
                    .into(imageView);

            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            container.addView(imageView, layoutParams);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The object passed here is the PhotoView returned by instantiateItem for this page.
            container.removeView((View) object);
        }
    }

}
