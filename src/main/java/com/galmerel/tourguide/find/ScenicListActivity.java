/*
 * Lists scenic spots for the current city one page at a time, with pull-to-refresh for the first
 * page and load-more when the list is scrolled to its end. getData requests page start; its
 * listener clears the loading indicators, then dealData either fills the list, extends it or shows
 * the empty view. The city comes from saved preferences at launch. A city-change event, delivered
 * through the EventBus registered in onCreate and unregistered in onDestroy, replaces the city,
 * reloads from page 0 and updates the saved search history.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AreaEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.mygroup.trip.TripScenicDetailsActivity;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class ScenicListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_scrch)
    TextView tvScrch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_city)
    TextView tVCity;
    @BindView(R.id.tv_scenic_title)
    TextView tvScenicTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_serch)
    LinearLayout ll_serch;
    private ScenicSpotAdapter interestedListAdapter;
    /**
     * start counts pages, not items. The request offset is start * length, so with length 10, page
     * 2 begins at item 20.
     */
    private int start = 0;
    private int length = 10;
    private LinearLayoutManager layoutManager;
    /**
     * isHasMoreData is cleared when a page comes back shorter than length, which stops load-more.
     * isLoading blocks a second load-more while one is pending.
     */
    private boolean isHasMoreData = true;
    private boolean isLoading = false;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_scenic_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    /**
     * With status 0 the text goes through getData twice and is parsed into ScenicSpotEntity
     * objects. Page 0 goes to the adapter with false and sets the empty view by size; a later page
     * goes with true, and only if it is non-empty. Example: with length 10, a first page of 7
     * items hides the empty view, shows the 7 and ends paging.
     */
    private void dealData(String response) {
        int status = JsonUtils.getCode(response);
        if (status == 0) {
            response = JsonUtils.getData(response);
            response = JsonUtils.getData(response);
            List<ScenicSpotEntity> list = JsonUtils.parseList(response, ScenicSpotEntity.class);

            // A null list shows the empty view only for page 0; on later pages it leaves the list
            // and isHasMoreData unchanged.
            if (list == null) {
                if (start == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (list.size() < length) {
                    isHasMoreData=false;
                } else {
                    isHasMoreData=true;
                }
                if (start == 0) {
                    if(list.size()<=0){
                        llNoData.setVisibility(View.VISIBLE);
                    }else{
                        llNoData.setVisibility(View.GONE);
                    }
                    interestedListAdapter.setScenicSpots(list, false);
                } else {
                    if(list.size()>0){
                        interestedListAdapter.setScenicSpots(list, true);
                    }
                }
            }
        } else {
            // A failed status shows the empty view whichever page was asked for, and a failed
            // later page is asked for again by the next load-more.
            llNoData.setVisibility(View.VISIBLE);
            if (start > 0) {
                start--;
            }
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }
    }

    private void getData() {
        // The same listener serves refresh and load-more, so it stops the spinner and footer and
        // clears isLoading before it looks at the body. A reply for another page than the one now
        // asked for (a refresh came meanwhile) goes no further.
        final int page = start;
        ActivityResponseListener responseListener = new ActivityResponseListener(this) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                LoadingDialog.dismiss(ScenicListActivity.this);
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (interestedListAdapter.isLoading()) {
                    interestedListAdapter.hideLoadMore();
                }
                isLoading = false;
                if (page != start) {
                    return;
                }
                String result = (String) response;
                if (TextUtils.isEmpty(result)) {
                    if (start > 0) {
                        start--;
                    }
                    ToastUtils.show(ScenicListActivity.this, "获取数据出错,请稍后再试!");
                } else {
                    dealData(result);
                }
            }
        };
        TourGuideApi.searchSightByName(this, start * length, length, cityName, "", responseListener);
        LoadingDialog.show(this);
    }

    private void initView() {
        // The saved city is used when present; otherwise the fixed default name is shown and sent
        // with requests.
        if(!TextUtils.isEmpty(PreferenceUtils.getString(this,"CURREN_CITY", ""))){
            cityName=PreferenceUtils.getString(this,"CURREN_CITY", "");
        }else {
            cityName = "泰国";
        }
        tVCity.setText(cityName);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        swipeLayout.setRefreshing(true);
        // The 24dp offset is converted to pixels for the current screen, e.g. 48 at density 2.0;
        // the padding of 50 below is in raw pixels.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes dealData take its first-page path.
                start = 0;
                getData();
            }
        });
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        interestedListAdapter = new ScenicSpotAdapter(this, R.layout.find_interested_item_layout);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(interestedListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires only when scrolling stops. Adding 2 makes the test true once the
                // last item is on screen: with 10 items, a last visible position of 9 gives 11 >
                // 10 and loads page start+1, but 8 gives 10 and does not.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = lastVisibleItem + 2;
                    if (totalItemCount < lastVisibleItem && isHasMoreData && !isLoading) {
                        interestedListAdapter.showLoadMore();
                        start++;
                        isLoading = true;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //在顶部是启用下拉刷新
                int firstVisibleItemTop = 0;
                // The top stays 0 when the list has no children.
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
                }
                swipeLayout.setEnabled(firstVisibleItemTop >= 0);
                // This last check decides the result, so a downward swipe in the middle of the
                // list scrolls it instead of refreshing.
                if (firstVisibleItemTop == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        // The tapped spot is passed whole to the detail screen as a Serializable extra under
        // "scenicSpotEntity".
        interestedListAdapter.setOnItemClickListener(new ScenicSpotAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ScenicSpotEntity scenicSpotEntity) {
                Intent intent = new Intent(ScenicListActivity.this, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("scenicSpotEntity", scenicSpotEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_serch,R.id.tv_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_serch:
                startActivity(new Intent(this, SerchScenicActivity.class));
                break;
            case R.id.tv_city:
                startActivity(new Intent(this, DestinationSwitchActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only CHENAGE_CITY with a non-empty payload that parses to an AreaEntity has any effect. The
     * Chinese name is preferred, and the English one is used when it is empty.
     */
    public void onEvent(BaseEvent event) {
        //切换目的地
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity entity = JsonUtils.fromJson(event.getTransmitContent(), AreaEntity.class);
                if (entity != null) {
                    if (!TextUtils.isEmpty(entity.getCname())) {
                        cityName = entity.getCname();
                    } else {
                        cityName = entity.getEname();
                    }
                    tVCity.setText(cityName);
                    start=0;
                    getData();
                    // History is a JSON list, newest first, deduplicated by Chinese name: with [A,
                    // B], choosing C saves [C, A, B], and choosing B leaves it as it is. A missing
                    // or unreadable history starts a new one-item list.
                    List<AreaEntity> list = null;
                    if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", ""))) {
                        String cityHistoryJson = PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", "");
                        list = JsonUtils.parseList(cityHistoryJson, AreaEntity.class);
                        if (list != null) {
                            boolean isExitence = false;
                            for (AreaEntity historyEntity : list) {
                                if (TextUtils.equals(historyEntity.getCname(), entity.getCname())) {
                                    isExitence = true;
                                    break;
                                }
                            }
                            if (!isExitence) {
                                list.add(0, entity);
                            }
                        } else {
                            list = new ArrayList<>();
                            list.add(entity);
                        }
                    } else {
                        list = new ArrayList<>();
                        list.add(entity);
                    }
                    PreferenceUtils.putString(this, "CITY_SERCH_HISTORY", JsonUtils.toJson(list));
                    // Only the Chinese name is saved, so if it is empty the next launch uses the
                    // default in initView.
                    PreferenceUtils.putString(this, "CURREN_CITY", entity.getCname());
                }
            }

        }
    }
}
