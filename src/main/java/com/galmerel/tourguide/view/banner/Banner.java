/*
 * Image carousel: a full-size ViewPager with a row of dots laid over its bottom edge. The setters
 * only store settings and the image list, and start applies them by installing a new adapter,
 * rebuilding the dots and scheduling auto-advance, so it must be called after any of them change.
 * While auto-play runs, a self-reposting task moves one page forward every delayTime ms and wraps
 * to the first. Page changes from swiping or from auto-play recolour the dots, and detaching from
 * the window stops the task.
 */
package com.galmerel.tourguide.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmerel.tourguide.view.MyGlideImageLoader;
import com.galmerel.tourguide.view.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager + 圆点指示器，可自动轮播
 */
public class Banner extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<String> images = new ArrayList<>();
    private MyGlideImageLoader imageLoader;
    private OnBannerClickListener onBannerClickListener;
    private int bannerStyle = 1;    // 0：无指示器，其它：圆点指示器
    private boolean autoPlay = true;
    private int delayTime = 2000;

    /**
     * Advances one page and reposts itself; with 3 images the pages go 0, 1, 2, 0. With one image
     * or none it stops without reposting.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setBannerStyle(int style) {
        this.bannerStyle = style;
    }

    /**
     * 5：居左，6：居中，7：居右
     */
    public void setIndicatorGravity(int type) {
        indicator.setGravity(type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImageLoader(MyGlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
    }

    public void start() {
        // Cancels any earlier chain first, so repeated start calls do not run two auto-advance
        // loops at once.
        removeCallbacks(playTask);
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // Dots appear only for a non-zero style and more than one image; otherwise the row stays
        // empty and selectIndicator has nothing to colour.
        if (bannerStyle != 0 && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
                lp.setMargins(dp(3), 0, dp(3), 0);
                indicator.addView(dot, lp);
            }
        }
        // Marks the first dot, matching the adapter's initial page.
        selectIndicator(0);
        if (autoPlay) {
            postDelayed(playTask, delayTime);
        }
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Each pass gives every dot a new oval: the selected one opaque white, the others
            // half-transparent white.
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest pixel: 8 dp at density 2.75 is 22 + 0.5 =
        // 22.5, which truncates to 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the posted task would keep reposting itself after the view leaves the
        // window.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    /**
     * Builds one page per image on demand; each page is its own key, so isViewFromObject compares
     * by identity and destroyItem removes that same view.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a loader the page stays a blank image view.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        // Listeners get a 1-based position, so the first image reports 1.
                        onBannerClickListener.onBannerClick(position + 1);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
