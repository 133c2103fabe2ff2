/*
 * Builds the discovery screen: a header with the user's avatar, entry tiles that open other
 * activities, a badge for new dynamics, and a paged, pull-to-refresh list of travel notes and
 * articles. onViewCreated loads the avatar, sets up the views and asks for page 0, while onResume
 * asks for the badge state each time the fragment comes back. requestFindList, parseFindList and
 * the scroll listener share pageIndex, hasMore and loadingMore: a scroll to the end raises
 * pageIndex, and the reply either adds that page or rolls pageIndex back. A pull-to-refresh sets
 * pageIndex back to 0. The last successful reply is saved in preferences and shown again when
 * offline.
 */
package com.galmerel.tourguide.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.dynamic.MyDynamicActivity;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.overseas.OverseasActivity;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.List;

/**
 * 发现
 */

public class FindFragment2 extends Fragment {

    /**
     * The bound view fields are filled by FindFragment2_ViewBinding from find_main_layout in
     * onCreateView, so any method that touches them must run after that bind.
     */
    @BindView(R.id.btn_gologin)
    Button btnGologin;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_doct)
    ImageView iv_doct;
    @BindView(R.id.iv_dynammic_head)
    ImageView iv_dynammic_head;
    @BindView(R.id.ll_unlogin)
    LinearLayout llUnlogin;
    @BindView(R.id.rl_out_flow)
    RelativeLayout rlOutFlow;
    @BindView(R.id.rl_guide_style)
    RelativeLayout rlGuideStyle;
    @BindView(R.id.rl_training)
    RelativeLayout rlTraining;
    @BindView(R.id.rl_travel)
    RelativeLayout rlTravel;
    @BindView(R.id.rl_attractions)
    RelativeLayout rlAttractions;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.swipeLayout)

    SwipeRefreshLayout swipeLayout;
    /**
     * The request offset is pageIndex * pageSize, so page 2 with a size of 10 starts at item 20.
     */
    private int pageIndex = 0;//分页起始下标
    /**
     * A reply with fewer rows than this marks the end of the list, and parseFindList then sets
     * hasMore to false.
     */
    private int pageSize = 10;//分页每页大小
    private FindAdapter travelAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set before a paging request and cleared when a response reaches a live activity, or at
     * once when the device is offline.
     */
    private boolean loadingMore = false;//是否正在加载更多,防止同时多次请求
    /**
     * Only parseFindList changes this flag; while it is false the scroll listener asks for no more
     * pages, and a later reply with a full page sets it back to true.
     */
    private boolean hasMore = true;//是否还有更多

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment manager adds the returned
        // root itself.
        View root = inflater.inflate(R.layout.find_main_layout, container, false);
        // This must run before any use of the view fields, and it is where those fields get
        // filled.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is fetched again on every resume, so coming back from MyDynamicActivity shows
        // its current state.
        requestDynamicInfo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshHeadImage();
        // initViews must come before requestFindList, because the request uses travelAdapter and
        // swipeLayout, which are set up there.
        initViews();
        requestFindList();
    }

    private void initViews() {
        // The no-network banner is only chosen here, once per view; later changes in connectivity
        // do not update it.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ll_no_network.setVisibility(View.GONE);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
        }
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // The spinner shows for the first load and is turned off by the reply handler or by the
        // offline branch of requestFindList.
        swipeLayout.setRefreshing(true);
        //通知下拉控件显示的位置
        swipeLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 means the reply replaces the list, and any page still in
                // flight no longer matches its requestPage and is dropped.
                pageIndex = 0;
                requestFindList();
                requestDynamicInfo();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        travelAdapter = new FindAdapter(getContext(), R.layout.find_interested_item_layout);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(travelAdapter);
        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();//总数量
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Paging fires only when the list is idle and the last row is visible: with 10
                    // rows, a last visible position of 9 gives 10 < 11, but 8 gives 10 < 10 and
                    // does nothing.
                    if (totalItemCount < lastVisibleItem + 2) {
                        if (hasMore) {
                            if (!loadingMore) {
                                //还有更多,并且应该加载分页数据了
                                travelAdapter.showLoadMore();
                                // pageIndex is raised before the request, so requestFindList sends
                                // offset pageIndex * pageSize and records this page as
                                // requestPage.
                                pageIndex++;
                                loadingMore = true;
                                requestFindList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the top edge of the first attached row, or 0 when the list is empty.
                // Pull-to-refresh stays on only while that edge is exactly 0, so a pull cannot
                // start in the middle of the list.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });

        // A tapped row opens its detail page.
        travelAdapter.setOnItemClickListener(new FindAdapter.OnDiaryClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity diary) {
                openDiaryDetail(diary);
            }
        });
    }

    /**
     * A null diary is ignored. Type 3 opens as a travel note and every other type as an article,
     * both in CommonWebViewActivity with a page URL built from the diary id.
     */
    private void openDiaryDetail(TravelDiaryEntity diary) {
        if (diary != null) {
            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
            if (diary.getType() == 3) {//行记
                // The title and the first image are added only when present, so a note with no
                // images sends no imageUrl extra.
                if (!TextUtils.isEmpty(diary.getTitle())) {
                    intent.putExtra("title", diary.getTitle());
                }
                if (diary.getImagesList() != null && diary.getImagesList().size() > 0) {
                    intent.putExtra("imageUrl", diary.getImagesList()
                            .get(0));
                }

                intent.putExtra("content", diary.getBrief());
                // A fixed marker extra, whose key and value are the same string, is sent along
                // with travelId, but only for travel notes.
                intent.putExtra("trvale", "trvale");
                intent.putExtra("travelId", diary.getId());
                intent.putExtra("url", "http://guide.example/ctm/travels/travelNotes.html?id=" + diary.getId());
                startActivity(intent);

            } else {//文章
                // Articles always send their title, even when it is empty, and use the articalId
                // key instead of travelId.
                intent.putExtra("url", "http://guide.example/ctm/writings/index.html?id=" + diary.getId());
                intent.putExtra("title", diary.getTitle());
                intent.putExtra("articalId", diary.getId());
                startActivity(intent);
            }

        }
    }


    /**
     * The reply is unwrapped in steps: its data, then the informations field, then that field's
     * data. An empty list string or a failed parse leaves both the adapter and hasMore as they
     * were.
     */
    private void parseFindList(String result) {
        result = JsonUtils.getData(result);
        /** 映射list*/
        String listStr = JsonUtils.getData(JsonUtils.getString(result, "informations"));
        if (!TextUtils.isEmpty(listStr)) {
            List<TravelDiaryEntity> data = JsonUtils.parseList(listStr, TravelDiaryEntity.class);
            if (data == null) {
                if (pageIndex == 0) {

                }
                return;
            }
            // A page of 10 rows keeps hasMore true; a page of 7 sets it to false, which stops
            // further scroll loads.
            if (data.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // On page 0 the list is always passed with false, even when it is empty. Later pages
            // pass true, and only when they hold rows.
            if (pageIndex == 0) {//刷新
                if (data.size() <= 0) {

                }
                travelAdapter.setDiaries(data, false);
            } else {//获取更多
                if (data.size() > 0) {
                    travelAdapter.setDiaries(data, true);
                }
            }
        }
    }

    /**
     * Loads the avatar from dynamicInfo.headImg into the badge image. A dynamicInfoRedPoint of "1"
     * shows the dot and the avatar, any other non-empty value hides both, and a missing value
     * leaves them as they are.
     */
    private void handleDynamicInfo(String result) {
        String dynamicInfo = JsonUtils.getString(JsonUtils.getData(result), "dynamicInfo");
        if (!TextUtils.isEmpty(dynamicInfo)) {
            String headPortraitPath = JsonUtils.getString(dynamicInfo, "headImg");
            if (!TextUtils.isEmpty(headPortraitPath)) {
                ImageLoader.loadImage(getContext(), JsonUtils.getString(dynamicInfo, "headImg"), iv_dynammic_head, R.drawable.me_default_head);
            }
        }

        String redPoint = JsonUtils.getString(JsonUtils.getData(result), "dynamicInfoRedPoint");
        if (!TextUtils.isEmpty(redPoint)) {
            if (JsonUtils.getString(JsonUtils.getData(result), "dynamicInfoRedPoint")
                    .equals("1")) {
                iv_doct.setVisibility(View.VISIBLE);
                iv_dynammic_head.setVisibility(View.VISIBLE);
            } else {
                iv_doct.setVisibility(View.GONE);
                iv_dynammic_head.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求网络,获取列表
     */
    private void requestFindList() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            String result = PreferenceUtils.getString(getContext(), "FIND_DATA", "");
            // Offline a scroll load has no page to add: it is undone, footer and all. A refresh
            // shows the cached list.
            if (loadingMore && pageIndex > 0) {
                travelAdapter.hideLoadMore();
                loadingMore = false;
                pageIndex--;
            } else if (!TextUtils.isEmpty(result)) {
                parseFindList(result);
            }
            swipeLayout.setRefreshing(false);
            ToastUtils.show(getContext(), "当前无可用网络,请检查网络设置!");
            return;
        }
        // The page number is captured at send time so the reply can tell whether a refresh came in
        // while it was pending.
        final int requestPage = pageIndex;
        ActivityResponseListener<String> listener = new ActivityResponseListener<String>(getActivity()) {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // A reply that arrives after the activity is gone or finishing is ignored and
                // touches no views.
                if (getActivity() != null && !getActivity().isFinishing()) {

                    LoadingDialog.dismiss(getContext());
                    // The footer and the spinner are cleared before any outcome check, so every
                    // reply, including a dropped or failed one, leaves no progress UI showing.
                    if (travelAdapter.isLoading()) {//如果有进度条,先刷新掉进度条
                        travelAdapter.hideLoadMore();
                    }
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    // Reset on every reply, so the next scroll can ask for a page again, even
                    // after an error.
                    loadingMore = false;
                    // A reply for another page than the one now asked for (a refresh came
                    // meanwhile) is dropped.
                    if (requestPage != pageIndex) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        // A failed page is asked for again by the next scroll.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        ToastUtils.show(getContext(), "获取数据出错,请稍后再试!");
                        return;
                    }
                    // A code of 0 means success. Only successful replies overwrite FIND_DATA, so
                    // the cache holds the page that succeeded last, not the whole list.
                    if (JsonUtils.getCode(result) == 0) {//成功
                        parseFindList(result);
                        PreferenceUtils.putString(getContext(), "FIND_DATA", result);
                    } else {//失败
                        // A server-side error rolls back any page after 0, so the next scroll asks
                        // for the same page, and the server's message is shown.
                        if (pageIndex == 0) {

                        } else {
                            pageIndex--;
                        }

                        ToastUtils.show(getContext(),
                                JsonUtils.getMessage(result));
                    }
                }
            }
        };
        // Sends offset pageIndex * pageSize and count pageSize: page 3 asks for rows 30 to 39.
        TourGuideApi.getInformationIndex(getContext(), pageIndex * pageSize, pageSize, listener);
        // The loading dialog opens after the request is queued and is dismissed by the reply
        // handler.
        LoadingDialog.show(getContext());
    }

    /**
     * 获取动态信息
     */
    private void requestDynamicInfo() {
        // This runs without an offline check. An empty reply or a non-zero code leaves the badge
        // as it was.
        ActivityResponseListener<String> listener = new ActivityResponseListener<String>(getActivity()) {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (JsonUtils.getCode(result) == 0) {
                    handleDynamicInfo(result);
                }
            }
        };
        TourGuideApi.getIndexRedPoint(getContext(), listener);
    }

    /**
     * Public, so it can be called from outside this fragment. It shows the default avatar when no
     * user is logged in, and otherwise loads the user's headImg with the default image as
     * fallback.
     */
    public void refreshHeadImage() {
        if (TourGuideApplication.getInstance().getUserEntity() == null) {
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            ImageLoader.loadImage(getContext(), TourGuideApplication.getInstance().getUserEntity().getHeadImg(), ivHead, R.drawable.me_default_head);
        }
    }


    @OnClick({R.id.btn_gologin, R.id.ll_unlogin, R.id.iv_head, R.id.rl_out_flow, R.id.rl_guide_style, R.id.rl_training, R.id.rl_travel, R.id.rl_attractions, R.id.rl_dynamic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gologin:
                Intent iLogin = new Intent(getContext(), LoginActivity.class);
                startActivity(iLogin);
                break;
            // Only a logged-in user can open the drawer. The host activity is cast to
            // NavigationActivity to reach openDrawer.
            case R.id.iv_head:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(getContext(), "请先登录");
                    return;
                }
                if (getActivity() != null) {
                    ((NavigationActivity) getActivity()).openDrawer();
                }

                break;
            case R.id.rl_out_flow:
                // The overseas screen also needs a logged-in user.
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(getContext(), "请先登录");
                    return;
                }
                Intent iOut = new Intent(getContext(), OverseasActivity.class);
                startActivity(iOut);
                break;
            case R.id.rl_guide_style:
                startActivity(new Intent(getContext(), GuideStyleActivity.class));
                break;
            case R.id.rl_training:
                startActivity(new Intent(getContext(), TrainingActivity.class));
                break;
            case R.id.rl_travel:
                startActivity(new Intent(getContext(), FindTravelActivity.class));
                break;
            case R.id.rl_attractions:
                startActivity(new Intent(getContext(), ScenicListActivity.class));
                break;
            case R.id.rl_dynamic:
                Intent iDynamic = new Intent(getContext(), MyDynamicActivity.class);
                startActivity(iDynamic);
                // The badge is hidden as soon as the dynamics screen opens; the badge fetch in
                // onResume can show it again.
                iv_doct.setVisibility(View.GONE);
                iv_dynammic_head.setVisibility(View.GONE);
                break;

        }
    }

}
