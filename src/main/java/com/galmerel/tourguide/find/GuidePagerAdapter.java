/*
 * Feeds a ViewPager with ready-made views found by page title. titles fixes the order and the
 * number of pages, and viewsByTitle maps each title to the View shown for it. Pages are attached
 * to and detached from the container rather than built here. Because getItemPosition always
 * answers POSITION_NONE, every notifyDataSetChanged makes the pager drop and re-add all its pages.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuidePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> titles = new ArrayList<>();
    private Map<String, View> viewsByTitle;

    public GuidePagerAdapter(Context context, List<String> titles, Map<String, View> views) {
        this.context = context;
        this.titles = titles;
        this.viewsByTitle = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Exceptions are printed and swallowed so that paging continues; for example, a
            // position that is no longer in titles throws IndexOutOfBoundsException.
            container.removeView(viewsByTitle.get(titles.get(position)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page is treated as gone after a data change, so a changed title list or
        // map is picked up in full.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (viewsByTitle.containsKey(titles.get(position))) {
            // The same View object is reused for a title and may still be attached from an earlier
            // call. A View can have only one parent, so it is detached before addView.
            container.removeView(viewsByTitle.get(titles.get(position)));
        }
        View view = viewsByTitle.get(titles.get(position));
        if (view != null) {
            container.addView(view);
        }
        // The view itself is the page key, matched by identity in isViewFromObject; it is null for
        // a title missing from the map.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
