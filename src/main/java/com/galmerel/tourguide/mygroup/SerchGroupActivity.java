/*
 * Searches tour groups by keyword and an optional date range and lists the matches in a
 * GroupAdapter. onCreate binds the views, builds the list and runs one search with all fields
 * empty. The search button runs it again with whatever the input and the two date labels hold.
 * Each search asks for offset 0 and up to 100 items, and a non-empty result replaces the list.
 * Tapping a row opens GroupDetailsActivity with the group's id.
 */
package com.galmerel.tourguide.mygroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.DateTimePicker;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GroupEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.DateUtils;
import com.galmerel.tourguide.utils.NetworkUtils;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;

import java.util.Date;
import java.util.List;

/**
 * @Description: 随团检索
 */
public class SerchGroupActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_serch)
    Button btnSerch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_serch)
    TextView tvSerch;

    private GroupAdapter adapter;

    private void initRecycler(){
        adapter = new GroupAdapter(this);
        // setShowButtons(false) is passed, and onItemClick is the only callback given a body here.
        adapter.setShowButtons(false);

        adapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onItemClick(GroupEntity entity) {
                if(entity != null){
                    Intent intent = new Intent(SerchGroupActivity.this,GroupDetailsActivity.class);
                    intent.putExtra("id",entity.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onChatClick(GroupEntity entity) {

            }

            @Override
            public void onInviteClick(GroupEntity entity) {

            }

            @Override
            public void onDetailsClick(GroupEntity entity) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.iv_back, R.id.btn_serch,R.id.ll_start_time,R.id.ll_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_serch:
                search();
                break;
            case R.id.ll_start_time://开始时间
                // Each date row writes the picked date into its own label, and search reads those
                // labels back.
                showDatePicker(tvStartTime);
                break;
            case R.id.ll_end_time://结束时间
                showDatePicker(tvEndTime);
                break;
        }

    }

    /**
     * A new picker is built on every tap, and the label it was opened for is captured in the
     * listener.
     */
    private void showDatePicker(final TextView textView){
        DatePicker datePicker = new DatePicker(this, DateTimePicker.YEAR_MONTH_DAY);
        datePicker.setRangeStart(1990, 1, 1);
        datePicker.setRangeEnd(2020, 1, 1);
        datePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picker's year, month and day strings are joined with hyphens and the time
                // parts are ignored; search later passes this text to DateUtils.parseDate and to
                // the request.
                textView.setText(year+"-"+month+"-"+day);
            }
        });
        datePicker.show();
    }

    private void search(){
        ActivityResponseListener listener = new ActivityResponseListener(this){
            public void handleResponse(String response) {
                super.onResponse(response);
                // A response that arrives after the activity began finishing is dropped.
                if(isFinishing())return;
                if(TextUtils.isEmpty(response)){
                    ToastUtils.show(SerchGroupActivity.this, "获取数据出错,请稍后再试");
                }else {

                    // The no-result text is shown first and hidden only when a non-empty list
                    // parses, so an error code or an empty list leaves it visible.
                    tvSerch.setVisibility(View.VISIBLE);
                    if(JsonUtils.getCode(response) == 0){
                        String data = JsonUtils.getData(response);
                        String mapdata = JsonUtils.getData(data);
                        List<GroupEntity> list = JsonUtils.parseList(mapdata, GroupEntity.class);
                        if(list != null && list.size() > 0){
                            tvSerch.setVisibility(View.GONE);
                            adapter.updateData(list, false);
                        }
                    }else {
                        ToastUtils.show(SerchGroupActivity.this,  JsonUtils.getMessage(response));
                    }
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }
        };
        String keyword = "";
        String startTime = "";
        String endTime = "";
        // Empty fields are sent as empty strings.
        if(!TextUtils.isEmpty(etInput.getText())){
            keyword = etInput.getText().toString();
        }
        if(!TextUtils.isEmpty(tvStartTime.getText())){
            startTime = tvStartTime.getText().toString();
        }
        if(!TextUtils.isEmpty(tvEndTime.getText())){
            endTime = tvEndTime.getText().toString();
        }
        // The range is checked only when both dates are set. If compareDate(end, start) is below
        // 0, the search stops with a toast. A parse exception is printed, and the search then goes
        // ahead with the raw label strings.
        if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
            try {
                Date start = DateUtils.parseDate(startTime);
                Date end = DateUtils.parseDate(endTime);
                int result = DateUtils.compareDate(end, start);
                if(result < 0){// 结束时间不正确
                    ToastUtils.show(this, "结束时间不能小于开始时间");
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Every search uses offset 0 and a size of 100; this screen has no paging.
        TourGuideApi.searchGuideTours(this, 0, 100, keyword, startTime, endTime, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygroup_serch_group_layout);
        ButterKnife.bind(this);
        NetworkUtils.setStatusBarColor(SerchGroupActivity.this, R.color.ffffff);
        initRecycler();
        // The first search runs with the keyword and both dates empty.
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
