/*
 * Shows a pageable list of travel diaries. With an "id" extra it lists the notes of that tour;
 * without one it lists the pinned notes and hides the create menu item. Every reload goes through
 * loadDiaries, which picks the endpoint and sends the response to parseDiaries. parseDiaries
 * replaces the adapter data on page 0 and appends on later pages. The page, loading and hasMore
 * fields are shared by the scroll listener, pull-to-refresh, onResume and a successful delete.
 * onResume resets to page 0, so the list refreshes each time the screen returns to the foreground.
 * Taps open a web view, the diary creation screen or a profile screen, and deletes go through one
 * reused confirm dialog.
 */
package com.galmerel.tourguide.mygroup.travel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.me.PersonalDataActivity;
import com.galmerel.tourguide.mygroup.GroupMenbersDetailsActivity;
import com.galmerel.tourguide.utils.StatisticsUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.data.DiaryCache;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import java.util.List;

public class TravelRememberActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private LinearLayoutManager layoutManager;
    private RememberTravelAdapter adapter;

    /**
     * A zero-based page index; the request offset is page * pageSize, so page 2 starts at offset
     * 20.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set in loadDiaries and cleared in its listener. Only the scroll listener reads it, so
     * refresh, resume and delete reload whatever its value.
     */
    private boolean loading;    // 是否正在从服务器加载数据
    /**
     * parseDiaries sets this to true only when a full page came back.
     */
    private boolean hasMore = true;
    private String tourId;

    /**
     * The builder and the dialog are both created on the first delete request and then reused.
     */
    private AlertDialog.Builder deleteDialogBuilder;
    private AlertDialog deleteDialog;
    private TravelDiaryEntity deleteTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_travel_remenber_layout);
        ButterKnife.bind(this);
        // Without this extra, tourId stays null, which selects the pinned-notes endpoint and hides
        // the edit menu item.
        if (getIntent().hasExtra("id")){
            tourId = getIntent().getStringExtra("id");
        }
        initViews();
    }

    private void initViews() {
        initToolbar("游记");
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0,0);
        // Shows the refresh spinner before the first load; the load listener turns it off.
        swipeLayout.setRefreshing(true);
        // The spinner's end offset is 24 dp converted to pixels for the current display.
        swipeLayout.setProgressViewOffset(false,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeLayout.setPadding(0,50,0,0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at the first page. Without a tourId loadDiaries reloads
                // the pinned notes.
                page = 0;
                loadDiaries();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RememberTravelAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads the next page when scrolling stops with the last item visible. With 10
                // items, last visible position 9 gives 10 < 11 and loads, while position 8 gives
                // 10 < 10 and does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading
                        && totalItemCount < lastVisibleItem + 2 && hasMore) {
                    // page is incremented before the request, and nothing decrements it if the
                    // load fails.
                    page++;
                    loadDiaries();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the top edge of the first attached child, using 0 when the list is empty.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeLayout.setEnabled((topRowVerticalPosition >= 0));
                // The lines below override the setEnabled call above, so refresh is enabled only
                // when that top is exactly 0.
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);  //这样在未向下显示时就可以避免手指下滑发出刷新
                }
            }
        });
        adapter.setTravelItemClickListener(new RememberTravelAdapter.TravelItemClickListener() {
            @Override
            public void onItemClick(TravelDiaryEntity entity) {
                // An entry without an id opens the creation screen instead of the web view.
                if (TextUtils.isEmpty(entity.getId())){
                    openCreateDiary();
                }else {
                    Intent intent = new Intent(TravelRememberActivity.this, CommonWebViewActivity.class);
                    // With no diary title, the title falls back to the activity's "name" extra
                    // when that extra is present.
                    if (!TextUtils.isEmpty(entity.getTitle())) {
                        intent.putExtra("title", entity.getTitle());
                    } else {
                        if (getIntent().hasExtra("name")) {
                            intent.putExtra("title", getIntent().getStringExtra("name"));
                        }
                    }
                    if (entity.getImagesList() != null && entity.getImagesList().size() > 0) {
                        intent.putExtra("imageUrl", entity.getImagesList().get(0));
                    }
                    intent.putExtra("content", entity.getBrief());
                    intent.putExtra("trvale", "trvale");
                    intent.putExtra("travelId", entity.getId());
                    intent.putExtra("tourId", tourId);
                    // When the signed-in user wrote the diary, the web view gets "own" and a notes
                    // URL with onlyRead=0. Other users get the URL without that parameter.
                    if (TourGuideApplication.getInstance().getUserEntity()!=null
                       && TourGuideApplication.getInstance().getUserEntity().getId().equals(entity.getUserId())){
                        intent.putExtra("own","own");
                        intent.putExtra("url", "http://travel.example/ctm/travels/travelNotes.html?id=" + entity.getId()+"&onlyRead=0");
                    }else {
                        intent.putExtra("url", "http://travel.example/ctm/travels/travelNotes.html?id=" + entity.getId());
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onAvatarClick(TravelDiaryEntity entity) {
                // Does nothing when no user is signed in or the entity is null.
                if (TourGuideApplication.getInstance().getUserEntity() == null || entity == null){
                    return;
                }
                if (TextUtils.isEmpty(entity.getId())){
                    openCreateDiary();
                }else if (entity.getUserId().equals(TourGuideApplication.getInstance().getUserEntity().getId())){
                    Intent intent = new Intent(TravelRememberActivity.this, PersonalDataActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(TravelRememberActivity.this, GroupMenbersDetailsActivity.class);
                    intent.putExtra("id",entity.getUserId());
                    intent.putExtra("userType",entity.getUserType());
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(TravelDiaryEntity entity) {
                showDeleteConfirm(entity);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_travel_text,menu);
        // Hides the create item when no tour was given.
        if (TextUtils.isEmpty(tourId)){
            menu.findItem(R.id.edit_text).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.edit_text:
                openCreateDiary();
                break;
            }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the time since startTime, a field inherited from BaseActivity, under the page
        // key "36".
        StatisticsUtils.recordPageTime(this, startTime, System.currentTimeMillis(), "36");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first load of the list always happens here.
        page = 0;
        loadDiaries();
    }

    /**
     * 显示删除确认框
     */
    private void showDeleteConfirm(TravelDiaryEntity entity){
        if (entity == null)return;
        // 对话框会被复用，确认时删除最近一次选中的游记
        deleteTarget = entity;
        if (deleteDialogBuilder == null){
            deleteDialogBuilder = new AlertDialog.Builder(this);
        }
        // The first call builds the dialog and shows it through show(). The positive button reads
        // deleteTarget when clicked, so reused dialogs act on the latest entity.
        if (deleteDialog == null){
            deleteDialog = deleteDialogBuilder
                    .setTitle("提示")
                    .setMessage("确认删除该游记")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDiary(deleteTarget);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDialog.dismiss();
                        }
                    })
                    .show();

        }else {
            deleteDialog.show();
        }
    }

    /**
     * 解析游记列表
     * @param response  返回结果
     */
    private void parseDiaries(String response) {
        if (page == 0) {
        }
        // Code 0 is success; any other code only shows the server message and leaves the list and
        // hasMore unchanged.
        if (JsonUtils.getCode(response) == 0){
            String data = JsonUtils.getData(response);
            List<TravelDiaryEntity> diaries = JsonUtils.parseList(JsonUtils.getData(data), TravelDiaryEntity.class);
            if (diaries.size() >0){

            }
            for (TravelDiaryEntity diaryEntity:diaries){
                // Each diary is passed to DiaryCache.process before it reaches the adapter.
                DiaryCache.process(diaryEntity);
            }
            // The boolean tells setData to replace the list on page 0 and to append on later
            // pages.
            if (page == 0){
                adapter.setData(diaries,false);
            }else {
                adapter.setData(diaries,true);
            }
            // With pageSize 10, a page of 10 items keeps paging on and a page of 7 turns it off.
            if (diaries.size() >= pageSize){
                hasMore = true;
            }else {
                hasMore = false;
            }
        }else {
            ToastUtils.show(this,JsonUtils.getMessage(response));
        }
    }

    /**
     * 打开创建游记页面
     */
    private void openCreateDiary() {
        // tourId may be null here when the list shows pinned notes.
        Intent intent = new Intent(this, CreateTravelDiaryActivity.class);
        intent.putExtra("tourId",tourId);
        if (getIntent().hasExtra("name")){
            intent.putExtra("name",getIntent().getStringExtra("name"));
        }
        startActivity(intent);
    }

    /**
     * 从服务器删除游记
     * @param entity 要删除的游记
     */
    private void deleteDiary(TravelDiaryEntity entity) {
        ActivityResponseListener responseListener =  new ActivityResponseListener<String>(this){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response is ignored without any message.
                if (!TextUtils.isEmpty(response)){
                    if (JsonUtils.getCode(response) == 0){
                        ToastUtils.show(TravelRememberActivity.this,"删除成功");
                        // After a successful delete the list reloads from the first page.
                        page = 0;
                        loadDiaries();
                    }else {
                        ToastUtils.show(TravelRememberActivity.this,JsonUtils.getMessage(response));
                    }
                }
            }
        };
        TourGuideApi.deleteTravelNote(this,entity.getId(),responseListener);
    }

    /**
     * 获取游记列表
     */
    private void loadDiaries() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    // Stops the pull-to-refresh spinner that either onRefresh or initViews
                    // started.
                    if (swipeLayout.isRefreshing()){
                        swipeLayout.setRefreshing(false);
                    }
                    LoadingDialog.dismiss(TravelRememberActivity.this);
                    // Cleared before parsing, so the scroll listener can request the next page
                    // again.
                    loading = false;
                    if (TextUtils.isEmpty(response)){
                        // An empty response leaves the list, page and hasMore as they were.
                        if (page == 0){
                        }
                    }else {
                        parseDiaries(response);
                    }
                }
            }
        };
        // The paging arguments are the offset, page * pageSize, and the page size.
        if (TextUtils.isEmpty(tourId)){
            TourGuideApi.getStickTravelNotes(this,page * pageSize, pageSize,listener);
        }else {
            TourGuideApi.getTravelNotesByTour(this,tourId,page * pageSize, pageSize,listener);
        }
        LoadingDialog.show(this);
        // Set only after the request is sent and the dialog is shown.
        loading = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
