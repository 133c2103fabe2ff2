/*
 * Builds the guide discovery screen: a header whose background fades in as the page scrolls past
 * the banner, a banner carousel, four guide tabs each with its own list, and two news headlines.
 * onViewCreated sets up the header fade and the tabs first, then sends one request to the
 * discovery index whose response fills every part. The tab title strings are shared keys: they
 * label the tabs and key guideAdapters, which parseResponse reads to reach each tab's list, so
 * initTabs must run before a response arrives. Clicks on the fixed buttons lead to search, login
 * or the drawer, web pages, overseas forms and the full news list.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.overseas.OverseasActivity;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.view.LoadmoreScrollView;
import com.galmerel.tourguide.view.MyGlideImageLoader;
import com.galmerel.tourguide.view.banner.Banner;
import com.galmerel.tourguide.view.banner.listener.OnBannerClickListener;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 导游发现界面Fragment
 */
public class FindFragment extends Fragment {

    private List<String> tabTitles = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * Keyed by the tag strings below and filled by initGuideList; values are stored as Object, so
     * readers cast them to GuideListAdapter.
     */
    private HashMap<String, Object> guideAdapters;// 按标签存放各导游列表的adapter

    /**
     * Each is replaced by the parsed list when its key is present in a response.
     */
    private List<GuideUserEntity> topGuides = new ArrayList<>();
    private List<GuideUserEntity> fourStarGuides = new ArrayList<>();
    private List<GuideUserEntity> fiveStarGuides = new ArrayList<>();
    private List<GuideUserEntity> localGuides = new ArrayList<>();

    /**
     * Each tag is both the tab's text and its key in guideAdapters and the page map, so changing
     * one string changes both.
     */
    private final String topTag = "top金牌导游";
    private final String fourStarTag = "四星导游";
    private final String fiveStarTag = "五星导游";
    private final String localTag = "地接导游";

    /**
     * Measured once after the first layout; it is the scroll distance over which the header fades
     * in.
     */
    private int bannerHeight;
    /**
     * Maps an image address to its link; two banners with the same image share the link read last.
     * Only bannerImages is cleared for each response.
     */
    private HashMap<String, String> bannerUrls = new HashMap<>();
    private List<String> bannerImages = new ArrayList<>();

