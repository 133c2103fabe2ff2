/*
 * Shows the logged-in user's tour groups as a paged list, twenty per request, with pull-to-refresh
 * for the first page and scroll-triggered load-more for later ones. onViewCreated registers for
 * events and calls initUserView, which builds the list once and then calls getData. getData sends
 * a request at offset pageIndex * length, and its listener hands the body to dealData, which
 * either replaces the adapter's rows or appends to them. pageIndex, isLoading and isHasMoreData
 * are shared by the scroll listener, the response callback and the event handler. The raw
 * first-page response is stored in preferences with the user's id and replayed when there is no
 * network.
 */
package com.galmerel.tourguide.mygroup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.LoginActivity;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.ImageLoader;
import com.galmerel.tourguide.utils.ImageUtils;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * @Description: 我的团列表
 */

public class MyGroupFragment extends Fragment {
    private static String TAG = MyGroupFragment.class.getSimpleName();
    @BindView(R.id.ll_unlogin)
    LinearLayout llUnlogin;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    /**
     * Created on the first invite and reused afterwards; showDialog puts a freshly inflated layout
     * into it on each call.
     */
    private Dialog dialog;
    private GroupAdapter myGroupListAdapter;
    private LinearLayoutManager layoutManager;
    //页大小
    private int length = 20;
    //当前页码
    private int pageIndex = 0;
    //界面是否已经渲染
    private boolean isViewInit = false;
    //是否有更多数据
    private boolean isHasMoreData = true;
    /**
     * Set true only by a scroll-triggered load-more and cleared by the response or the no-network
     * path; while true it blocks another load-more and makes an ADDGROUP_SUCESS event skip its
     * refresh.
     */
    private boolean isLoading = false;

