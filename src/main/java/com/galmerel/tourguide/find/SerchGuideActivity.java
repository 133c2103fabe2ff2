/*
 * Lets the user search guides by keyword, filter them by a level chosen from a drop-down menu, and
 * sort them by one of three sort values, with results in a pull-to-refresh list. Every search
 * trigger goes through requestGuides: start-up, the search button, a sort tap, a level tap, a
 * pull-down and a scroll to the end. requestGuides reads the current keyword from the input and
 * sends it with the shared sortType and guideLevel fields. The response callback closes the
 * loading dialog and the refresh spinner. handleResponse then parses the list and, depending on
 * pageIndex, either replaces the adapter's rows or appends to them, updating hasMore and the empty
 * view. onCreate must bind the views before initRecyclerView and the first request run.
 */
package com.galmerel.tourguide.find;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GuideUserEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import java.util.List;

/**
 * 搜索导游页面
 */
public class SerchGuideActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_group_count)
    TextView tvGroupCount;
    @BindView(R.id.ll_conditions)
    LinearLayout llConditions;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_all_cheack)
    ImageView ivAllCheack;
    @BindView(R.id.iv_top_cheack)
    ImageView ivTopCheack;
    @BindView(R.id.iv_five_cheack)
    ImageView ivFiveCheack;
    @BindView(R.id.iv_four_cheack)
    ImageView ivFourCheack;
    @BindView(R.id.iv_local_guide)
    ImageView ivLocalGuide;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_very_satisfied)
    TextView tvVerySatisfied;
    @BindView(R.id.tv_work_year)
    TextView tvWorkYear;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;

    private GuideListAdapter guideAdapter;
    /**
     * Sort values sent as sortType. sortType stays null until one of the three sort labels is
     * tapped, so the first requests go out with no sort.
     */
    private final String workYearSortValue = "workYears";
    private final String tourCountSortValue = "tourCount";
    private final String bestCommentRateSortValue = "bestCommentRate";
    private String keyword;
    private String sortType;
    /**
     * Level filter passed to the search. -1 is the starting value and the one set by the rl_all
     * row; the other menu rows set 9, 3, 2 or 1.
     */
    private int guideLevel = -1;
    /**
     * At 0, handleResponse replaces the list and manages the empty view; at any higher value it
     * appends. A pull-down or a new search resets it to 0, and a scroll to the end raises it by one.
     */
    private int pageIndex = 0;
    /**
     * hasMore and isLoading gate the scroll-triggered load. hasMore is set from the size of the
     * last parsed page, and isLoading is set true when a scroll load starts and false on its reply.
     */
    private boolean hasMore = true;
    private boolean isLoading = false;
    /**
     * A parsed page with fewer rows than this clears hasMore.
     */
    private int pageSize = 20;

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Kept final so the scroll listener below can read the item count and the last visible
        // position from it.
        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        guideAdapter = new GuideListAdapter(this);
        recyclerView.setAdapter(guideAdapter);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // The spinner is turned on for the first request started from onCreate; the response
        // callback turns it off when it sees isRefreshing.
        swipeLayout.setRefreshing(true);
        // The spinner's end offset is 24dp converted to pixels with the screen density, e.g. 48px
        // at density 2.0.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down goes back to the first page, so handleResponse replaces the rows
                // instead of appending them.
                pageIndex = 0;
                requestGuides();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Adding 2 makes the check below pass only when the last item is visible. With
                    // 20 items, a last visible position of 18 gives 20, which is not above 20;
                    // position 19 gives 21 and starts a load.
                    lastVisibleItemPosition= lastVisibleItemPosition + 1 + 1;
                    if (totalItemCount < lastVisibleItemPosition && hasMore && !isLoading) {
                        // Shows the adapter's load-more footer and raises pageIndex so the reply
                        // is appended. It also sets isLoading, so another idle scroll does not
                        // start a second load.
                        guideAdapter.showLoadMore();
                        pageIndex++;
                        isLoading = true;
                        requestGuides();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top of the first attached child. It is 0 when the list sits at its top or has no
                // children, and negative once the first row is scrolled partly off screen.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView
                                .getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                // Pull-to-refresh is on only at exactly 0, so pulling down while the list is
                // scrolled moves the list instead of refreshing.
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);//可以下拉刷新
                } else {
                    swipeLayout.setEnabled(false);//不可以下拉刷新
                }
            }
        });
    }

    /**
     * 重置CheckIcon;
     */
    private void updateCheckIcon(ImageView checkIcon){
        // Clears all five check marks first, so exactly one level row shows as checked.
        ivAllCheack.setImageResource(R.drawable.common_white_bg);
        ivTopCheack.setImageResource(R.drawable.common_white_bg);
        ivFiveCheack.setImageResource(R.drawable.common_white_bg);
        ivFourCheack.setImageResource(R.drawable.common_white_bg);
        ivLocalGuide.setImageResource(R.drawable.common_white_bg);
        checkIcon.setImageResource(R.drawable.find_cheack);
    }


    /**
     * 排序TextView颜色处理
     */
    private void updateSortTextColor(TextView selectTv) {
        // Greys all three sort labels, then highlights the chosen one, so only the active sort is
        // coloured.
        tvVerySatisfied.setTextColor(ContextCompat.getColor(this, R.color.color_8d8d8d));
        tvGroupCount.setTextColor(ContextCompat.getColor(this, R.color.color_8d8d8d));
        tvWorkYear.setTextColor(ContextCompat.getColor(this, R.color.color_8d8d8d));
        selectTv.setTextColor(ContextCompat.getColor(this, R.color.color_ff8900));
    }




    /**
     * 处理搜索导游返回的json
     */
    private void handleResponse(String result) {
        // Only code 0 counts as success. Any other code shows the server's message as a toast and
        // leaves the list unchanged.
        switch (JsonUtils.getCode(result)) {
            case 0:
                // 数据返回成功
                String content = JsonUtils.getData(result);
                // The array sits two levels deep: the response's data field holds another object,
                // and that object's data field holds the array.
                String datas = JsonUtils.getData(content);
                List<GuideUserEntity> tempList = JsonUtils.parseList(datas, GuideUserEntity.class);
                // A null list shows the empty view on the first page only and leaves hasMore and
                // the adapter unchanged.
                if (tempList == null) {
                    if (pageIndex == 0){
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example: a page of 12 rows is under pageSize 20, so hasMore goes false and
                    // later end-of-list scrolls start nothing; exactly 20 rows keeps it true.
                    if (tempList.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // On the first page the rows replace the adapter's content (false), and the
                    // empty view shows when there are none. Later pages are appended (true) only
                    // when non-empty, so an empty later page leaves the list as it was.
                    if (pageIndex == 0) {
                        if (tempList.size() <= 0){
                            noData.setVisibility(View.VISIBLE);
                        }else {
                            noData.setVisibility(View.GONE);
                        }
                        guideAdapter.setGuideUsers(tempList, false);
                    } else {
                        if (tempList.size() > 0) {
                            guideAdapter.setGuideUsers(tempList, true);
                        }
                    }
                }
                break;
            default:
                ToastUtils.show(this, JsonUtils.getMessage(result));
                break;
        }
    }


    /**
     * 获取导游数据
     */
    private void requestGuides() {
        // Runs for every reply. It always closes the loading dialog and stops the pull spinner,
        // and passes only non-empty bodies to handleResponse.
        ActivityResponseListener stringCallback = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                isLoading = false;
                LoadingDialog.dismiss(SerchGuideActivity.this);
                if (swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
                if (!TextUtils.isEmpty(s)) {
                    handleResponse(s);
                }
            }
        };
        // Blank input is sent as an empty keyword rather than reusing the previous search's
        // keyword.
        if (!TextUtils.isEmpty(etInput.getText())){
            keyword = etInput.getText().toString();
        }else {
            keyword = "";
        }
        TourGuideApi.searchGuides(this, sortType, guideLevel, keyword, pageIndex * pageSize, pageSize, stringCallback);
        // The dialog is closed by the callback, or by onDestroy if the screen is left first.
        LoadingDialog.show(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_all, R.id.rl_all, R.id.rl_top, R.id.rl_five, R.id.rl_four,
            R.id.local_guide, R.id.tv_very_satisfied, R.id.tv_group_count, R.id.tv_work_year, R.id.btn_serch})
    public void onClick(View view) {
        // Every filter or sort tap re-runs the search with the other current settings kept. For
        // example, tapping a sort after choosing a level still filters by that level. A new search
        // starts from the first page.
        if (view.getId() != R.id.tv_all) {
            pageIndex = 0;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_serch:
                requestGuides();
                break;
            case R.id.tv_all:
                // tv_all toggles the level menu and animates only when opening it; the level rows
                // close it with the exit animation.
                if (llMenu.getVisibility() == View.VISIBLE) {
                    llMenu.setVisibility(View.GONE);
                } else {
                    llMenu.setVisibility(View.VISIBLE);
                    llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_enter));
                }
                break;
            case R.id.tv_very_satisfied:
                updateSortTextColor(tvVerySatisfied);//最满意
                sortType = bestCommentRateSortValue;
                requestGuides();
                break;
            case R.id.tv_group_count:
                updateSortTextColor(tvGroupCount);//服务次数
                sortType = tourCountSortValue;
                requestGuides();
                break;
            case R.id.tv_work_year:
                updateSortTextColor(tvWorkYear);//执业年限
                sortType = workYearSortValue;
                requestGuides();
                break;
            // Each level row checks its own icon, closes the menu and searches with its level
            // value.
            case R.id.rl_all:
                updateCheckIcon(ivAllCheack);//不限
                llMenu.setVisibility(View.GONE);
                llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exist));
                guideLevel = -1;
                requestGuides();
                break;
            case R.id.rl_top:
                updateCheckIcon(ivTopCheack);
                llMenu.setVisibility(View.GONE);
                llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exist));
                guideLevel = 9;
                requestGuides();
                break;
            case R.id.rl_five:
                updateCheckIcon(ivFiveCheack);
                llMenu.setVisibility(View.GONE);
                llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exist));
                guideLevel = 3;
                requestGuides();
                break;
            case R.id.rl_four:
                updateCheckIcon(ivFourCheack);
                llMenu.setVisibility(View.GONE);
                llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exist));
                guideLevel = 2;
                requestGuides();
                break;
            case R.id.local_guide:
                updateCheckIcon(ivLocalGuide);//地陪
                llMenu.setVisibility(View.GONE);
                llMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exist));
                guideLevel = 1;
                requestGuides();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_serch_guide_layout);
        // Views must be bound before initRecyclerView touches them. The first request then runs
        // with no sort, level -1 and an empty keyword.
        ButterKnife.bind(this);
        NetworkUtils.setStatusBarColor(this, R.color.ffffff);
        initRecyclerView();
        requestGuides();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog left open by a request still pending when the screen is
        // destroyed.
        LoadingDialog.dismiss(this);
    }
}
