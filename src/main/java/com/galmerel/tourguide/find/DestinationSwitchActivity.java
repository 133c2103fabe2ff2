/*
 * Lets the user switch destination from two grids of four columns each. The history grid shows up
 * to ten past cities read from preferences, and the hot grid shows destinations fetched once from
 * the server. Tapping a city in either grid posts a CHENAGE_CITY event with the area as JSON and
 * finishes. The activity also subscribes to the event bus, so it finishes when the search screen
 * it opens posts the same event. The search row opens DestinationSerchActivity.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AreaEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.PreferenceUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地切换界面
 */
public class DestinationSwitchActivity extends BaseActivity {

    @BindView(R.id.tv_scrch)
    TextView tvScrch;
    @BindView(R.id.ll_serch)
    LinearLayout llSerch;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;
    @BindView(R.id.recyclerView_hot)
    RecyclerView recyclerViewHot;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    /**
     * Shared with the history adapter; filled once in initView from preferences.
     */
    private List<AreaEntity> historyList = new ArrayList<>();
    /**
     * Shared with the hot adapter; getData appends to it and refreshes the grid.
     */
    private List<AreaEntity> hotList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_switch_layout);
        ButterKnife.bind(this);
        // Registered before the search screen can be opened, so its CHENAGE_CITY event reaches
        // onEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        getData();
    }

    private void getData() {//获取热门城市
        ActivityResponseListener listener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty response only shows a toast; the hot grid stays as it is.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(DestinationSwitchActivity.this, "获取数据出错,亲稍后再试!");
                    return;
                }
                int resultCode = JsonUtils.getCode(response);
                if (resultCode == 0) {
                    String data = JsonUtils.getData(response);
                    List<AreaEntity> list = JsonUtils.parseList(data, AreaEntity.class);
                    // hotList is appended to without clearing. It starts empty because getData
                    // runs only from onCreate.
                    if (list != null && list.size() > 0) {
                        hotList.addAll(list);
                    }
                    recyclerViewHot.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.show(DestinationSwitchActivity.this, JsonUtils.getMessage(response));
                }
            }
        };
        TourGuideApi.getHostCountries(DestinationSwitchActivity.this, listener);
    }

    private void initView() {
        initToolbar("目的地切换");

        // History is stored as a JSON array of areas under this key. The "" default means no
        // history, and then llHistory is hidden.
        String history = PreferenceUtils.getString(this, "CITY_SERCH_HISTORY", "");
        if (!TextUtils.isEmpty(history)) {
            List<AreaEntity> list = JsonUtils.parseList(history, AreaEntity.class);
            if (list != null && list.size() > 0) {
                historyList.addAll(list);
            }
        }

        if (historyList.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

        // Four per row: a full history of 10 cities fills rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerViewHistory.setLayoutManager(gridLayoutManager);
        // The last argument picks the style and cap: 0 for history and 1 for hot.
        CityAdapter historyCityAdapter = new CityAdapter(this, R.layout.find_cityswitch_item_layout, historyList, 0);
        recyclerViewHistory.setAdapter(historyCityAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        recyclerViewHot.setLayoutManager(gridLayoutManager1);
        CityAdapter hotCityAdapter = new CityAdapter(this, R.layout.find_cityswitch_item_layout, hotList, 1);
        recyclerViewHot.setAdapter(hotCityAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bus calls this for each posted BaseEvent. On CHENAGE_CITY the screen closes, whether the
     * event came from its own grid or from the search screen, so it does not remain under the
     * search screen.
     */
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent.getEventType() == BaseEvent.Type.CHENAGE_CITY) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.ll_serch)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_serch:
                startActivity(new Intent(this, DestinationSerchActivity.class));
                break;
        }
    }

    class CityAdapter extends BaseRecyclerAdapter<AreaEntity> {

        /**
         * 0 selects the history style and ten-item cap; any other value gets the hot style with no
         * cap.
         */
        private int listType = 0;//0:历史列表，1：热门城市列表

        public CityAdapter(Context context, int layoutId, List<AreaEntity> list, int listType) {
            super(context, layoutId, list);
            this.listType = listType;
        }

        @Override
        protected void convert(BaseViewHolder holder, final AreaEntity area) {
            // getCname is shown when non-empty; otherwise getEname is shown.
            if (!TextUtils.isEmpty(area.getCname())) {
                holder.getTextView(R.id.tv_city_name).setText(area.getCname());
            } else {
                holder.getTextView(R.id.tv_city_name).setText(area.getEname());
            }

            if (listType == 0) {//历史城市
                holder.getView(R.id.tv_city_name).setBackgroundResource(R.drawable.common_f8f8f8_radiou_bg);
            } else {//热门城市
                holder.getView(R.id.tv_city_name).setBackgroundResource(R.drawable.common_e1e1e1_bg);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                    baseEvent.setTransmitContent(JsonUtils.toJson(area));//城市信息
                    EventBus.getDefault().post(baseEvent);
                    //finish当前界面
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps only the history grid. For example, 15 stored entries show the first 10, and 7
            // show all 7; the hot grid always shows its whole list.
            if (listType == 0) {
                if (dataList.size() > 10) {//历史记录只显示10条
                    return 10;
                }
            }
            return super.getItemCount();
        }
    }
}
