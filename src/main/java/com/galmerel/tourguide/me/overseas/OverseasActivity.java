package com.galmerel.tourguide.me.overseas;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;
import com.galmerel.tourguide.entity.GoodEntity;
import com.galmerel.tourguide.entity.OverseasEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.PayHelper;
import com.galmerel.tourguide.utils.ToastUtils;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

/**
 * 海外流量卡: 列表、绑定、解绑、订单查询、充值
 */
public class OverseasActivity extends BaseActivity implements OverseasAdapter.OverseasItemListener {

    private List<OverseasEntity> entities = new ArrayList<>();
    private OverseasAdapter adapter;
    private PayHelper payHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_overseas_layout);
        initToolbar("海外流量");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OverseasAdapter(this, entities);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        payHelper = PayHelper.getInstance(this);
        EventBus.getDefault().register(this);
        loadCards();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        payHelper.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 支付结果(PayHelper 查询到已支付)后刷新卡片
     */
    public void onEvent(BaseEvent event) {
        if (event.getEventType() == BaseEvent.Type.PAY_STATE) {
            loadCards();
        }
    }

    private void loadCards() {
        TourGuideApi.getHyCardList(this, new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) {
                    return;
                }
                if (JsonUtils.getCode(response) == 0) {
                    // 第一行为绑定/充值行
                    OverseasEntity add = new OverseasEntity();
                    add.setId("add");
                    entities.clear();
                    entities.add(add);
                    entities.addAll(JsonUtils.parseList(JsonUtils.getData(response), OverseasEntity.class));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(OverseasActivity.this, TextUtils.isEmpty(response) ? "加载失败,请稍后再试" : JsonUtils.getMessage(response));
                }
            }
        });
    }

    @Override
    public void onAddClick() {
        final EditText etIccid = new EditText(this);
        etIccid.setHint("请输入卡号(ICCID)");
        new AlertDialog.Builder(this).setTitle("绑定流量卡").setView(etIccid)
                .setNegativeButton("取消", null)
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String iccid = etIccid.getText().toString().trim();
                        if (TextUtils.isEmpty(iccid)) {
                            ToastUtils.show(OverseasActivity.this, "请输入卡号");
                        } else {
                            TourGuideApi.addHyCard(OverseasActivity.this, iccid, new CardListener("绑定成功"));
                        }
                    }
                }).show();
    }

    @Override
    public void onUnbindClick(final OverseasEntity entity) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确认解绑该卡片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TourGuideApi.deleteHyCard(OverseasActivity.this, entity.getIccid(), new CardListener("解绑成功"));
                    }
                }).show();
    }

    /**
     * 绑定、解绑的结果: 成功后刷新列表
     */
    private class CardListener extends ActivityResponseListener<String> {
        private final String success;

        CardListener(String success) {
            super(OverseasActivity.this);
            this.success = success;
            LoadingDialog.show(OverseasActivity.this);
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            LoadingDialog.dismiss(OverseasActivity.this);
            if (JsonUtils.getCode(response) == 0) {
                ToastUtils.show(OverseasActivity.this, success);
                loadCards();
            } else {
                ToastUtils.show(OverseasActivity.this, TextUtils.isEmpty(response) ? "操作失败,请稍后再试" : JsonUtils.getMessage(response));
            }
        }
    }

    @Override
    public void onQueryClick(OverseasEntity entity) {
        TourGuideApi.getHyCardOrders(this, entity.getIccid(), new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) {
                    return;
                }
                if (JsonUtils.getCode(response) != 0) {
                    ToastUtils.show(OverseasActivity.this, TextUtils.isEmpty(response) ? "查询失败,请稍后再试" : JsonUtils.getMessage(response));
                    return;
                }
                JSONArray array = JsonUtils.toJsonArray(JsonUtils.getData(response));
                String[] orders = new String[array == null ? 0 : array.length()];
                for (int i = 0; i < orders.length; i++) {
                    JSONObject order = array.optJSONObject(i);
                    orders[i] = order.optString("mealName") + "  ￥" + order.optString("money") + "\n" + order.optString("createTime")
                            + "  " + (order.optInt("payState") == 1 ? "已支付" : "未支付");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(OverseasActivity.this).setTitle("订单记录").setPositiveButton("确定", null);
                if (orders.length == 0) {
                    builder.setMessage("暂无订单");
                } else {
                    builder.setItems(orders, null);
                }
                builder.show();
            }
        });
    }

    @Override
    public void onFillingClick(OverseasEntity entity) {
        if (!"add".equals(entity.getId())) {
            chooseMeal(entity.getIccid());
            return;
        }
        // 绑定行的充值: 先选卡片
        final String[] iccids = new String[entities.size() - 1];
        for (int i = 0; i < iccids.length; i++) {
            iccids[i] = entities.get(i + 1).getIccid();
        }
        if (iccids.length == 0) {
            ToastUtils.show(this, "请先绑定流量卡");
            return;
        }
        new AlertDialog.Builder(this).setTitle("选择卡片").setItems(iccids, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseMeal(iccids[which]);
            }
        }).show();
    }

    /**
     * 选择套餐后经微信支付下单
     */
    private void chooseMeal(final String iccid) {
        TourGuideApi.getHyCardOrderPage(this, new ActivityResponseListener<String>(this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isFinishing()) {
                    return;
                }
                if (JsonUtils.getCode(response) != 0) {
                    ToastUtils.show(OverseasActivity.this, TextUtils.isEmpty(response) ? "加载失败,请稍后再试" : JsonUtils.getMessage(response));
                    return;
                }
                final List<GoodEntity> goods = JsonUtils.parseList(JsonUtils.getData(response), GoodEntity.class);
                String[] names = new String[goods.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = goods.get(i).getMealName() + "  ￥" + goods.get(i).getRate();
                }
                new AlertDialog.Builder(OverseasActivity.this).setTitle("选择套餐").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payHelper.createWxOrder(iccid, goods.get(which));
                    }
                }).show();
            }
        });
    }
}
