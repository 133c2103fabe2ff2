/*
 * Shows a paged list of travel notes for one city, reloading on pull to refresh, on scrolling to
 * the end and when another city is picked. onCreate calls initView before getData because the
 * first request needs cityName and the adapter that initView creates. getData asks for page start
 * of length items. Its listener stops the spinner, clears isLoading and passes the body to
 * dealData, which caches each entry and fills or extends the adapter. The fields start, isLoading
 * and isHasMoreTourData are shared by the scroll listener, the refresh listener and onEvent to
 * decide when and which page is fetched.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AreaEntity;
import com.galmerel.tourguide.entity.TravelDiaryEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.mygroup.travel.RememberTravelAdapter;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.data.DiaryCache;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;
import com.galmerel.tourguide.web.CommonWebViewActivity;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class FindTravelActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private RememberTravelAdapter remenberTravelAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a scroll triggers a page load until its response arrives, so idle
     * scroll events in between do not request the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Zero-based page index, not an item offset. getData multiplies it by length, so page 2 with
     * length 10 starts at item 20.
     */
    private int start = 0;
    private int length = 10;
    /**
     * Set from the size of the last page received. When it is false, the scroll listener stops
     * asking for more pages.
     */
    private boolean isHasMoreTourData = true;
    /**
     * City sent with each request and shown in tvDes. initView takes it from the stored
     * preference, and onEvent replaces it.
     */
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_travel_list_layout);
        ButterKnife.bind(this);
        // This registration is matched by the unregister in onDestroy. While registered, city
        // changes arrive in onEvent.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        ActivityResponseListener listener = new ActivityResponseListener(this) {

            // Receives the raw body. The isFinishing check keeps a late reply from touching the
            // views after the activity is closing.
            public void onResponse(String response) {
                super.onResponse(response);
                if (!FindTravelActivity.this.isFinishing()) {
                    if (FindTravelActivity.this.swipeLayout.isRefreshing()) {
                        FindTravelActivity.this.swipeLayout.setRefreshing(false);
                    }
                    LoadingDialog.dismiss(FindTravelActivity.this);
                    FindTravelActivity.this.isLoading = false;
                    // An empty body on a later page steps start back, so the next scroll to the
                    // end asks for the same page again. On page 0 there is nothing to step back.
                    if (TextUtils.isEmpty(response)) {
                        if (FindTravelActivity.this.start == 0) {
                        } else {
                            FindTravelActivity.this.start--;
                        }
                    } else {
                        FindTravelActivity.this.dealData(response);
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                // Responses arrive as Object and are passed on as String, so a body of any other
                // type fails the cast here.
                onResponse((String) response);
            }
        };
        // The offset is start * length: with start 3 and length 10, the server is asked for items
        // from 30 onward, at most 10 of them.
        TourGuideApi.searchTravelNotes(this, cityName, length, start * length, listener);
    }

    /**
     * Parses a reply that the listener has already checked for emptiness. On code 0, the list is
     * read by unwrapping the data element twice and then parsed into entries.
     */
    private void dealData(String response) {
        if (start == 0) {
        }
        if (JsonUtils.getCode(response) == 0) {
            String listStr = JsonUtils.getData(JsonUtils.getData(response));
            List<TravelDiaryEntity> travelList = JsonUtils.parseList(listStr, TravelDiaryEntity.class);
            if (travelList.size() > 0) {
            }
            for (TravelDiaryEntity entity : travelList) {
                // Every entry goes into DiaryCache before it is shown.
                DiaryCache.cache(entity);
            }
            // The second argument is false only for page 0. A refresh or a city change therefore
            // hands the adapter a fresh first page, while later pages are passed with true.
            if (start == 0) {
                remenberTravelAdapter.setData(travelList, false);
            } else {
                remenberTravelAdapter.setData(travelList, true);
            }
            // A full page means more may follow. With length 10, a page of 10 keeps loading
            // enabled and a page of 7 turns it off; an exactly full last page costs one extra
            // request that returns fewer items.
            if (travelList.size() >= length) {
                isHasMoreTourData = true;
            } else {
                isHasMoreTourData = false;
            }

        } else {
            // A non-zero code leaves the list unchanged, steps back from a failed later page so
            // the next scroll asks for it again, and shows the server message.
            if (start > 0) {
                start--;
            }
            ToastUtils.show(this, JsonUtils.getMessage(response));
        }

    }

    /**
     * Must run before the first getData. It fixes cityName, using a fixed default when no city is
     * stored, and creates the adapter that dealData fills.
     */
    private void initView() {
        if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "CURREN_CITY", ""))) {
            cityName = PreferenceUtils.getString(this, "CURREN_CITY", "");
        } else {
            cityName = "泰国";
        }
        tvDes.setText(cityName);
        swipeLayout.setColorSchemeResources(R.color.color_442c10);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.measure(0, 0);
        // The spinner is shown at once for the first load that onCreate starts, and the response
        // listener turns it off.
        swipeLayout.setRefreshing(true);
        // The spinner's resting offset is 24dp converted to pixels, for example 48 px on a screen
        // with density 2.
        swipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeLayout.setPadding(0, 50, 0, 0);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull to refresh restarts from page 0, which makes dealData pass false to the
                // adapter.
                start = 0;
                getData();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        remenberTravelAdapter = new RememberTravelAdapter(this);
        remenberTravelAdapter.setEditable(false);
        recyclerView.setAdapter(remenberTravelAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = layoutManager.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // load the next page once scrolling stops near the end of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    // True only when the last item is visible. With 10 items, last visible
                    // position 9 gives 10 < 11 and loads, while position 8 gives 10 < 10 and does
                    // not.
                    if (itemCount < lastVisiblePosition + 2
                            && isHasMoreTourData) {
                        // start is advanced before the request so that getData asks for the next
                        // page. A failed or empty reply steps it back.
                        start++;
                        isLoading = true;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top of the first attached child is 0 only when the list sits at its top and
                // is negative once scrolled. An empty list counts as 0.
                int topRowVerticalPosition = (recyclerView == null || recyclerView
                        .getChildCount() == 0) ? 0 : recyclerView
                        .getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
                // The setting made here replaces the one just above: refresh is enabled only at
                // exactly 0, so a swipe down starts a refresh only from the top of the list.
                if (topRowVerticalPosition == 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }
        });
        remenberTravelAdapter
                .setTravelItemClickListener(new RememberTravelAdapter.TravelItemClickListener() {

                    @Override
                    public void onItemClick(TravelDiaryEntity entity) {
                        Intent intent = new Intent(
                                FindTravelActivity.this,
                                CommonWebViewActivity.class);
                        // Entries of type 2 open a page keyed by id, with their title. Other types
                        // open the travel-notes page and pass title, first image, brief and id as
                        // extras.
                        if (entity.getType() == 2) {
                            intent.putExtra("title", entity.getTitle());
                            intent.putExtra("url",
                                    "http://guide.tourapp.example/ctm/writings/index.html?id="
                                            + entity.getId());
                        } else {
                            // An empty entry title falls back to the name extra this activity was
                            // started with, if there is one.
                            if (!TextUtils.isEmpty(entity.getTitle())) {
                                intent.putExtra("title", entity.getTitle());
                            } else if (getIntent().hasExtra("name")) {
                                intent.putExtra("title",
                                        getIntent().getStringExtra("name"));
                            }
                            if (entity.getImagesList() != null
                                    && entity.getImagesList().size() > 0) {
                                intent.putExtra("imageUrl", entity
                                        .getImagesList().get(0));
                            }
                            intent.putExtra("content", entity.getBrief());
                            intent.putExtra("trvale", "trvale");
                            intent.putExtra("travelId", entity.getId());
                            // When the signed-in user wrote the entry, the own extra is set and
                            // the page URL gets onlyRead=0. Any other user gets the URL with the
                            // id alone.
                            if (TourGuideApplication.getInstance()
                                    .getUserEntity() != null
                                    && TourGuideApplication.getInstance()
                                    .getUserEntity().getId()
                                    .equals(entity.getUserId())) {
                                intent.putExtra("own", "own");
                                intent.putExtra(
                                        "url",
                                        "http://guide.tourapp.example/ctm/travels/travelNotes.html?id="
                                                + entity.getId() + "&onlyRead=0");
                            } else {
                                intent.putExtra(
                                        "url",
                                        "http://guide.tourapp.example/ctm/travels/travelNotes.html?id="
                                                + entity.getId());

                            }

                        }
                        startActivity(intent);

                    }

                    @Override
                    public void onAvatarClick(TravelDiaryEntity entity) {
                        // do nothing
                    }

                    @Override
                    public void onDeleteClick(TravelDiaryEntity entity) {
                        // do nothing

                    }
                });

    }

    @OnClick({R.id.iv_back, R.id.tv_des})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_des:
                // Opens the city picker. In this class a new city arrives only through onEvent.
                startActivity(new Intent(FindTravelActivity.this,
                        DestinationSwitchActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Handles city changes. The event carries an AreaEntity as JSON, and getCname is used when
     * non-empty, otherwise getEname. The list then reloads from page 0, and the city is stored as
     * current and added to the search history.
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            if (!TextUtils.isEmpty(event.getTransmitContent())) {
                AreaEntity areaEntity = JsonUtils.fromJson(event.getTransmitContent(), AreaEntity.class);
                if (areaEntity != null) {
                    if (!TextUtils.isEmpty(areaEntity.getCname())) {
                        cityName = areaEntity.getCname();
                    } else {
                        cityName = areaEntity.getEname();
                    }
                    tvDes.setText(cityName);
                    start = 0;
                    getData();
                    // The history is a JSON list in preferences. An empty value, or parsing that
                    // yields null, starts a new one-item list. Otherwise the city is put in front
                    // unless an entry with the same getCname exists, and the whole list is written
                    // back.
                    List<AreaEntity> hisList;
                    if (!TextUtils.isEmpty(PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", ""))) {
                        hisList = JsonUtils.parseList(PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", ""), AreaEntity.class);
                        if (hisList != null) {
                            boolean hasThisCity = false;
                            for (AreaEntity area : hisList) {
                                if (TextUtils.equals(area.getCname(), areaEntity.getCname())) {
                                    hasThisCity = true;
                                    break;
                                }
                            }
                            if (!hasThisCity)
                                hisList.add(0, areaEntity);

                        } else {
                            hisList = new ArrayList();
                            hisList.add(areaEntity);
                        }
                    } else {
                        hisList = new ArrayList();
                        hisList.add(areaEntity);
                    }
                    PreferenceUtils.putString(this, "CITY_SERCH_HISTORY", JsonUtils.toJson(hisList));
                    // The current city is stored by getCname, which initView reads on the next
                    // start.
                    PreferenceUtils.putString(this, "CURREN_CITY", areaEntity.getCname());
                }

            }

        }

    }
}
