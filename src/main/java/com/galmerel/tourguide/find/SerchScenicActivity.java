/*
 * Searches scenic spots by the name typed into the input and lists them ten per page, with paging
 * driven by scrolling to the end. requestScenics reads the input each time and, when it is
 * non-empty, sends pageIndex times pageSize and pageSize with the name. The callback hides the
 * load-more footer, clears isLoading and passes the body to handleResponse, which replaces or
 * appends rows depending on pageIndex. Tapping a row opens the details screen with the chosen
 * entity. Nothing is fetched until the search button is pressed.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.List;

/**
 * 搜索景点页面
 */
public class SerchScenicActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private ScenicSpotAdapter scenicAdapter;
    /**
     * Kept as a field so the scroll listener can read the item count and the last visible
     * position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * At 0, the next reply replaces the list; the scroll listener raises it by one for each extra
     * page, and a new search sets it back to 0.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private boolean hasMore = true;
    /**
     * Set when a scroll load starts and cleared in every response callback, so the listener does
     * not start a second load while one is pending.
     */
    private boolean isLoading = false;

    private void initRecyclerView() {
        scenicAdapter = new ScenicSpotAdapter(this, R.layout.find_interested_item_layout);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(scenicAdapter);
        // Stops the list from passing nested-scroll events up to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Same end-of-list test as the guide search. With 10 items it fires only once
                    // position 9 is visible, since 9 + 2 = 11 is above 10.
                    lastVisibleItemPosition = lastVisibleItemPosition + 1 + 1;
                    if (totalItemCount < lastVisibleItemPosition && hasMore && !isLoading) {
                        scenicAdapter.showLoadMore();
                        pageIndex++;
                        isLoading = true;
                        requestScenics();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        scenicAdapter.setOnItemClickListener(new ScenicSpotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ScenicSpotEntity scenicSpot) {
                Intent intent = new Intent(SerchScenicActivity.this, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The entity goes to TripScenicDetailsActivity as a Serializable extra under the
                // key scenicSpotEntity.
                bundle.putSerializable("scenicSpotEntity", scenicSpot);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 处理景点数据解析
     */
    private void handleResponse(String result) {
        // Parsed like the guide search, except that a non-zero code also shows the empty view,
        // even on later pages.
        switch (JsonUtils.getCode(result)) {
            case 0:
                // 数据返回成功
                String content = JsonUtils.getData(result);
                String datas = JsonUtils.getData(content);
                List<ScenicSpotEntity> tempList = JsonUtils.parseList(datas, ScenicSpotEntity.class);
                if (tempList == null) {
                    if (pageIndex == 0) {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With pageSize 10, a page of 7 rows clears hasMore, so further scrolls to the
                    // end load nothing.
                    if (tempList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (pageIndex == 0) {
                        llNoData.setVisibility(tempList.size() > 0 ? View.GONE : View.VISIBLE);
                        scenicAdapter.setScenicSpots(tempList, false);
                    } else {
                        if (tempList.size() > 0) {
                            scenicAdapter.setScenicSpots(tempList, true);
                        }
                    }
                }
                break;
            default:
                llNoData.setVisibility(View.VISIBLE);
                ToastUtils.show(this, JsonUtils.getMessage(result));
                break;
        }
    }

    /**
     * 获取景点数据
     */
    private void requestScenics() {
        ActivityResponseListener stringCallback = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LoadingDialog.dismiss(SerchScenicActivity.this);
                // Hides the footer the scroll listener added and clears isLoading before parsing,
                // so the next end-of-list scroll can load again.
                if (scenicAdapter.isLoading()) {
                    scenicAdapter.hideLoadMore();
                }
                isLoading = false;
                // An empty body is reported with a toast and the list is left as it is.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(SerchScenicActivity.this, "获取数据出错,请稍后再试!");
                } else {
                    handleResponse(s);
                }
            }
        };
        // Blank input sends nothing, so the callback never runs; the user gets a prompt instead,
        // and a scroll load is undone here.
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtils.show(this, "请输入景点名称");
            if (isLoading && pageIndex > 0) {
                scenicAdapter.hideLoadMore();
                pageIndex--;
                isLoading = false;
            }
        } else {
            // Example: on page 2 the second and third arguments are 20 and 10.
            TourGuideApi.searchSightByName(this, pageIndex * pageSize, pageSize, "", etInput.getText().toString(), stringCallback);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_serch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_serch:
                pageIndex = 0;
                requestScenics();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_serch_scenic_layout);
        ButterKnife.bind(this);
        // No request is made here; the list stays empty until the search button is pressed.
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