    @BindView(R.id.scrollView)
    LoadmoreScrollView scrollView;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_serch)
    TextView tvSerch;
    @BindView(R.id.find_viewpager)
    ViewPager viewpager;
    @BindView(R.id.anchor_tagContainer)
    TabLayout anchorTagContainer;
    @BindView(R.id.tv_consulation_top)
    TextView tv_consulation_top;
    @BindView(R.id.tv_consulation_bottom)
    TextView tv_consulation_bottom;
    @BindView(R.id.iv_banner)
    Banner iv_banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_layout, container, false);
        // Binding here makes the fields usable from onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tabs, and with them guideAdapters, are built before loadGuides sends its request,
        // because parseResponse looks up adapters by tag.
        initHeadScroll();
        initTabs();
        loadGuides();
    }

    private void initGuideList(View view, String tagTitle) {
        if (guideAdapters == null) {
            guideAdapters = new HashMap<>();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list does not scroll on its own in nested scrolling, so scrolling goes to the
        // enclosing LoadmoreScrollView.
        recyclerView.setNestedScrollingEnabled(false);

        GuideListAdapter guideListAdapter = new GuideListAdapter(getContext());
        recyclerView.setAdapter(guideListAdapter);

        // A later call with the same tag replaces the stored adapter, so a rebuilt view's lists
        // are the ones that get filled.
        guideAdapters.put(tagTitle, guideListAdapter);
    }

    /**
     * Each of the four guide keys is read and parsed on its own; a missing or empty key leaves
     * that tab's list as it was. A non-zero code only shows the server message.
     */
    private void parseResponse(String response) {
        int code = JsonUtils.getCode(response);
        if (code == 0) {

            String sFourStarGuides = JsonUtils.getString(JsonUtils.getData(response), "fourStarGuides");
            if (!TextUtils.isEmpty(sFourStarGuides)) {
                fourStarGuides = JsonUtils.parseList(sFourStarGuides, GuideUserEntity.class);
                if (fourStarGuides != null) {
                    // Only this branch checks that the adapter exists before casting it.
                    if (guideAdapters.get(fourStarTag) != null) {
                        ((GuideListAdapter) guideAdapters.get(fourStarTag)).setGuideUsers(fourStarGuides, false);
                    }
                }
            }

            String sFiveStarGuides = JsonUtils.getString(JsonUtils.getData(response), "fiveStarGuides");
            if (!TextUtils.isEmpty(sFiveStarGuides)) {
                fiveStarGuides = JsonUtils.parseList(sFiveStarGuides, GuideUserEntity.class);
                if (fiveStarGuides != null) {
                    ((GuideListAdapter) guideAdapters.get(fiveStarTag)).setGuideUsers(fiveStarGuides, false);
                    Log.d("haha", "fiveStarGuides.size = " + fiveStarGuides.size());
                }
            }

            String sTopGuides = JsonUtils.getString(JsonUtils.getData(response), "topGuides");
            if (!TextUtils.isEmpty(sTopGuides)) {
                topGuides = JsonUtils.parseList(sTopGuides, GuideUserEntity.class);
                if (topGuides != null) {
                    ((GuideListAdapter) guideAdapters.get(topTag)).setGuideUsers(topGuides, false);
                }
            }

            String sLocalGuides = JsonUtils.getString(JsonUtils.getData(response), "localGuides");
            if (!TextUtils.isEmpty(sLocalGuides)) {
                localGuides = JsonUtils.parseList(sLocalGuides, GuideUserEntity.class);
                if (localGuides != null) {
                    ((GuideListAdapter) guideAdapters.get(localTag)).setGuideUsers(localGuides, false);
                }
            }

            String banners = JsonUtils.getString(JsonUtils.getData(response), "banners");
            // Each response brings the whole banner list, so the earlier one is dropped first.
            bannerImages.clear();
            if (!TextUtils.isEmpty(banners)) {
                try {
                    // Entries without an image are skipped; an entry with an image but no link is
                    // kept and simply opens nothing when clicked.
                    JSONArray bannerArr = JsonUtils.toJsonArray(banners);
                    if (bannerArr != null) {
                        for (int i = 0; i < bannerArr.length(); i++) {
                            String banner = bannerArr.get(i).toString();
                            String image = JsonUtils.getString(banner, "image");
                            String linkUrl = JsonUtils.getString(banner, "url");
                            if (!TextUtils.isEmpty(image)) {
                                bannerImages.add(image);
                                bannerUrls.put(image, linkUrl);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when no banners came, so the bundled fallback image is shown.
            initBanner();

            // The first entry fills the top headline and every later one overwrites the bottom, so
            // with three entries the bottom shows the third; each view's tag holds the link that
            // onClick opens.
            String linkInformations = JsonUtils.getString(JsonUtils.getData(response), "linkInformations");
            if (!TextUtils.isEmpty(linkInformations)) {
                try {
                    JSONArray linkArr = JsonUtils.toJsonArray(linkInformations);
                    if (linkArr != null) {
                        for (int i = 0; i < linkArr.length(); i++) {
                            String title = JsonUtils.getString(linkArr.get(i).toString(), "title");
                            String linkUrl = JsonUtils.getString(linkArr.get(i).toString(), "url");
                            if (i == 0) {
                                tv_consulation_top.setText(title);
                                tv_consulation_top.setTag(linkUrl);
                            } else {
                                tv_consulation_bottom.setText(title);
                                tv_consulation_bottom.setTag(linkUrl);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            scrollView.smoothScrollBy(0, 0);
        } else {
            // The guide lists, banners and headlines keep what they showed before.
            ToastUtils.show(getContext(), JsonUtils.getMessage(response));
        }
    }

    private void initBanner() {
        // With no banners, a bundled asset image is shown; it has no entry in bannerUrls, so
        // clicking it opens nothing.
        if (bannerImages.size() == 0) {
            try {
                bannerImages.add("file:///android_asset/find_banner.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //设置banner样式
        iv_banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        iv_banner.setIndicatorGravity(6);
        //设置是否自动轮播
        iv_banner.setAutoPlay(true);
        //设置轮播时间
        iv_banner.setDelayTime(8000);

        //设置图片集合
        iv_banner.setImages(bannerImages);
        //设置图片加载器
        iv_banner.setImageLoader(new MyGlideImageLoader());
        // Banners change every 8000 ms, that is every 8 seconds.
        iv_banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The click position is taken as one-based: position 1 reads bannerImages index 0,
                // and with three images position 3 reads index 2, while position 0 gives -1 and is
                // rejected. A page opens only when the index is in range and its link is not
                // empty.
                if (bannerImages.size() > position - 1 && position - 1 >= 0 &&
                        bannerUrls.containsKey(bannerImages.get(position - 1)) && !TextUtils.isEmpty(bannerUrls.get(bannerImages.get(position - 1)))) {
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", bannerUrls.get(bannerImages.get(position - 1)));
                    startActivity(intent);
                }
            }
        });
        //启动轮播
        iv_banner.start();
    }

    //<editor-fold desc="动态加载Tab标签">
    private void initTabs() {
        // Tag to page view map handed to the pager adapter.
        HashMap guideLists = new HashMap<>();
        // A view made again (the fragment kept) starts its tabs and pages over.
        tabTitles.clear();
        pageViews.clear();
        tabTitles.add(topTag);
        tabTitles.add(fiveStarTag);
        tabTitles.add(fourStarTag);
        tabTitles.add(localTag);

        // Each page is inflated without a parent, and its list and adapter are created before the
        // page is added to the pager.
        for (int i = 0; i < tabTitles.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.find_pageview_layout, null);
            initGuideList(view, tabTitles.get(i));
            pageViews.add(view);
            guideLists.put(tabTitles.get(i), view);
        }

        for (String tag : tabTitles) {
            anchorTagContainer.addTab(anchorTagContainer.newTab().setText(tag));
        }

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(getContext(), tabTitles, guideLists);
        viewpager.setAdapter(pagerAdapter);
        anchorTagContainer.setupWithViewPager(viewpager);
        anchorTagContainer.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void loadGuides() {
        // The loading dialog is dismissed first on every response; an empty one shows an error
        // toast and nothing is parsed.
        ActivityResponseListener onResponseListener = new ActivityResponseListener(getActivity()) {
            public void handleResponse(String response) {
                super.onResponse(response);
                LoadingDialog.dismiss(getContext());
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(getContext(), "抱歉,获取数据出错!");
                    return;
                }
                parseResponse(response);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        TourGuideApi.getDiscoveryIndex(getContext(), onResponseListener);
        // The dialog is shown after the request is sent and stays until the response handler
        // dismisses it.
        LoadingDialog.show(getContext());
    }
    //</editor-fold>

    //<editor-fold desc="加载头像">
    public void loadHeadImage() {
        if (TourGuideApplication.getInstance().getUserEntity() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadImage(getContext(), TourGuideApplication.getInstance().getUserEntity().getHeadImg(), ivHead, R.drawable.me_default_head);
        }
    }

    //</editor-fold>

    public void initHeadScroll() {
        // Waits for layout so the banner has a real height before the scroll listener is set.
        iv_banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight = iv_banner.getHeight();
                scrollView.setScrollViewListener(new LoadmoreScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Header alpha follows the scroll offset: a banner 400 px tall scrolled
                        // 100 px gives scale 0.25 and alpha 63.75, cast to 63; at or above 0 the
                        // header is clear, and past the banner it is fully opaque.
                        if (y <= 0) {   //设置标题的背景透明度
                            rl_head.setBackgroundColor(Color.argb(0, 0x44, 0x2c, 0x10));
                        } else if (y > 0 && y <= bannerHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                            float scale = (float) y / bannerHeight;
                            float alpha = (255 * scale);
                            rl_head.setBackgroundColor(Color.argb((int) alpha, 0x44, 0x2c, 0x10));
                        } else {    //滑动到banner下面设置普通颜色
                            rl_head.setBackgroundColor(Color.argb(255, 0x44, 0x2c, 0x10));
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_look_more, R.id.tv_serch, R.id.tv_standard, R.id.tv_study, R.id.tv_article, R.id.iv_head, R.id.tv_more,
            R.id.tv_consulation_top, R.id.tv_consulation_bottom, R.id.iv_add, R.id.rl_filling})
    public void onClick(View view) {
        // The consultation headlines open the link that parseResponse stored in their tag, and do
        // nothing until data has arrived.
        switch (view.getId()) {
            case R.id.tv_look_more:
            case R.id.tv_serch:
            case R.id.iv_add: //搜索界面
                Intent intent = new Intent(getContext(), SerchGuideActivity.class);
                startActivity(intent);
                break;
            // Without a logged-in user the head opens login; otherwise the host activity is cast
            // to NavigationActivity to open its drawer, so this fragment needs that host.
            case R.id.iv_head:  //侧边栏
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            case R.id.tv_standard:  //分级标准
                Intent standardIntent = new Intent(getContext(), CommonWebViewActivity.class);
                standardIntent.putExtra("url", "http://mp.weixin.qq.com/s?__biz=MzI1NjEzMzAzNw==&mid=401687219&idx=1&sn=a0ad68f1262016ff821da5834e2e4077&mpshare=1&scene=1&srcid=#rd");
                standardIntent.putExtra("title", "分级标准");
                startActivity(standardIntent);
                break;
            case R.id.tv_study:     //微学习
                Intent studyIntent = new Intent(getContext(), CommonWebViewActivity.class);
                studyIntent.putExtra("url", "http://app.example/book/html/list.html");
                studyIntent.putExtra("title", "微学习");
                startActivity(studyIntent);
                break;
            case R.id.tv_article:   //微好文
                Intent articleIntent = new Intent(getContext(), CommonWebViewActivity.class);
                articleIntent.putExtra("url", "http://www.weijuju.com/mobile/microsite/microsite_custompage.jsp?pid=1487");
                articleIntent.putExtra("title", "微好文");
                startActivity(articleIntent);
                break;
            case R.id.rl_filling:   //海外填写信息
                // The overseas form needs a logged-in user; without one only a toast is shown.
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(getContext(), "请先登录");
                    return;
                }

                Intent intentToFilling = new Intent(getContext(), OverseasActivity.class);
                startActivity(intentToFilling);
                break;
            case R.id.tv_more:      //全部咨询
                Intent newsintent = new Intent(getContext(), FindConsulationActivity.class);
                startActivity(newsintent);
                break;
            case R.id.tv_consulation_top:
                if (tv_consulation_top.getTag() != null) {
                    String linkUrl1 = (String) tv_consulation_top.getTag();
                    Intent intent1 = new Intent(getContext(), CommonWebViewActivity.class);
                    intent1.putExtra("url", linkUrl1);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_consulation_bottom:
                if (tv_consulation_bottom.getTag() != null) {
                    String linkUrl2 = (String) tv_consulation_bottom.getTag();
                    Intent intent2 = new Intent(getContext(), CommonWebViewActivity.class);
                    intent2.putExtra("url", linkUrl2);
                    startActivity(intent2);
                }
                break;
        }
    }
}
