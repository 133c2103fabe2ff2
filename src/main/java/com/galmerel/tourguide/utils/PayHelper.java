/*
 * Runs a WeChat payment for a card purchase. createWxOrder asks the server to create an order,
 * stores the order number, and passes the returned pay info to startWxPay, which registers
 * WxPayApi on first use and starts the payment. queryPayState then asks the server about that
 * stored order and posts a PAY_STATE event on success. One static instance holds the activity used
 * for requests and toasts until release clears both.
 */
package com.galmerel.tourguide.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galmerel.tourguide.entity.GoodEntity;
import com.galmerel.tourguide.http.ActivityResponseListener;
import com.galmerel.tourguide.http.TourGuideApi;
import com.galmerel.tourguide.utils.json.JsonUtils;
import com.galmerel.tourguide.wxapi.WxPayApi;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;

public class PayHelper {

    private Activity activity;
    private WxPayApi wxHelper;

    private static PayHelper instance = null;

    private String orderNo;

    private PayHelper(Activity context){
        this.activity = context;
    }

    /**
     * The activity from the first call is kept; later calls return the same instance with that
     * activity until release is called.
     */
    public static PayHelper getInstance(Activity context){

        if(instance == null) instance = new PayHelper(context);
        return instance;
    }

    /**
     * Drops the activity and the singleton and unregisters the pay API, so the next getInstance
     * builds a new helper with no orderNo.
     */
    public void release(){

        activity = null;
        instance = null;
        if (wxHelper != null) {
            wxHelper.unregister();
        }
    }

    /**
     * Counts failed queries across retries; it is reset to 0 on success or when the helper gives
     * up.
     */
    int payRetryCount = 0;

    public void queryPayState(final int orderId){

        ActivityResponseListener listener = new ActivityResponseListener<String>(activity){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if(!TextUtils.isEmpty(response)){
                    if(JsonUtils.getCode(response) == 0){
                        payRetryCount = 0;
                        BaseEvent baseEvent = new BaseEvent(BaseEvent.Type.PAY_STATE);
                        baseEvent.setPaySucess(3);
                        EventBus.getDefault().post(baseEvent);

                    }else {
                        // Each non-zero code re-queries and then increments the count, so up to
                        // five retries follow the first query, six queries in all, before the
                        // failure toast.
                        if(payRetryCount < 5){
                            queryPayState(orderId);
                            payRetryCount ++;
                        }else {
                            ToastUtils.show(activity,"支付失败!");
                            payRetryCount = 0;
                        }
                    }

                }else {
                    ToastUtils.show(activity,"支付失败,请稍后");
                }
            }
        };

        // orderNo comes from the last createWxOrder response, so that call must come first.
        TourGuideApi.queryPaidOrder(activity,orderNo,orderId,listener);
    }


    public void startWxPay(Context context,String params){

        if (!TextUtils.isEmpty(params)) {
            // The pay API is registered once per helper, the installed check runs before every
            // payment, and an empty params string does nothing.
            if (wxHelper == null) {
                wxHelper = WxPayApi.getInstance();
                wxHelper.register(context);
            }
            if (!wxHelper.isWxAppInstalled()) {
                ToastUtils.show(context,"安装微信");
                return;
            }
            wxHelper.pay(params);
        }
    }

    public void createWxOrder(String cardId,GoodEntity goods){
        ActivityResponseListener listener = new ActivityResponseListener<String>(activity){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                int responseCode = JsonUtils.getCode(response);
                if(responseCode == 0){
                    // orderNo is updated only when the response carries an order object; the pay
                    // info is passed on either way.
                    String order = JsonUtils.getString(JsonUtils.getData(response),"order");
                    if(!TextUtils.isEmpty(order)){
                        orderNo = JsonUtils.getString(order,"no");
                    }
                    startWxPay(activity,JsonUtils.getString(JsonUtils.getData(response),"wxpayInfo"));

                }else
                {
                    ToastUtils.show(activity,JsonUtils.getMessage(response));
                }
            }
        };
        // The goods rate is cast to int, dropping any fraction.
        TourGuideApi.payHyCard(activity,cardId,(int)goods.getRate(), 3,listener);

    }

}
