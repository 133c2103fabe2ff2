/*
 * Shows the user's favourites in a paged list with pull-to-refresh, load-more on scroll and delete
 * on long press. loadCollections requests one page at offset pageIndex*pageSize. Its listener
 * stops the refresh and load-more indicators, then parseCollectionList fills the adapter and
 * updates hasMore. The scroll listener advances pageIndex when the last row is visible, refresh
 * and successful deletes reset it to 0, and the loading flag keeps a second page request from
 * starting while one is pending.
 */
package com.galmerel.tourguide.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyCollectionActivity extends BaseActivity{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter;

    /**
     * Zero-based page number; page 2 with pageSize 10 requests offset 20, items 20 to 29.
     */
    private int pageIndex = 0; /* 分页 */
    private int pageSize = 10;
    /**
     * Set false when a page comes back with fewer than pageSize items, which stops
     * scroll-triggered loads until a full page arrives again.
     */
    private boolean hasMore = true; /* 是否有更多数据 */
    /**
     * Set when a request is sent and cleared when its reply arrives, so scrolling cannot start
     * overlapping page loads.
     */
    private boolean loading = false; /* 记录是否正在加载 */

    /**
     * Built on the first delete and reused afterwards; onDestroy drops both references.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;

    /**
     * Filled by the adapter's long-click listener; deleteCollection reads its "id" field.
     */
    private String selectedJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_collection_layout);
        ButterKnife.bind(this);
        initView();
        loadCollections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogBuilder = null;
        dialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        initToolbar("我的收藏");
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0,0);
        // Shows the spinner for the first load started in onCreate; the response handler turns it
        // off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0,50,0,0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0, so the reply replaces the list rather than appending
                // to it.
                pageIndex = 0;
                loadCollections();
            }
        });

        adapter = new FeedAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last row visible: with 10 rows, last
                    // position 9 gives 10 < 11 and loads, while position 8 gives 10 < 10 and does
                    // not. pageIndex is incremented first so the request asks for the next offset.
                    if (totalItemCount < lastVisibleItemPosition + 2 && hasMore && !loading) {
                        adapter.showLoadMore();
                        pageIndex++;
                        loading = true;
                        loadCollections();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top of the first visible child, or 0 for an empty list; the if/else overrides
                // the setEnabled before it, so refresh is enabled only when this is exactly 0 and
                // a pull mid-list scrolls instead.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                }else{
                    swipeLayout.setEnabled(false);
                }
            }
        });

        adapter.setListener(new FeedAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(String json) {
                selectedJson = json;
                showDeleteDialog();
            }
        });
    }

    private void parseCollectionList(String content) throws Exception{
        // The reply is unwrapped twice with JsonUtils.getData to reach the array text; an empty
        // result shows the empty view only on page 0 and leaves earlier pages visible.
        content= JsonUtils.getData(JsonUtils.getData(content));
        if (TextUtils.isEmpty(content)) {
            if (pageIndex == 0) {
                noData.setVisibility(View.VISIBLE);
            }
        }else{
            JSONArray jsonArray = JsonUtils.toJsonArray(content);
            if (jsonArray!=null){
                List<String> items = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is kept as its JSON text, so the adapter receives strings
                    // rather than parsed objects.
                    items.add(jsonArray.get(i).toString());
                }

                noData.setVisibility(View.GONE);
                if (items.size() == 0 && pageIndex == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                // Page 0 goes to updateItems with false and later pages with true.
                if (pageIndex == 0) {
                    adapter.updateItems(items, false);
                } else {
                    adapter.updateItems(items, true);
                }
                // A short page ends paging: 10 items keep hasMore true, 7 set it false.
                if (items.size()< pageSize){
                    hasMore = false;
                }else{
                    hasMore = true;
                }
            }
        }
    }

    private void showDeleteDialog() {
        if(dialogBuilder == null){
            dialogBuilder = new AlertDialog.Builder(this);
        }

        // The dialog is created once and reshown later; deleteCollection reads selectedJson when
        // confirm is pressed, so a reused dialog acts on the last long-pressed item.
        if (dialog==null){
            dialog = dialogBuilder
                    .setTitle("提示")
                    .setMessage("确认删除该收藏")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteCollection();
                        }
                    }).show();
        }else{
            dialog.show();
        }
    }

    private void loadCollections() {
        ActivityResponseListener listener = new ActivityResponseListener(this){

            public void handleResponse(String s) {
                super.onResponse(s);
                // Every reply, good or failed, stops the spinner and the load-more footer and
                // clears loading, so the list never stays stuck in a loading state. A failed
                // load-more steps pageIndex back, so the next scroll asks for the same page.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                loading = false;
                if (adapter.isLoadingMore()) {
                    adapter.hideLoadMore();
                }

                if (TextUtils.isEmpty(s)) {
                    if (pageIndex == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        pageIndex--;
                    }
                } else {
                    // Result code 0 means success; a parse exception shows the empty view on page
                    // 0 and a toast, and any other code shows the server message.
                    if(JsonUtils.getCode(s)==0){
                        try {
                            parseCollectionList(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (pageIndex == 0) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                pageIndex--;
                            }
                            ToastUtils.show(MyCollectionActivity.this, "数据处理出错,请稍后再试");
                        }
                    }else{
                        ToastUtils.show(MyCollectionActivity.this,JsonUtils.getMessage(s));
                        if (pageIndex == 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            pageIndex--;
                        }
                    }

                }
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        };
        TourGuideApi.getFavorites(MyCollectionActivity.this,pageIndex * pageSize,pageSize,listener);
        // Setting loading here also covers the first load and refresh, so scroll-triggered loads
        // wait for their reply.
        loading = true;
    }

    private void deleteCollection() {
        // Does nothing when no item has been long-pressed.
        if (!TextUtils.isEmpty(selectedJson)){
            ActivityResponseListener listener = new ActivityResponseListener(this){

                public void handleResponse(String s) {
                    super.onResponse(s);
                    if(!TextUtils.isEmpty(s)){
                        if(JsonUtils.getCode(s)==0){
                            // After a successful delete the list reloads from page 0 instead of
                            // removing the row locally; an empty reply is ignored.
                            pageIndex = 0;
                            loadCollections();
                        }else{
                            ToastUtils.show(MyCollectionActivity.this,JsonUtils.getMessage(s));
                        }
                    }
                }

                @Override
                public void onResponse(Object o) {
                    handleResponse((String) o);
                }
            };

            String id = JsonUtils.getString(selectedJson,"id");
            TourGuideApi.removeFavorite(this,id,listener);
        }
    }

}
