/*
 * Shows the industry news list as a paged, pull-to-refresh RecyclerView, asking the server for
 * pages of ten items. loadData sends the request for the current page, and its handler clears the
 * loading flag and both spinners before parseResponse either replaces the list (page 0) or adds
 * the next page, and sets hasMore. The scroll listener raises page when the list comes to rest at
 * its last item, while a swipe sets page back to 0. A tapped item with a URL opens in the web
 * view, and its title is turned grey when the screen resumes.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.List;

/**
 * 行业咨询Activity
 */

public class FindConsulationActivity extends BaseActivity {

    private ConsulationAdapter consulationAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Kept as a field so the scroll listener can read the item count and the last visible
     * position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Zero-based page index sent to the server; 0 means the first page, and parseResponse treats
     * it as "replace the list".
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set from the size of the last page received; load-more is only tried while it is true.
     */
    private boolean hasMore = true;

    /**
     * Blocks a second load-more while one is in flight; set by both the scroll listener and
     * loadData, and cleared only by a non-empty response.
     */
    private boolean loading = false;
    /**
     * Title view of the last tapped item, held until onResume greys it and clears it.
     */
    private TextView lastClickedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_consulation_layout);
        // Views must be bound before initViews, which uses them; loadData comes after, so the
        // refresh spinner turned on in initViews covers the first request.
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    private void initViews() {
        initToolbar("最新资讯");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        consulationAdapter = new ConsulationAdapter(this);
        recyclerView.setAdapter(consulationAdapter);

        consulationAdapter.setOnItemClickListener(new ConsulationAdapter.ConsulationItemClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity entity, TextView view) {
                // Items with no URL open nothing, but their view is still remembered below and
                // greyed on the next resume.
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    Intent intent = new Intent(FindConsulationActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("url", entity.getUrl());
                    startActivity(intent);
                }
                lastClickedView = view;
            }
        });

        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The layout is measured before the spinner is turned on, so the indicator can show during
        // the first load that onCreate starts.
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // The spinner's end offset is 24dp in pixels; on a screen with density 2.0 that is 48 px.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes parseResponse replace the list instead of adding to
                // it.
                page = 0;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int totalItemCount = layoutManager.getItemCount();

                // 最后一个可见的ITEM
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // True when the last item is visible: with 10 items and last visible position 9,
                // 10 < 11 is true; at position 8, 10 < 10 is false.
                boolean isBottom = totalItemCount < lastVisibleItemPosition + 2;

                // Load-more fires only once scrolling has stopped, so a fling past the bottom
                // triggers it once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isBottom && hasMore && !loading) {
                    consulationAdapter.showLoadMore();
                    page++;
                    loading = true;
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top of the first attached child, or 0 when there are no children;
                // pull-to-refresh is enabled only when that value is exactly 0, so it cannot start
                // mid-list.
                int topRowVerticalPosition = (recyclerView == null || recyclerView
                        .getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Success is code 0. The list sits under the data field of the outer data. Another code shows
     * the server message and leaves the list as it is.
     */
    private void parseResponse(String response) {
        int code = JsonUtils.getCode(response);
        if (code == 0) {
            noData.setVisibility(View.GONE);
            String data = JsonUtils.getData(response);
            data = JsonUtils.getData(data);
            List<TravelDiaryEntity> consulations = JsonUtils.parseList(data, TravelDiaryEntity.class);
            // An empty page ends paging; the no-data view only shows when even the first page is
            // empty, so an empty later page keeps the rows already loaded.
            if (consulations == null || consulations.size() == 0) {
                if (page == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                hasMore = false;
                return;
            }

            // A full page suggests more may follow: with pageSize 10, a page of 10 keeps hasMore
            // true and a page of 7 makes it false.
            if (consulations.size() >= pageSize) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            // The adapter gets false for the first page and true for later pages, so it can tell a
            // fresh list from a following page.
            if (page == 0) {
                consulationAdapter.setDiaries(consulations, false);
            } else {
                consulationAdapter.setDiaries(consulations, true);
            }
        } else {
            // A failed later page is asked for again by the next load-more.
            if (page > 0) {
                page--;
            }
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }
    }

    private void loadData() {
        ActivityResponseListener onResponseListener = new ActivityResponseListener(this) {
            // Only a non-empty response clears the loading flag and the two spinners and is
            // parsed.
            public void handleResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    loading = false;
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    if (consulationAdapter.isLoading()) {
                        consulationAdapter.hideLoadMore();
                    }
                    parseResponse(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // Both first loads and load-mores use this one request, for the current page and pageSize.
        TourGuideApi.getLinkInformationPage(this, page, pageSize, onResponseListener);
        loading = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen, then the call still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from the web view, turning the tapped title grey.
        if (lastClickedView != null) {
            lastClickedView.setTextColor(ContextCompat.getColor(this, R.color.color_8d8d8d));
            lastClickedView = null;
        }
    }
}
