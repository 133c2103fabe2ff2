/*
 * Shows one group tour's itinerary as a map with markers, a horizontal day selector, a collapsible
 * list for either the whole trip or a single day, and a slide-in detail panel with two
 * scroll-anchored tabs. onCreate binds the views, sets up the map and the lists, then requests the
 * tour by tourId. The response refills tripDays with a synthetic day-0 "whole trip" entry placed
 * ahead of the real days, and fillTourInfo then picks the starting day and calls showDay. showDay
 * redraws the map and calls updateDayList, which sizes the list containers from dayListExpanded,
 * selectedDay, dayListHeight and dayItemHeight. Marker taps are mapped back through markerDayMap
 * or markerSpotMap to scroll the matching list row, and page-time statistics are recorded as the
 * detail panel is shown, hidden and as the page pauses.
 */
package com.galmerel.tourguide.mygroup.trip;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.CountryEntity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.entity.ScenicSpotEntity;
import com.galmerel.tourguide.entity.TripDaysEntity;
import com.galmerel.tourguide.utils.MapUtils;
import com.galmerel.tourguide.utils.PermissionUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.StatisticsUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.json.DiaryCache;
import com.galmerel.tourguide.http.ApiConfig;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.view.ScrollChangedScrollView;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 行程页面：地图、按天行程列表与行程详情
 */
