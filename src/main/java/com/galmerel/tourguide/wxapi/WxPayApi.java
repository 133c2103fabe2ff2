/*
 * Wraps one lazily created WeChat SDK handle: register creates it from the application context and
 * registers the app id, unregister releases and clears it, and pay builds a PayReq from the
 * server's payment JSON and sends it. register has to run before pay, because pay sends through
 * the handle that only register sets.
 */
package com.galmerel.tourguide.wxapi;

import android.content.Context;

import com.galmerel.tourguide.utils.json.JsonUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WxPayApi {

    private static final String APP_ID = "YOUR_WX_APP_ID";

    private static WxPayApi instance;

    private IWXAPI api;

    public static WxPayApi getInstance() {
        if (instance == null) instance = new WxPayApi();
        return instance;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    public void unregister() {
        if (api != null) {
            api.unregisterApp();
            api = null;
        }
    }

    public boolean isWxAppInstalled() {
        // Gives false, not an error, when register has not run or unregister has cleared the
        // handle.
        return api != null && api.isWXAppInstalled();
    }

    /**
     * @param wxpayInfoJson 服务器返回的 wxpayInfo: appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public void pay(String wxpayInfoJson) {
        PayReq req = new PayReq();
        req.appId = JsonUtils.getString(wxpayInfoJson, "appid");
        req.partnerId = JsonUtils.getString(wxpayInfoJson, "partnerid");
        req.prepayId = JsonUtils.getString(wxpayInfoJson, "prepayid");
        // The JSON key package fills packageValue, since package is a Java keyword.
        req.packageValue = JsonUtils.getString(wxpayInfoJson, "package");
        req.nonceStr = JsonUtils.getString(wxpayInfoJson, "noncestr");
        req.timeStamp = JsonUtils.getString(wxpayInfoJson, "timestamp");
        req.sign = JsonUtils.getString(wxpayInfoJson, "sign");
        api.sendReq(req);
    }
}
