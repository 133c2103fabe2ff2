/*
 * Searches regions by name and lists the matches, closing the screen when one is picked. Tapping
 * the search button runs search(), which copies the input into keyword and calls
 * searchRegionByName with the keyword and 100. The response replaces the contents of areaList,
 * which the adapter shares, toggles the empty view and refreshes the list. Each row shows an area
 * name with the keyword highlighted. Tapping a row posts a CHENAGE_CITY event carrying the area as
 * JSON and then finishes.
 */
package com.galmerel.tourguide.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.AreaEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地搜索界面
 */
public class DestinationSerchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_serch)
    ImageView ivSerch;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    /**
     * The text of the last search. The adapter reads it at bind time, so highlighting follows the
     * last search rather than what is currently typed.
     */
    private String keyword;

    /**
     * The same list instance is given to SearchAdapter, so results are changed in place with clear
     * and addAll rather than by replacing the list.
     */
    private List<AreaEntity> areaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_destination_serch_layout);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SearchAdapter searchAdapter = new SearchAdapter(this, R.layout.find_city_item_layout, areaList);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void search() {
        ActivityResponseListener listener = new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (!TextUtils.isEmpty(response)) {
                    int resultCode = JsonUtils.getCode(response);
                    if (resultCode == 0) {
                        // Cleared only on code 0. A failed parse or empty result then shows an
                        // empty list with the no-data view, while an error code keeps the previous
                        // results.
                        areaList.clear();
                        String data = JsonUtils.getData(response);
                        List<AreaEntity> list = JsonUtils.parseList(data, AreaEntity.class);
                        if (list != null && list.size() > 0) {
                            areaList.addAll(list);
                        }
                        // The no-data view shows exactly when the list ends up empty. For example,
                        // 0 parsed areas makes noData VISIBLE, and 3 areas makes it GONE.
                        if (areaList.size() > 0) {
                            noData.setVisibility(View.GONE);
                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtils.show(DestinationSerchActivity.this, JsonUtils.getMessage(response));
                    }
                }
            }
        };
        // Empty input is searched as "", so keyword is never null after the first search.
        if (!TextUtils.isEmpty(etInput.getText())) {
            keyword = etInput.getText().toString();
        } else {
            keyword = "";
        }
        TourGuideApi.searchRegionByName(DestinationSerchActivity.this, keyword, 100, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @OnClick(R.id.btn_serch)
    public void onClick() {
        search();
    }

    class SearchAdapter extends BaseRecyclerAdapter<AreaEntity> {

        public SearchAdapter(Context context, int layoutId, List<AreaEntity> list) {
            super(context, layoutId, list);
        }

        /**
         * Colors only the first occurrence of the keyword. For example, "Barcelona" with "ar"
         * gives start 1 and end 3, coloring characters 1 and 2. An empty keyword yields a
         * zero-length span at 0, and text without the keyword is returned uncolored.
         */
        public SpannableStringBuilder highlightKeyword(String allWords, String keyword) {
            SpannableStringBuilder builder = new SpannableStringBuilder(allWords);
            if (allWords.contains(keyword)) {
                int start = allWords.indexOf(keyword);
                int end = start + keyword.length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff8900)), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        }

        @Override
        protected void convert(BaseViewHolder holder, final AreaEntity area) {
            // getCname is shown when non-empty; otherwise getEname is shown, and the same
            // highlighting applies.
            if (!TextUtils.isEmpty(area.getCname())) {
                holder.getTextView(R.id.tv_name).setText(highlightKeyword(area.getCname(), keyword));
            } else {
                holder.getTextView(R.id.tv_name).setText(highlightKeyword(area.getEname(), keyword));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DestinationSwitchActivity subscribes to this event type and finishes too.
                    // One pick closes both screens.
                    BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.CHENAGE_CITY);
                    baseEvent.setTransmitContent(JsonUtils.toJson(area));//城市信息
                    EventBus.getDefault().post(baseEvent);
                    //finish当前界面
                    finish();
                }
            });
        }
    }
}
