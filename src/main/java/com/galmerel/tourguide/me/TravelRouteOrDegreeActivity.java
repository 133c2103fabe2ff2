/*
 * Lets the user pick from a fixed list of options in one of two modes chosen by the int extra
 * "type": several routes, or a single degree. Choices start from the comma-separated "routes"
 * extra and live in selectedRoutes while checkboxes change. On save they are joined back with
 * commas and returned under "route". RouteAdapter reads options for its rows and shares
 * selectedRoutes and selectedCheckBox with the activity, so every bind restores and records the
 * selection through them.
 */
package com.galmerel.tourguide.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.view.SmoothCheckBox;
import com.galmerel.tourguide.view.adapter.BaseRecyclerAdapter;
import com.galmerel.tourguide.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TravelRouteOrDegreeActivity extends BaseActivity {

    /**
     * Row labels, filled once in setupList according to currentType; each adapter position indexes
     * into this list.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Holds the chosen labels in selection order. In degree mode it also holds the chosen degree,
     * with at most one entry once any box has been toggled.
     */
    private List<String> selectedRoutes = new ArrayList<>();

    private final String tag = "TravelRouteActivity";

    private final int routeType = 1006;
    private final int degreeType = 1008;

    /**
     * Any "type" value other than routeType selects degree mode, since only routeType is tested.
     */
    private int currentType = routeType;

    /**
     * 目前一次只能选择一个
     */
    private SmoothCheckBox selectedCheckBox;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_traveroute_layout);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("type")) {
            currentType = getIntent().getIntExtra("type", routeType);
        }

        if (getIntent().hasExtra("routes")) {
            String s = getIntent().getStringExtra("routes");
            if (!TextUtils.isEmpty(s)) {
                // For example "A,B" gives two entries; String.split drops trailing empty strings,
                // so "A," gives one.
                String[] arr = s.split(",");
                for (int i = 0; i < arr.length; i++) {
                    selectedRoutes.add(arr[i]);
                }
            }

        }

        setupList();
    }

    private void setupList() {
        if (currentType == routeType) {
            initToolbar("选路选择");
            options.add("欧洲");
            options.add("澳纽");
            options.add("国内");
            options.add("日韩");
            options.add("东南亚");
        } else {
            initToolbar("学历选择");
            options.add("大专");
            options.add("本科");
            options.add("中专");
            options.add("高中");
            options.add("初中");
            options.add("硕士");
            options.add("博士");
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // The adapter is given no list; it reads options and selectedRoutes from the enclosing
        // activity.
        RouteAdapter adapter = new RouteAdapter(this, R.layout.me_traverute_item_layout);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        options.clear();
        options = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.save:

                // Joins in list order with a trailing comma, then strips it: [A, B] gives "A,B,"
                // and then "A,B". An empty list stays "" and skips the strip.
                String routeStr = "";
                for (String route : selectedRoutes) {
                    routeStr = routeStr + route + ",";
                }

                if (!TextUtils.isEmpty(routeStr) && routeStr.endsWith(",")) {
                    routeStr = routeStr.substring(0, routeStr.length() - 1);
                }
                Intent intent = new Intent();
                // The result goes out under "route", while input came in under "routes". Code 0
                // equals RESULT_CANCELED, and the back arrow finishes with no data, so only a save
                // carries this extra.
                intent.putExtra("route", routeStr);
                setResult(0, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Inner, non-static class, so each row reads and writes the activity's options,
     * selectedRoutes, selectedCheckBox and currentType directly.
     */
    public class RouteAdapter extends BaseRecyclerAdapter {


        public RouteAdapter(Context context, int itemId) {
            super(context, itemId);
        }

        @Override
        protected void bindItem(BaseViewHolder holder, Object data) {
            bindRouteItem(holder, (String) data);
        }

        protected void bindRouteItem(BaseViewHolder holder, final String route) {
            TextView tvName = holder.getTextView(R.id.tv_rute_name);
            tvName.setText(route);
            final SmoothCheckBox scb = (SmoothCheckBox) holder.itemView.findViewById(R.id.scb);
            // Rows are rebound as they scroll, so checked state is restored from selectedRoutes.
            // This happens before this row's listener is attached, and a recycled box drops the
            // listener of the row it showed before, so restoring goes through no listener.
            scb.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) null);
            // contains compares by equals, so a preselected label that matches no option checks no
            // row. It still stays in selectedRoutes and is returned on save in route mode.
            if (selectedRoutes.contains(route)) {
                //对学历只能选一个，设成员变量
                if (currentType == degreeType) {
                    // Recording the restored box lets a later check in degree mode uncheck it.
                    selectedCheckBox = scb;
                }
                scb.setChecked(true);

            } else {
                scb.setChecked(false);
            }
            scb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                    // Route mode toggles this row's label in or out of the list, and the contains
                    // checks keep each label at most once.
                    if (currentType == routeType) {
                        //线路
                        if (checkBox.isChecked()) {
                            //选中，添加数据
                            if (!selectedRoutes.contains(route)) {
                                selectedRoutes.add(route);
                            }
                        } else {
                            //取消选中
                            if (selectedRoutes.contains(route)) {
                                selectedRoutes.remove(route);
                            }
                        }
                    } else {
                        //学历
                        if (checkBox.isChecked()) {
                            // The previous box is unchecked before the list is cleared and
                            // refilled, so whatever that call triggers, the list ends holding only
                            // this row's label.
                            if (selectedCheckBox != null) {
                                selectedCheckBox.setChecked(false);
                            }
                            selectedRoutes.clear();
                            selectedRoutes.add(route);
                            selectedCheckBox = checkBox;
                        } else {
                            // Unchecking the selected degree leaves no choice, so a save then
                            // returns "".
                            selectedCheckBox = null;
                            selectedRoutes.clear();
                        }
                    }

                }
            });

        }

        public String getOption(int idx) {
            return options.get(idx);
        }

        @Override
        public Object getItem(int i) {
            return getOption(i);
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }


}