public class TripActivity extends BaseActivity {

    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_itme)
    TextView tvItme;
    @BindView(R.id.trip_intrduce)
    TextView tripIntrduce;
    @BindView(R.id.ll_trip_detail)
    RelativeLayout llTripDetail;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scroll_view)
    ScrollChangedScrollView scrollView;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;
    @BindView(R.id.ll_reference)
    LinearLayout llReference;
    @BindView(R.id.trip_notes)
    LinearLayout tripNotes;
    @BindView(R.id.recyclerView_wholeday)
    RecyclerView recyclerViewWholeday;
    @BindView(R.id.recyclerView_day)
    RecyclerView recyclerViewDay;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_whole)
    LinearLayout llWhole;
    @BindView(R.id.iv_predivw)
    TextView ivPredivw;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.rl_day_list)
    RelativeLayout rlDayList;
    @BindView(R.id.iv_guide_up)
    ImageView ivGuideUp;
    @BindView(R.id.iv_animator)
    ImageView ivAnimator;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.rl_day_up)
    LinearLayout rlDayUp;
    @BindView(R.id.iv_mylocation)
    ImageView ivMylocation;

    /**
     * Shared list that the day selector adapter is built on; loadTourData clears and refills it in
     * place, so the adapter keeps seeing the same reference. Index 0 is the synthetic whole-trip
     * entry whose day is 0.
     */
    private List<TripDaysEntity> tripDays;// 行程信息
    /**
     * Holds the selected day's scenic spots followed by its hotels; showDay refills it in place,
     * and marker taps only scroll to spots that are in it.
     */
    private List<ScenicSpotEntity> scenicSpots;// 每天的行程景点
    private String tourId;

    private TripItemAdapter dayScenicAdapter;// 每天行程景点adapter

    private BaiduMap baiduMap;
    /**
     * Marker to day number for the whole-trip view, replaced on each day-0 showDay; read by the
     * marker click handler and the map-loaded zoom.
     */
    private LinkedHashMap<Marker, Integer> markerDayMap;// 按天marker Map
    /**
     * Built lazily, at most once, by buildDayMarkers. Insertion order is day order; because LatLng
     * is the key, a later day whose coordinate equals an earlier day's overwrites that day's
     * value.
     */
    private LinkedHashMap<LatLng,Integer> latLngDayMap;// 按天marker latlng Map

    /**
     * Tab position 0 scrolls to llReference and position 1 to tripNotes in onTabSelected, so the
     * order here must match those anchors.
     */
    private String[] tabTitles = new String[]{"参考行程", "行前须知"};

    private GroupEntity group;
    /**
     * 0 means the whole trip; any other value is the day number of the selected TripDaysEntity,
     * which updateDayList reads.
     */
    private int selectedDay = 0;

    /**
     * Set on ACTION_DOWN and cleared when a tab is tapped, so the tab only follows scrolling the
     * user started, not the smooth scroll a tab tap triggers.
     */
    private boolean tabTouched = false;//用户是否触摸过scrollView
    /**
     * Once true, the tab is not repositioned again until the anchor index changes; see
     * selectAnchor.
     */
    private boolean anchorSyncing = false;//锚点同步
    private int currentAnchor = 0;

    /**
     * Fixed row height from resources; the single-day list container is sized to at most three of
     * these rows.
     */
    private int dayItemHeight = 0;// 每天行程条目高度

    private boolean dayListExpanded = false;//是否展开行程列表

    /**
     * Sum of the measured heights of up to the first three whole-trip rows, recomputed in the
     * custom layout manager's onMeasure.
     */
    private int dayListHeight = 0;// 行程列表高度

    /**
     * lastHideTime starts the interval recorded as "31" (page shown without the detail panel) and
     * lastShowTime starts the interval recorded as "32" (detail panel open).
     */
    private long lastShowTime;//上次打开行程详情的时间
    private long lastHideTime;//上次关闭行程详情的时间
    /**
     * Null until the first showTripDetail; loadTourData resets it so the next opening rebuilds it
     * against the newly loaded group.
     */
    private TripDetailView detailView;// 行程详情view

    /**
     * Reset on every successful load so the country panel is rendered once per load, on the first
     * opening of the detail panel.
     */
    private boolean countriesLoaded = false;//是否已加载国家简介

    private List<CountryEntity> countries;

    /**
     * 从服务器获取指定行程
     */
    private void loadTourFromServer() {
        // Responses that arrive after the activity starts finishing are dropped. An empty body
        // only dismisses the loader and shows a toast; any other body goes to loadTourData, which
        // handles a non-zero code itself.
        ActivityResponseListener listener = new ActivityResponseListener(this) {

            public void handleResponse(String response) {
                if (!isFinishing()) {
                    if (TextUtils.isEmpty(response)) {
                        LoadingDialog.dismiss(TripActivity.this);
                        ToastUtils.show(TripActivity.this, "获取数据失败");
                    } else {
                        if (JsonUtils.getCode(response) == 0) {
                        }
                        loadTourData(response);
                        LoadingDialog.dismiss(TripActivity.this);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The request is issued before the loading dialog is shown; the dialog is dismissed in
        // handleResponse, or in onDestroy if the page closes first.
        TourGuideApi.getRouteByTour(this, tourId, listener);
        LoadingDialog.show(this);
    }

    /**
     * 配置要展示的行程内容
     *
     * @param response
     */
    private void loadTourData(String response) {
        // A code of 0 is treated as success; any other code shows the server's message and leaves
        // the current trip data untouched.
        if (JsonUtils.getCode(response) == 0) {
            countries = JsonUtils.parseList(JsonUtils.getString(JsonUtils.getData(response), "countryIntroduceJson"), CountryEntity.class);
            countriesLoaded = false;

            group = DiaryCache.parseGroup(JsonUtils.getData(response));
            // Aborting here happens before tripDays is cleared, so a bad payload leaves the
            // previously shown trip in place.
            if (group == null || group.getRoute() == null) {
                ToastUtils.show(this, "数据出错请稍后再试");
                return;
            }
            String detail = group.getRoute().getDetail();
            List<TripDaysEntity> daysEntities;
            daysEntities = DiaryCache.parseTripDays(detail, this);
            HashMap<String, String> hotelMap = DiaryCache.parseStringMap(JsonUtils.getData(response), "routeHotelMap");
            HashMap<String, String> singhtMap = DiaryCache.parseStringMap(JsonUtils.getData(response), "routeSinghtMap");
            // Each day's hotel list is filled from routeHotelMap and its scenic list from
            // routeSinghtMap, so later marker and list code sees complete entities.
            for (TripDaysEntity d : daysEntities) {
                DiaryCache.fillSpots(this, d.getHotels(), hotelMap, d, 2);
                DiaryCache.fillSpots(this, d.getScenicList(), singhtMap, d, 1);
            }
            // 第0项为全部行程
            tripDays.clear();
            // Example: with five real days, tripDays ends up with six entries, and index 0 has day
            // 0 so every day-0 check treats it as the whole trip.
            TripDaysEntity wholeTripEntity = new TripDaysEntity();
            wholeTripEntity.setDay(0);
            tripDays.add(0, wholeTripEntity);
            tripDays.addAll(daysEntities);
            if (dayScenicAdapter != null) {
                // Passes the index of the last real day, for example 5 when tripDays has six
                // entries.
                dayScenicAdapter.setBackFlightDay(tripDays.size() - 1);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            ((WholeDayAdapter) recyclerViewWholeday.getAdapter()).setData(tripDays, group);
            // The route keeps only the real days, without the synthetic whole-trip entry.
            group.getRoute().setTripDaysEntityList(daysEntities);
            fillTourInfo();
            detailView = null;
        } else {
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }

    }

    /**
     * Shows the tour title and start date, then chooses the day to open and selects it in both the
     * map and the day selector.
     */
    private void fillTourInfo() {
        if (group == null) {
            ToastUtils.show(this, "数据出错,请稍后再试!");
            return;
        }
        if (group.getRoute() != null) tvTitle.setText(group.getTourName());
        // A date that fails to format only leaves tvItme unchanged; the rest of the setup still
        // runs.
        try {
            String startDate = DateUtils.formatDate(group.getStartDate());// 出发日期
            tvItme.setText(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        onTripLoaded();
        MapUtils.resetMapStatus(baiduMap);
        // For state 2 the group's current day is opened when it lies within the trip length.
        // Example: days = 5, day = 3 gives selectedDay 3, while day = 7 falls back to 0, the whole
        // trip.
        if (group.getState() == 2) {
            if (group.getDay() > group.getDays()) selectedDay = 0;
            else selectedDay = group.getDay();
        } else {
            selectedDay = 0;
        }
        // The bounds check means selectedDay 3 needs at least four entries, counting the
        // whole-trip entry at index 0.
        if (tripDays != null && tripDays.size() >= selectedDay + 1) {
            showDay(tripDays.get(selectedDay));
            ((TripDaysAdapter) recyclerView.getAdapter()).setSelectedDay(selectedDay);
            recyclerView.smoothScrollToPosition(selectedDay);
        }

        List<ScenicSpotEntity> scenicSpotEntities = new ArrayList<>(); //行程中所有城市景点集合
        for (TripDaysEntity day : tripDays) {
            if (day.getCityList() != null && day.getCityList().size() > 0) {
                scenicSpotEntities.addAll(day.getCityList());
            }
        }
    }

    public void onTripLoaded() {
    }

    /**
     * 初始化页面上各种view
     */
    private void initViews() {
        // Horizontal day selector; a selection sets selectedDay before calling showDay because
        // updateDayList reads selectedDay to choose its branch.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TripDaysAdapter dayAdapter = new TripDaysAdapter(this, R.layout.mygroup_trip_day_item, tripDays);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dayAdapter);
        dayAdapter.setOnDaySelectedListener(new TripDaysAdapter.OnDaySelectedListener() {
            @Override
            public void onDaySelected(TripDaysEntity day) {
                if (day != null) {
                    selectedDay = day.getDay();
                    showDay(day);
                }
            }
        });
        // Tabs are added before initTabAndScroll attaches the listener, so TabLayout's automatic
        // selection of the first added tab does not start a scroll.
        for (String title : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(title));
        }
        initTabAndScroll();

        LinearLayoutManager dayLayoutManager = new LinearLayoutManager(this);
        dayLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDay.setLayoutManager(dayLayoutManager);
        dayScenicAdapter = new TripItemAdapter(this, R.layout.mygroup_trip_day_item_layout);
        recyclerViewDay.setAdapter(dayScenicAdapter);
        dayScenicAdapter.setLocationListener(new TripItemAdapter.LocationListener() {
            @Override
            public void onLocationClick(ScenicSpotEntity scenicSpot) {
                // Null or zero coordinates count as missing, so tapping the location of such a
                // spot does nothing; otherwise the map zooms to level 16 on that spot.
                if (scenicSpot.getLongitude() != null && scenicSpot.getLatitude() != null
                        && scenicSpot.getLongitude() != 0 && scenicSpot.getLatitude() != 0) {
                    LatLng latLng = new LatLng(scenicSpot.getLatitude(), scenicSpot.getLongitude());
                    MapUtils.setZoomTo(baiduMap, latLng, 16);
                }
            }
        });
        dayItemHeight = getResources().getDimensionPixelSize(R.dimen.trip_day_item_heigt);

        // The custom layout manager reuses each measure pass of the whole-trip list to record how
        // tall its first rows are, which updateDayList uses as the expanded height.
        LinearLayoutManager wholeDayLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                // 按前三条（不足三条按实际条数）测量全部行程列表高度
                if(getItemCount() > 0){
                    // Reset on every pass so repeated measures do not accumulate. Example: three
                    // rows of 120 px give 360; two rows give 240. measure(0, 0) passes UNSPECIFIED
                    // specs, so each row reports its natural height.
                    dayListHeight = 0;
                    try{
                        if(getItemCount()>= 3){
                            for(int i = 0;i < 3;i++){
                                View view = recycler.getViewForPosition(i);
                                view.measure(0, 0);
                                dayListHeight += view.getMeasuredHeight();
                            }
                        }else{
                            for(int i = 0;i < getItemCount();i++){
                                View view = recycler.getViewForPosition(i);
                                view.measure(0, 0);
                                dayListHeight += view.getMeasuredHeight();
                            }
                        }
                        Log.d("haha","selectorDay ===="+selectedDay);
                        // When the whole trip is selected, the new height is applied right away,
                        // since updateDayList may have run with an older value.
                        if(selectedDay == 0){
                            updateDayList(true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        };
        wholeDayLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewWholeday.setLayoutManager(wholeDayLayoutManager);
        WholeDayAdapter wholeDayAdapter = new WholeDayAdapter(this, R.layout.mygroup_trip_whole_scenic_layout);
        recyclerViewWholeday.setAdapter(wholeDayAdapter);
        // Tapping a whole-trip row opens the detail panel for that row's day.
        wholeDayAdapter.setOnItemClickListener((day) -> showTripDetail(day.getDay()));
    }

    /**
     * 初始化Tab和scrollView监听
     */
    private void initTabAndScroll() {
        // Tapping a tab clears tabTouched so the scroll listener does not move the tab indicator
        // while the smooth scroll runs.
        anchorTagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabTouched = false;
                int anchorPosition = 0;
                switch (tab.getPosition()) {
                    case 0:
                        anchorPosition = llReference.getTop();
                        break;
                    case 1:
                        anchorPosition = tripNotes.getTop();
                        break;
                }
                // The +5 offset lands just past the section top, so the strict comparison in
                // updateAnchorByScroll picks the notes tab. Example: tripNotes top 800 gives a
                // scroll to 805, and 805 > 800 selects index 1.
                scrollView.smoothScrollTo(0, anchorPosition + 5);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        scrollView.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateAnchorByScroll(scrollView);
            }

            @Override
            public void onScrollToBottom(boolean isScrollToBottom) {
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tabTouched = true;
                }
                // Returning false lets the scroll view still handle the touch; the listener only
                // records that the user touched it.
                return false;
            }
        });
    }

    /**
     * 更具当前滚动进度同步tab
     *
     * @param scrollView
     */
    private void updateAnchorByScroll(ScrollView scrollView) {
        if (scrollView == null) return;
        // Strictly greater: a scroll position exactly at the notes section's top still counts as
        // the reference tab.
        if (scrollView.getScrollY() > tripNotes.getTop()) {
            selectAnchor(1);
        } else {
            selectAnchor(0);
        }
    }

    /**
     * 选择tab
     *
     * @param index
     */
    private void selectAnchor(int index) {
        // The tab indicator moves at most once per anchor change. Example: scrolling from 0 into
        // the notes section calls selectAnchor(1) repeatedly, and only the first call may move the
        // indicator, and only if tabTouched is true at that moment.
        if (this.currentAnchor != index) {
            anchorSyncing = false;
        }
        if (!anchorSyncing) {
            anchorSyncing = true;
            if (tabTouched) {
                anchorTagContainer.setScrollPosition(index, 0f, true);
            }
        }
        this.currentAnchor = index;
    }

    private void initMap() {
        baiduMap = bmapView.getMap();
        MapUtils.setupMapControls(bmapView, baiduMap);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.d("haha", "onMarkerClick");
                if (marker != null) {
                    // Whole-trip markers are looked up in markerDayMap first; otherwise the
                    // marker's extra info must carry the entity under the "ScenicSpotEntity" key,
                    // and only spots of the current day (present in scenicSpots) are acted on.
                    if (markerDayMap != null && markerDayMap.containsKey(marker)) {
                        int markerDay = markerDayMap.get(marker);
                        for (TripDaysEntity tripDay : tripDays) {
                            if (tripDay.getDay() == markerDay) {
                                scrollToDay(tripDay);//滑动列表
                                MapUtils.animateTo(baiduMap, marker.getPosition());
                                break;
                            }
                        }
                    } else if (marker.getExtraInfo() != null) {
                        ScenicSpotEntity scenicSpotEntity = (ScenicSpotEntity) marker.getExtraInfo().get("ScenicSpotEntity");
                        if (scenicSpotEntity != null && scenicSpots.contains(scenicSpotEntity)) {
                            scrollToSpot(scenicSpotEntity);
                            MapUtils.animateTo(baiduMap, marker.getPosition());
                        }
                    }
                }
                // Returning true consumes the click on every path, including markers that match
                // nothing.
                return true;
            }
        });
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {// 地图加载完后再调整视角
                // Once the map is ready, the view is fitted to the day markers if any exist,
                // otherwise to the single-day spot markers.
                if (markerDayMap != null && markerDayMap.size() > 0) {
                    MapUtils.zoomToMarkers(markerDayMap.keySet(), baiduMap, bmapView);
                } else if (markerSpotMap != null && markerSpotMap.size() > 0){
                    MapUtils.zoomToMarkers(markerSpotMap.keySet(), baiduMap, bmapView);
                }
                bmapView.setScaleControlPosition(new Point(10,150));
            }
        });
    }

    /**
     * 按天取第一个有坐标的景点（没有则取酒店）位置
     */
    private void buildDayMarkers() {
        // Picks at most one coordinate per real day: the first scenic spot with non-null, non-zero
        // coordinates, or failing that the first such hotel. Example: a day whose spots have no
        // coordinates but whose hotel does is represented by the hotel.
        if (tripDays == null || tripDays.size() < 0) return;
        latLngDayMap = new LinkedHashMap<LatLng, Integer>();
        for (int i = 0; i < tripDays.size(); i++) {
            // Day 0 is the synthetic whole-trip entry and has no places of its own.
            if (tripDays.get(i).getDay() == 0) {
                continue;
            }

            if (tripDays.get(i).getScenicList() != null) {
                for (ScenicSpotEntity scenicSpotEntity : tripDays.get(i).getScenicList()) {
                    if (scenicSpotEntity.getLatitude() == null ||
                            scenicSpotEntity.getLongitude() == null
                            || scenicSpotEntity.getLatitude() == 0 ||
                            scenicSpotEntity.getLongitude() == 0)
                        continue;
                    LatLng latLng = new LatLng(scenicSpotEntity.getLatitude(),
                            scenicSpotEntity.getLongitude());
                    latLngDayMap.put(latLng, tripDays.get(i).getDay());
                    break;
                }
            }

            // A day already represented by a scenic spot skips the hotel search.
            if (latLngDayMap.containsValue(tripDays.get(i).getDay())) {
                continue;
            }

            if (tripDays.get(i).getHotels() != null) {
                for (ScenicSpotEntity scenicSpotEntity : tripDays.get(i).getHotels()) {
                    if (scenicSpotEntity.getLatitude() == null ||
                            scenicSpotEntity.getLongitude() == null ||
                            scenicSpotEntity.getLatitude() == 0 ||
                            scenicSpotEntity.getLongitude() == 0)
                        continue;
                    LatLng latLng = new LatLng(scenicSpotEntity.getLatitude(),
                            scenicSpotEntity.getLongitude());
                    latLngDayMap.put(latLng, tripDays.get(i).getDay());
                    break;
                }
            }
        }
    }

    /**
     * 根据选择天 显示当天行程景点列表
     *
     * @param day
     */
    private void showDay(TripDaysEntity day) {
        if (day != null) {
            // The map is cleared first, so markers from the previously shown day are removed
            // before the new ones are added.
            baiduMap.clear();
            MapUtils.resetMapStatus(baiduMap);
            if (day.getDay() == 0) {
                dayListExpanded = true;
                updateDayList(true);

                // Built only once; later whole-trip views reuse the cached coordinates.
                if (latLngDayMap == null) {
                    buildDayMarkers();
                }

                markerDayMap = MapUtils.addDayMarkers(this, baiduMap, latLngDayMap);
                if (markerDayMap != null && markerDayMap.keySet().size() > 0) {
                    // A polyline needs at least two points, so a trip with a single located day
                    // gets only its marker.
                    if (markerDayMap.size() >= 2) {
                        MapUtils.drawPolylineForMarkers(baiduMap, markerDayMap.keySet(), 6, Color.parseColor("#ff5656"));
                    }
                    MapUtils.zoomToMarkers(markerDayMap.keySet(), baiduMap, bmapView);
                }
            } else {
                // Spots are added before hotels, so in scenicSpots, and in the markers and rows
                // built from it, hotels come after the day's spots.
                scenicSpots.clear();
                if (day.getScenicList() != null && day.getScenicList().size() > 0) {
                    scenicSpots.addAll(day.getScenicList());
                }
                if (day.getHotels() != null && day.getHotels().size() > 0) {
                    scenicSpots.addAll(day.getHotels());
                }
                markerSpotMap = MapUtils.addSpotMarkers(this, baiduMap, scenicSpots);
                if (markerSpotMap != null && markerSpotMap.size() > 0) {
                    MapUtils.zoomToMarkers(markerSpotMap.keySet(), baiduMap, bmapView);
                }
                dayListExpanded = true;
                updateDayList(false);
            }
        }
    }

    /**
     * Sizes the two list containers: llWhole for the whole trip and llContain for a single day.
     * Exactly one gets a non-zero height, and rlDayList shows a summary line whenever the relevant
     * container is collapsed.
     */
    private void updateDayList(boolean isWholeDay) {
        Log.d("haha","dayListSet");
        ViewGroup.LayoutParams contain = llContain.getLayoutParams();
        ViewGroup.LayoutParams wholeday = llWhole.getLayoutParams();
        ivGuideUp.setVisibility(View.VISIBLE);
        // The whole-trip branch is also taken when isWholeDay is false but selectedDay is 0, which
        // is how the click handlers reach it.
        if (isWholeDay || selectedDay == 0) {// 全部行程
            contain.height = 0;
            llContain.setLayoutParams(contain);
            if (dayListExpanded) {
                rlDayList.setVisibility(View.GONE);
                wholeday.height = dayListHeight;
            } else {
                wholeday.height = 0;
                rlDayList.setVisibility(View.VISIBLE);
                String citys = "";
                int cityNum = 0;
                for(TripDaysEntity dayEntity : tripDays){
                    if(dayEntity.getCityList() != null && dayEntity.getCityList().size() > 0){
                        for(ScenicSpotEntity spotEntity : dayEntity.getCityList()){
                            // A name counts as new only when it does not already appear in the
                            // concatenation of the names counted so far. Example: cities A, B, A
                            // give 2.
                            if(TextUtils.isEmpty(citys) || !citys.contains(spotEntity.getName())){
                                cityNum ++;
                                citys += spotEntity.getName();
                            }

                        }
                    }
                }
                tvGuide.setText("共" +cityNum+"个城市");
            }
            // The arrow button is hidden whenever the container it would expand is at height 0.
            if(wholeday.height == 0){
                ivGuideUp.setVisibility(View.GONE);
            } else {
                ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                ivGuideUp.setVisibility(View.VISIBLE);
            }
            llWhole.setLayoutParams(wholeday);
        } else {// 单天行程
            if (scenicSpots != null) {
                wholeday.height = 0;
                llWhole.setLayoutParams(wholeday);
                if (dayListExpanded) {
                    // Flights occupy extra rows: start flights on day 1 and back flights on the
                    // last real day, which is index size - 1 because index 0 is the whole trip. On
                    // a one-day trip, day 1 matches the first condition, so only start flights are
                    // counted.
                    int addNum = 0;
                    if(selectedDay == 1){
                        if(group.getStartFlightList() != null && group.getStartFlightList().size() > 0){
                            addNum = addNum+group.getStartFlightList().size();
                        }
                    }else if(selectedDay == tripDays.size()-1){
                        if(group.getBackFlightList() != null && group.getBackFlightList().size() > 0){
                            addNum = addNum+group.getBackFlightList().size();
                        }
                    }
                    rlDayList.setVisibility(View.GONE);
                    // Rows shown are capped at three. Example: 2 spots plus 1 start flight on day
                    // 1 give 3 rows, so the height is dayItemHeight * 3; with 0 rows the summary
                    // line is shown instead.
                    if(scenicSpots.size() + addNum  >= 3){
                        contain.height = dayItemHeight * 3;
                    }else if(scenicSpots.size() + addNum == 2){
                        contain.height = dayItemHeight * 2;
                    }else if(addNum + scenicSpots.size() == 1){
                        contain.height = dayItemHeight;
                    }else {
                        contain.height = 0;
                        rlDayList.setVisibility(View.VISIBLE);
                        tvGuide.setText("共"+scenicSpots.size()+"个景点");
                    }
                    llContain.setLayoutParams(contain);
                    ((TripItemAdapter) recyclerViewDay.getAdapter()).setData(scenicSpots, selectedDay, group);
                } else {
                    rlDayList.setVisibility(View.VISIBLE);
                    tvGuide.setText("共"+scenicSpots.size()+"个景点");
                    contain.height = 0;
                    llContain.setLayoutParams(contain);
                }
                if(contain.height == 0){
                    ivGuideUp.setVisibility(View.GONE);
                } else {
                    ivGuideUp.setImageResource(R.drawable.mygroup_trip_down);
                    ivGuideUp.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showTripDetail(int day) {
        // Closes the "31" interval that started at lastHideTime and starts the "32" interval for
        // the time the panel stays open.
        StatisticsUtils.recordPageTime(this, lastHideTime, System.currentTimeMillis(), "31");
        lastShowTime = System.currentTimeMillis();
        // The detail view is created on first use and after each reload; the country panel is
        // added only once per load.
        if (detailView == null) {
            createDetailView();
        }
        if (!countriesLoaded) {
            showCountries(countries);
            countriesLoaded = true;
        }

        llTripDetail.setVisibility(View.VISIBLE);
        llTripDetail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_in));

        if (detailView != null) {
            detailView.show(day);
        }

        // The preview button is shown only when the tour has an attachment to open.
        if (!TextUtils.isEmpty(group.getTourAttachment())) {
            ivPredivw.setVisibility(View.VISIBLE);
        } else {
            ivPredivw.setVisibility(View.GONE);
        }
    }

    /**
     * 参考行程详情加载国家简介
     * @param countries
     */
    private void showCountries(List<CountryEntity> countries) {
        // The panel is rendered immediately, and the weather request fills it in when its response
        // arrives; with null countries neither happens.
        if (countries != null) {
            TripInfoPanel tripInfoPanel = new TripInfoPanel(this, group, countries, llTripDetail);
            tripInfoPanel.render();
            requestTourDetail(group.getId(), tripInfoPanel);
        }
    }

    /**
     * 参考行程详情请求补充数据并交给详情面板
     * @param tourId
     * @param tripInfoPanel
     */
    private void requestTourDetail(String tourId, TripInfoPanel tripInfoPanel) {
        ActivityResponseListener listener = new ActivityResponseListener(this){

            public void handleResponse(String response) {
                // Responses that are empty or arrive after the activity starts finishing are
                // ignored, so the panel keeps what it rendered first.
                if (!isFinishing() && !TextUtils.isEmpty(response)) {
                    tripInfoPanel.handleWeatherResponse(response);
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TourGuideApi.getWeather(this, tourId, listener);
    }

    private void scrollToDay(TripDaysEntity entity) {
        // Expands the whole-trip list first so the target row is visible before scrolling.
        if (!dayListExpanded) {
            dayListExpanded = true;
            updateDayList(true);
        }

        if (entity != null && tripDays.size() > 0) {

            // Subtracts 1 to skip the whole-trip entry, then shifts by the start-flight count to
            // match the rows placed ahead of the days. Example: day 3 at index 3 gives 2, and with
            // two start flights gives 4. The day-0 entry gives -1 without flights and is rejected
            // by the check below.
            int position = tripDays.indexOf(entity) - 1;
            if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0 ) {
                position = position+group.getStartFlightList().size();
            }

            try {
                if (recyclerViewWholeday.getAdapter().getItemCount() >= position && position >= 0) {
                    ((WholeDayAdapter) recyclerViewWholeday.getAdapter()).setSelectedPosition(position);
                    recyclerViewWholeday.scrollToPosition(position);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Marker to spot for the single-day view, replaced on every single-day showDay and also read
     * by the map-loaded zoom.
     */
    private HashMap<Marker, ScenicSpotEntity> markerSpotMap;//按景点marker

    private void scrollToSpot(ScenicSpotEntity entity) {
        if (!dayListExpanded) {
            dayListExpanded = true;
            updateDayList(false);
        }

        if (entity != null && scenicSpots.size() > 0) {
            // The row index is the spot's position in scenicSpots, shifted on day 1 by the start
            // flights listed first. Example: the third spot (index 2) with one start flight gives
            // 3.
            int position = scenicSpots.indexOf(entity);
            Log.d("haha", "position1 = "+position);

            if (selectedDay == 1) {
                if (group.getStartFlightList() != null && group.getStartFlightList().size() > 0 ) {
                    position = position+group.getStartFlightList().size();
                }
            }
            Log.d("haha", "position = "+position);
            try {
                recyclerViewDay.smoothScrollToPosition(position);
                ((TripItemAdapter) recyclerViewDay.getAdapter()).setExpandedPosition(position);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createDetailView() {
        this.detailView = null;
        detailView = new TripDetailView(group, this);
        // The detail view is attached to the llTripDetail container that showTripDetail and
        // hideTripDetail toggle.
        detailView.attach(llTripDetail);
    }

    /**
     * 隐藏行程详情
     */
    private void hideTripDetail() {
        // While the detail panel is open, the back action only closes it, ends the "32" interval
        // and restarts the "31" interval; otherwise the page finishes.
        if (llTripDetail.getVisibility() == View.VISIBLE) {
            llTripDetail.setVisibility(View.GONE);
            llTripDetail.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_out));
            ivPredivw.setVisibility(View.GONE);
            ivPredivw.startAnimation(AnimationUtils.loadAnimation(this, R.anim.actionsheet_dialog_out));

            lastHideTime = System.currentTimeMillis();
            StatisticsUtils.recordPageTime(this, lastShowTime, System.currentTimeMillis(), "32");
        } else {
            finish();
        }

    }

    /**
     * 检查定位权限，未授权时提示
     */
    private void checkLocationPermission() {
        // Missing either the coarse or the fine location permission shows the notice; the caller
        // only checks on Android M and later, where runtime permissions apply.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)||
                !PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            ToastUtils.show(TripActivity.this, "您未打开定位权限,系统无法获取到您的当前位置");
        }
    }

    @OnClick({R.id.rl_day_list, R.id.iv_guide_up, R.id.trip_intrduce, R.id.iv_mylocation, R.id.iv_predivw, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:// 返回
                hideTripDetail();
                break;
            case R.id.rl_day_list:// 收起展开行程
                if (group == null) {
                    ToastUtils.show(this, "抱歉,数据出错");
                    return;
                }
                // Tapping the summary line always expands the list, while the arrow toggles it.
                // Both pass false, yet updateDayList still uses the whole-trip branch when
                // selectedDay is 0.
                dayListExpanded = true;
                updateDayList(false);
                break;
            case R.id.iv_guide_up:// 下拉按钮
                if (group == null) {
                    ToastUtils.show(this, "抱歉,数据出错");
                    return;
                }
                dayListExpanded = !dayListExpanded;
                updateDayList(false);
                break;
            case R.id.trip_intrduce:// 查看行程简介
                if (group != null) showTripDetail(selectedDay);
                break;
            case R.id.iv_mylocation:// 显示我的位置
                LatLng latLng;
                // The application's current location is used first, then the last coordinates
                // stored in preferences, defaulting to 0. A result of exactly (0, 0) is treated as
                // unknown and only leads to the permission check.
                if (TourGuideApplication.getInstance().getLocation() != null) {
                    latLng = new LatLng(TourGuideApplication.getInstance().getLocation().getLatitude(),
                            TourGuideApplication.getInstance().getLocation().getLongitude());
                } else {
                    latLng = new LatLng(PreferenceUtils.getFloat(this, "CURRENT_LAT", 0.0F),
                            PreferenceUtils.getFloat(this, "CURRENT_LON", 0.0F));
                }
                if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkLocationPermission();
                    }
                } else {
                    MapUtils.animateTo(baiduMap, latLng);
                }
                break;
            case R.id.iv_predivw://简介预览
                if (group == null) {
                    ToastUtils.show(this, "抱歉,数据出错");
                    return;
                }
                if (TextUtils.isEmpty(group.getTourAttachment())) {
                    ToastUtils.show(this, "暂无数据");
                    return;
                }
                // The title drops everything from the last dot onward. Example: "plan.v2.pdf"
                // becomes "plan.v2"; a name without a dot is kept whole, and a missing name gives
                // an empty title.
                String name = "";
                if (!TextUtils.isEmpty(group.getFileName())) {
                    if (group.getFileName().contains(".")) {
                        int lastDot = group.getFileName().lastIndexOf(".");
                        name = group.getFileName().substring(0, lastDot);
                    } else {
                        name = group.getFileName();
                    }
                }
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("title", name);
                // The attachment value is appended to ApiConfig.BASE_URL to form the address
                // opened in the web view.
                intent.putExtra("url", ApiConfig.BASE_URL + group.getTourAttachment());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 详情打开时返回键只关闭详情
        if (llTripDetail.getVisibility() == View.VISIBLE) {
            hideTripDetail();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_trip_layout);
        ButterKnife.bind(this);
        // Both lists are created before initViews because the day selector adapter is built on
        // tripDays, and initMap runs first because showDay and the location listener use baiduMap.
        tripDays = new ArrayList<>();
        scenicSpots = new ArrayList<>();
        // Without the extra, tourId stays null and that value is still passed to the request.
        if (getIntent().hasExtra("tourId")) tourId = getIntent().getStringExtra("tourId");
        initMap();
        initViews();
        loadTourFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the map before the map view is destroyed, then releases the lists, the adapter
        // and any loading dialog still showing.
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        bmapView.onDestroy();
        if (tripDays != null) {
            tripDays.clear();
            tripDays = null;
        }
        if (dayScenicAdapter != null) {
            dayScenicAdapter.release();
            dayScenicAdapter = null;
        }
        LoadingDialog.dismiss(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing audio, records the "31" interval up to now and zeroes its start;
        // onResume starts a new interval.
        if (dayScenicAdapter != null) dayScenicAdapter.stopVoice();
        StatisticsUtils.recordPageTime(this, lastHideTime, System.currentTimeMillis(), "31");
        lastHideTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        lastHideTime = System.currentTimeMillis();
    }
}
