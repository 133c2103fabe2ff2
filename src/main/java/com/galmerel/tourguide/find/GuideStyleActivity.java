/*
 * Shows guides in four tabs, each a page with its own list, adapter and empty-state view, and
 * loads a tab's guides from TourGuideApi the first time that tab is needed. The shared field
 * guideType holds the current tab: page selection sets it, requestGuideData sends it with the
 * request and hands that value to handleGuideResponse to decide which list and adapter get the
 * parsed result. Tab titles are also the keys of the maps that link a title to its page view,
 * adapter and empty view, so setupViewPager must run before any response is handled.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideStyleActivity extends BaseActivity {

    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Each list holds the guides loaded for one tab. An empty list is what triggers a request when
     * its tab is selected, so a tab that has loaded data is not fetched again.
     */
    private List<GuideUserEntity> topGuideList = new ArrayList<>();
    private List<GuideUserEntity> fourStarGuideList = new ArrayList<>();
    private List<GuideUserEntity> fiveStarGuideList = new ArrayList<>();
    private List<GuideUserEntity> groundGuideList = new ArrayList<>();
    /**
     * These four titles are the keys of pageViewMap, adapterMap and noDataViewMap, so changing one
     * string changes every lookup that uses it.
     */
    private final String topTabName = "top金牌导游";
    private final String fourStarTabName = "四星导游";
    private final String fiveStarTabName = "五星导游";
    private final String groundTabName = "地接导游";
    private List<String> tabTitles= new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    HashMap<String,View> pageViewMap = new HashMap<>();
    /**
     * Value sent with each request and kept to route its response. It starts at 9, so the request
     * from onCreate fills the first tab; positions map as 0→9, 1→3, 2→2, 3→1.
     */
    private int guideType=9;
    /**
     * Both maps are created on the first initPageView call and keyed by tab title.
     */
    private HashMap<String,Object> adapterMap;
    private HashMap<String,View> noDataViewMap;
    @OnClick({R.id.iv_back, R.id.tv_serch,R.id.tv_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_input:
                startActivity(new Intent(this, SerchGuideActivity.class));
                break;
            case R.id.tv_serch:
                startActivity(new Intent(this, SerchGuideActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_guidestyle_layout);
        ButterKnife.bind(this);
        setupViewPager();
        requestGuideData();
    }
    /**
     * Builds one page per title in the order top, five-star, four-star, ground. That order fixes
     * the positions that onPageSelected maps to guideType values.
     */
    private void setupViewPager() {
        tabTitles.add(topTabName);
        tabTitles.add(fiveStarTabName);
        tabTitles.add(fourStarTabName);
        tabTitles.add(groundTabName);

        // Each page is stored under its title in pageViewMap, which goes to the pager adapter, and
        // through initPageView its adapter and no_data view are stored under the same title.
        for (int i = 0; i < tabTitles.size(); i++) {
            View pageView = LayoutInflater.from(this)
                    .inflate(R.layout.find_pageview_layout, null);
            initPageView(pageView,tabTitles.get(i));
            pageViews.add(pageView);
            pageViewMap.put(tabTitles.get(i),pageView);
        }
        for (String title : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(title));
        }
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this, tabTitles, pageViewMap);
        viewpager.setAdapter(guidePagerAdapter);
        anchorTagContainer.setupWithViewPager(viewpager);
        anchorTagContainer.setTabsFromPagerAdapter(guidePagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            // Example: swiping to position 2 sets guideType to 2 and sends a request only if
            // fourStarGuideList is still empty; going back to a tab that already has data sends
            // nothing.
            switch(position){
                case 0:
                    guideType = 9;
                    if(topGuideList.size()<=0)
                    requestGuideData();
                    break;
                case 1:
                    guideType = 3;
                    if(fiveStarGuideList.size()<=0)
                    requestGuideData();
                    break;
                case 2:
                    guideType = 2;
                    if(fourStarGuideList.size()<=0)
                    requestGuideData();
                    break;
                case 3:
                    guideType = 1;
                    if(groundGuideList.size()<=0)
                    requestGuideData();
                    break;
            }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gives a page a vertical RecyclerView with its own GuideListAdapter, and records that adapter
     * and the page's no_data view under tabName for handleGuideResponse to look up.
     */
    private void initPageView(View pageView,String tabName) {
        if(adapterMap==null){
            adapterMap = new HashMap<>();
        }
        if(noDataViewMap==null){
            noDataViewMap = new HashMap<>();
        }
        RecyclerView recyclerView = (RecyclerView) pageView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        GuideListAdapter adapter = new GuideListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapterMap.put(tabName,adapter);
        noDataViewMap.put(tabName,pageView.findViewById(R.id.no_data));
    }
    /**
     * 处理返回
     */
    private void handleGuideResponse(String response, int type) {
        // Only a status of 0 counts as success; any other status shows the server's message as a
        // toast and changes no list.
        if (JsonUtils.getCode(response) == 0) {
            // getData runs twice in a row, the second call on the first call's output, and
            // only then is the text parsed into GuideUserEntity objects.
            response = JsonUtils.getData(response);
            response = JsonUtils.getData(response);
            List<GuideUserEntity> guideList = JsonUtils.parseList(response,GuideUserEntity.class);
            if(guideList==null)//没有数据
                return;
            // The target list is chosen from the type the request was sent with, whichever tab is
            // shown now. The reply is that tab's whole list and replaces it, the list goes to its
            // adapter with false, and the no_data view is hidden once the list is non-empty;
            // nothing here shows it again.
            switch (type){
                case 9:
                    topGuideList.clear();
                    topGuideList.addAll(guideList);
                    ((GuideListAdapter)adapterMap.get(topTabName)).setGuideUsers(topGuideList,false);
                    if(topGuideList.size()>0){
                        pageViewMap.get(topTabName).findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    fiveStarGuideList.clear();
                    fiveStarGuideList.addAll(guideList);
                    ((GuideListAdapter)adapterMap.get(fiveStarTabName)).setGuideUsers(fiveStarGuideList,false);
                    if(fiveStarGuideList.size()>0){
                        pageViewMap.get(fiveStarTabName).findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    fourStarGuideList.clear();
                    fourStarGuideList.addAll(guideList);
                    ((GuideListAdapter)adapterMap.get(fourStarTabName)).setGuideUsers(fourStarGuideList,false);
                    if(fourStarGuideList.size()>0){
                        pageViewMap.get(fourStarTabName).findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    groundGuideList.clear();
                    groundGuideList.addAll(guideList);
                    ((GuideListAdapter)adapterMap.get(groundTabName)).setGuideUsers(groundGuideList,false);
                    if(groundGuideList.size()>0){
                        pageViewMap.get(groundTabName).findViewById(R.id.no_data).setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }
    }

    /**
     * Every call sends the current guideType with otherwise fixed arguments, so requests differ
     * only by tab. An empty or null body is reported with a toast and not parsed.
     */
    private void requestGuideData() {
        final int type = guideType;
        ActivityResponseListener responseListener = new ActivityResponseListener(this) {
            @Override
            public void onResponse(Object response) {
                super.onResponse(response);
                String result = (String) response;
                if(TextUtils.isEmpty(result)){
                    ToastUtils.show(GuideStyleActivity.this, "获取数据出错,请稍后再试");
                } else {
                    handleGuideResponse(result, type);
                }
            }
        };
        TourGuideApi.searchGuides(this, "", guideType,"",0,40,responseListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
