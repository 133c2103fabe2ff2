/*
 * Shows a paged list of dynamic messages in a RecyclerView, with pull-to-refresh and loading of
 * further pages as the user scrolls. onCreate binds the views, setupViews wires the adapter and
 * listeners, and then loadData sends the first request through TourGuideApi.getDynamicMessagePage
 * with the current requestMode, offset and pageSize. The response callback hides the progress
 * indicators, and handleResponse parses the JSON and passes the list to the adapter. The listeners
 * and the callback share the fields loading, offset and hasMore: loading blocks overlapping
 * requests, offset tracks the paging position, and hasMore stops further loading.
 */
package com.galmerel.tourguide.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.DynamicMessageEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ToastUtils;

import java.util.List;

public class DynamicMessageActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rl_get_more)
    RelativeLayout rlGetMore;

    private DynamicMessageAdapter adapter;

    private LinearLayoutManager layoutManager;
    /**
     * These two values are what requestMode carries to the server.
     */
    private final int modeRefresh = 1;
    private final int modeLoadMore = 2;

    /**
     * Set by loadData and by the scroll listener, and cleared only in the response callback.
     */
    private boolean loading = false;
    private int requestMode = modeRefresh;
    /**
     * Starts at 0. Pull-to-refresh resets it to 0, the scroll listener adds pageSize, and
     * handleResponse sets it to the size of a first page of new messages.
     */
    private int offset;
    private int pageSize = 10;
    private boolean hasMore = true;

    @OnClick(R.id.rl_get_more)
    public void onClick() {
        // Switches later requests to load-more mode. From then on the scroll listener also sends
        // requests itself, even after an empty page of new messages.
        requestMode = modeLoadMore;
        hasMore = true;
        rlGetMore.setVisibility(View.GONE);
        loadData();
    }

    private void setupViews() {
        initToolbar("消息");

        adapter = new DynamicMessageAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The layout is measured before the spinner is turned on, so progress shows during the
        // first request that onCreate starts after setupViews.
        swipeLayout.measure(0,0);
        swipeLayout.setRefreshing(true);
        // The spinner moves from 0 to 24dp, which is converted to pixels with the screen's display
        // metrics.
        swipeLayout.setProgressViewOffset(false, 0,  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // setPadding takes pixels, so this is 50px, not 50dp.
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a request is in flight. Otherwise offset goes back to 0,
                // so handleResponse treats the result as a first page, and paging starts again.
                if (!loading) {
                    offset = 0;
                    hasMore = true;
                    loadData();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Adding 2 means the test passes only when the last item is on screen. With 10
                    // items, position 8 gives 10 < 10, which is false. Position 9 gives 10 < 11,
                    // which is true.
                    lastVisibleItemPosition += 2;
                    // In refresh mode the get-more row asks for the earlier messages, so a scroll
                    // to the end loads nothing.
                    if ((totalItemCount < lastVisibleItemPosition) && hasMore && !loading && requestMode == modeLoadMore) {
                        adapter.showLoadMore();
                        // offset advances and loading is set before the request goes out.
                        offset = offset + pageSize;
                        loading = true;
                        if(requestMode == modeLoadMore) {
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // firstChildTop holds the top pixel of the first visible child, or 0 when there
                // are none.
                int firstChildTop = 0;
                if (recyclerView == null || recyclerView.getChildCount() == 0)
                    firstChildTop = 0;
                else
                    firstChildTop = recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(firstChildTop >= 0);// 设置是否可以下拉

                // This decides the final state: swiping is enabled only when the first child sits
                // exactly at the top.
                if (firstChildTop == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        adapter.setOnItemClickListener(new DynamicMessageAdapter.OnMessageClickListener() {

            @Override
            public void onMessageClick(DynamicMessageEntity entity) {
                // Type 3 opens the question detail screen. Integer.parseInt throws
                // NumberFormatException if the id is not numeric.
                if (entity.getType() == 3) {
                    int questionId = Integer.parseInt(entity.getDynamicId());
                    Intent intent = new Intent(DynamicMessageActivity.this, QuestionDetailActivity.class);
                    intent.putExtra("question_id", questionId);
                    startActivity(intent);
                } else {
                    // Every other type opens MyDynamicActivity with the id passed as a string.
                    Intent intent = new Intent(DynamicMessageActivity.this,MyDynamicActivity.class);
                    intent.putExtra("details","details");
                    intent.putExtra("dynamicId",entity.getDynamicId());
                    startActivity(intent);
                }

            }
        });
    }

    private void handleResponse(String response) {
        // The payload passes through JsonUtils.getData twice before it is parsed as a list of
        // DynamicMessageEntity.
        String resString = JsonUtils.getData(response);
        resString = JsonUtils.getData(resString);

        List<DynamicMessageEntity> msgList = JsonUtils.parseList(resString, DynamicMessageEntity.class);
        if (msgList != null && msgList.size() > 0) {
            // An offset of 0 marks a first page. The adapter gets false here. After a page of new
            // messages offset becomes the count received, so the get-more row asks for the earlier
            // messages after them; a first page of all messages leaves it at 0, where the scroll
            // listener counts on from. Later pages pass true.
            if (offset == 0) {
                if (requestMode == modeRefresh)
                    offset = msgList.size();
                adapter.updateData(msgList, false);
            } else {
                adapter.updateData(msgList, true);
            }
        } else {
            // An empty or unparsable list shows a toast only on a first page. hasMore is set
            // false, which stops the scroll listener from loading more.
            if (offset == 0) {
                ToastUtils.show(this, "数据出错");
            }
            hasMore = false;
        }
    }


    private void loadData() {
        ActivityResponseListener listener = new ActivityResponseListener(this) {
            public void handleResult(String response) {
                // The base onResponse runs first, and then this activity's own handling.
                super.onResponse(response);
                loading = false;
                // The spinner and the load-more row are hidden before the response is checked,
                // whatever the outcome.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (adapter.isLoading()) {
                    adapter.hideLoadMore();
                }
                if (!TextUtils.isEmpty(response)) {
                    // Code 0 means success. Any other code shows the server's message. An empty
                    // response is ignored.
                    int errorCode = JsonUtils.getCode(response);
                    if (errorCode == 0) {
                        handleResponse(response);
                    } else {
                        String msg = JsonUtils.getMessage(response);
                        ToastUtils.show(DynamicMessageActivity.this, msg);
                    }
                }

            }

            @Override
            public void onResponse(Object result) {
                // This cast throws ClassCastException if the result is not a String.
                handleResult((String) result);
            }
        };
        // loading is set after the call, and only handleResult clears it.
        TourGuideApi.getDynamicMessagePage(this, requestMode, offset, pageSize, listener);
        loading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_message_lauout);
        // Binding must come before setupViews, which uses the bound views. setupViews must come
        // before loadData, because the callback uses the adapter.
        ButterKnife.bind(this);
        setupViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