    /**
     * 数据结果
     */
    private void dealData(String result) {
        // Only result code 0 is parsed. Any other code shows the server's message and leaves the
        // list and the empty view as they are; a failed load-more goes back a page.
        if (JsonUtils.getCode(result) == 0) {
            // The list sits two levels deep: the response's data field holds another data field,
            // and that one holds the JSON array.
            String data = JsonUtils.getData(result);
            String mapdata = JsonUtils.getData(data);
            List<GroupEntity> list = JsonUtils.parseList(mapdata, GroupEntity.class);
            // A null parse shows the empty view only on page 0; isHasMoreData keeps its old value
            // and pageIndex is not stepped back.
            if (list == null) {
                Log.d(TAG, "list ======  null");
                if (pageIndex == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                return;
            }
            Log.d(TAG, "list.size ======  " + list.size());
            // A page shorter than length is taken as the last one. With length 20, a page of 13
            // sets isHasMoreData false and the scroll listener stops asking; exactly 20 keeps it
            // true, so one more request may come back empty.
            if (list.size() < length) {
                isHasMoreData = false;
            } else {
                isHasMoreData = true;
            }
            if (pageIndex == 0) {
                // Only page 0 is cached, as the raw response, together with the id of the user it
                // was fetched for; getData compares that id before replaying it.
                PreferenceUtils.putString(getContext(), "MY_GROUP", result);
                PreferenceUtils.putString(getContext(), "DATA_USER_ID", TourGuideApplication.getInstance().getUserEntity().getId());
                if (list.size() <= 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                //初始化数据
                myGroupListAdapter.updateData(list, false);
            } else {
                // An empty later page changes nothing: the adapter keeps its rows, and
                // isHasMoreData is already false because 0 < length.
                if (list.size() > 0) {
                    //添加数据
                    myGroupListAdapter.updateData(list, true);
                }
            }
        } else {
            if (pageIndex > 0)
                pageIndex--;// 加载更多失败, 下次重新加载这一页
            ToastUtils.show(getContext(), JsonUtils.getMessage(result));
        }
    }

    /**
     * 获取我的随团列表
     */
    private void getData() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {//无可用网络
            // No request goes out: the spinner and the load-more footer are taken down and the
            // page number goes back, so a later refresh or load-more can run.
            swipeLayout.setRefreshing(false);
            // The footer is showing only for a load-more call, which had already advanced
            // pageIndex; a pull-to-refresh arrives here with pageIndex already at 0.
            if (myGroupListAdapter.isLoadingMore()) {
                myGroupListAdapter.hideLoadMore();
                pageIndex--;
            }
            isLoading = false;
            // The cache (the first page) is replayed only for the first page, and only when the
            // logged-in user's id equals the stored DATA_USER_ID, so data cached under another
            // account is not shown.
            if (pageIndex == 0 && TourGuideApplication.getInstance().getUserEntity() != null
                    && !TextUtils.isEmpty(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))
                    && TourGuideApplication.getInstance().getUserEntity().getId().equals(PreferenceUtils.getString(getContext(), "DATA_USER_ID", ""))) {
                // dealData runs with pageIndex 0, so the cached page replaces the adapter's rows
                // and is written back to preferences with the same user id.
                String strCache = PreferenceUtils.getString(getContext(), "MY_GROUP", "");
                if (!TextUtils.isEmpty(strCache)) {
                    dealData(strCache);
                }
            }
            ToastUtils.show(getContext(), "当前无可用网络,请检查网络设置!");
            return;
        }
        // onResponse casts the body to String and forwards it to handleResponse, which calls the
        // base onResponse before doing its own work.
        ActivityResponseListener listener = new ActivityResponseListener(getActivity()) {
            public void handleResponse(String response) {
                super.onResponse(response);
                // A response can arrive after the host activity started finishing, or after this
                // fragment was detached from it. Views are not touched then.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Every response that gets past the activity check clears the loading dialog, the
                // refresh spinner, the load-more footer and isLoading before the body is looked
                // at, so a failure cannot leave the list stuck in a loading state.
                LoadingDialog.dismiss(getContext());
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if (myGroupListAdapter.isLoadingMore()) {
                    myGroupListAdapter.hideLoadMore();
                }
                isLoading = false;
                // An empty body on page 0 shows the empty view, which can be tapped to retry.
                if (TextUtils.isEmpty(response)) {
                    if (pageIndex == 0)
                        noData.setVisibility(View.VISIBLE);
                    else
                        pageIndex--;// 加载更多失败, 下次重新加载这一页
                    ToastUtils.show(getContext(), "获取数据出错,请稍后再试");
                } else {
                    dealData(response);

                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        // The offset is pageIndex * length: page 0 asks from 0 and page 2 from 40, each for 20
        // items. The three empty strings are the keyword, start date and end date that
        // SerchGroupActivity fills in.
        TourGuideApi.searchGuideTours(getContext(), pageIndex * length, length, "", "", "", listener);
        // The dialog is shown for every request, including refresh and load-more, and
        // handleResponse dismisses it.
        LoadingDialog.show(getContext());
    }

    /**
     * Called from initUserView behind isViewInit. It creates the adapter, wires the row callbacks
     * and both list listeners, and turns the spinner on for the first getData.
     */
    private void initView() {
        myGroupListAdapter = new GroupAdapter(getContext());
        // 设置展示列表
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myGroupListAdapter);
        myGroupListAdapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onItemClick(GroupEntity entity) {
            }

            @Override
            public void onChatClick(GroupEntity entity) {
                // A chat tap opens a group conversation only when the entity has a group id;
                // otherwise nothing happens.
                if (entity != null && !TextUtils.isEmpty(entity.getRongcloudGid())) {
                    RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.GROUP, entity.getRongcloudGid(), entity.getTourName());
                }
            }

            @Override
            public void onInviteClick(GroupEntity entity) {
                if (entity == null) {
                    ToastUtils.show(getContext(), "数据出错,请稍后再试!");
                    return;
                }
                // A group with no join code shows a toast instead of the invite dialog.
                if (TextUtils.isEmpty(entity.getJoinCode())) {
                    ToastUtils.show(getContext(), "该团暂不支持邀请成员");
                    return;
                }
                //邀请成员 生成二维码
                Bitmap bitmap = ImageUtils.createQrCode("http://www.tourapp.example/home/tourist_download/invite.html", 450, 450);
                // The QR content is the same constant for every group, rendered at 450 by 450
                // pixels; only the join code text in the dialog differs between groups.
                showDialog(bitmap, entity.getJoinCode());
            }

            @Override
            public void onDetailsClick(GroupEntity entity) {
                Intent intent = new Intent(getContext(), GroupDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            }
        });
        //第一次加载
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0); //进入界面位置
        // The spinner is turned on here because initUserView calls getData right after initView;
        // handleResponse or the no-network path turns it off.
        swipeLayout.setRefreshing(true);
        // The spinner's end position is 24dp, converted to pixels for this screen's density.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 0, so the page that arrives replaces the
                // adapter's rows instead of being appended.
                pageIndex = 0;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int countNum = layoutManager.getItemCount();
                int lastShowNum = layoutManager.findLastVisibleItemPosition();
                // Load-more fires when scrolling stops with the last position visible. With 20
                // items, position 19 gives 21 > 20 and fires; position 18 gives 20, which does
                // not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastShowNum + 2 > countNum
                        && isHasMoreData && !isLoading) {
                    myGroupListAdapter.showLoadMore();
                    // pageIndex is advanced before the request so getData computes the next
                    // offset, and isLoading stops a second trigger until the reply arrives.
                    ++pageIndex;
                    isLoading = true;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currentPosition;
                // Pull-to-refresh is allowed only while the first attached child's top edge is at
                // 0, meaning the list is at its top; an empty list counts as being at the top.
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    currentPosition = 0;
                } else {
                    currentPosition = recyclerView.getChildAt(0).getTop();
                }
                swipeLayout.setEnabled(currentPosition >= 0);
                if (currentPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 显示邀请成员 弹出框
     */
    private void showDialog(Bitmap bitmap, String code) {
        // A null bitmap shows nothing.
        if (bitmap == null)
            return;
        // Each call sets a new content view, and the close button dismisses the shared dialog
        // instance.
        if (dialog == null)
            dialog = new Dialog(getContext(), R.style.TripDialogStyle);
        View view = View.inflate(getContext(), R.layout.mygroup_addgroup_dialog_layout_new, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The join code is inserted into the prompt under the QR image.
        String codeStr = String.format("输入团号%s入团", code);
        ((TextView) view.findViewById(R.id.tv_code)).setText(codeStr);
        ((ImageView) view.findViewById(R.id.iv_ma)).setImageBitmap(bitmap);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setAttributes(window.getAttributes());
        dialog.show();
    }

    /**
     * Public, so it can be called again to resync with the login state. Logged out: the login
     * prompt and the default avatar are shown and no request is made. Logged in: the avatar loads,
     * the list is built on the first call only, and getData runs for the current pageIndex.
     */
    public void initUserView() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            //有网络
            ll_no_network.setVisibility(View.GONE);
        } else {
            //无可用网络
            ll_no_network.setVisibility(View.VISIBLE);
        }
        if (TourGuideApplication.getInstance().getUserEntity() == null) {//没有登录
            llUnlogin.setVisibility(View.VISIBLE);
            //未登录 显示默认头像
            ivHead.setImageResource(R.drawable.me_default_head);
        } else {
            llUnlogin.setVisibility(View.GONE);
            ImageLoader.loadImage(getContext(),
                    TourGuideApplication.getInstance().getUserEntity().getHeadImg(), ivHead, R.drawable.me_default_head);
            if (!isViewInit) {
                initView();
                isViewInit = true;
            }
            getData();
        }
    }

    @OnClick({R.id.no_data, R.id.btn_gologin, R.id.tv_serch, R.id.iv_add, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_data:
                // Tapping the empty view retries with the current pageIndex.
                getData();
                break;
            case R.id.btn_gologin:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.iv_head:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    if (getActivity() != null) {
                        ((NavigationActivity) getActivity()).openDrawer();
                    }
                }
                break;
            case R.id.tv_serch:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(getContext(), "请先登录");
                    return;
                }
                startActivity(new Intent(getContext(), SerchGroupActivity.class));
                break;
            case R.id.iv_add:
                if (TourGuideApplication.getInstance().getUserEntity() == null) {
                    ToastUtils.show(getContext(), "请先登录");
                    return;
                }
                // On Android 6.0 and later, the host's checkPermission runs instead of opening
                // AddGroupActivity here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态申请权限
                    ((NavigationActivity) getActivity()).checkPermission();
                } else {//android 6.0以下不需要动态申请权限
                    startActivity(new Intent(getContext(), AddGroupActivity.class));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mygroup_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A successful group add reloads from page 0 unless a load-more is still in flight. A network
     * change only toggles the offline banner; it does not reload.
     */
    public void onEvent(BaseEvent baseEvent) {

        if (baseEvent.getEventType() == BaseEvent.Type.ADDGROUP_SUCESS) {//刷新我的团
            if (!isLoading) {
                pageIndex = 0;
                getData();
            }

        } else if (baseEvent.getEventType() == BaseEvent.Type.NO_NET_WOR) {//网络状态改变
            if (baseEvent.isHasNetWork()) {//有网络
                ll_no_network.setVisibility(View.GONE);
            } else {
                //无可用网络
                ll_no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so initUserView and onEvent can use them.
        EventBus.getDefault().register(this);
        initUserView();
    }
}
