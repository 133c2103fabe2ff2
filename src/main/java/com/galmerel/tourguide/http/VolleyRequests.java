/*
 * Sends requests with a string body through a Volley queue and filters each reply before the
 * caller sees it. getRequestQueue supplies the queue, and sendRequest wraps the caller's listener:
 * empty replies and errors arrive as null, and a "401" status opens NavigationActivity instead of
 * calling back. sendSignedRequest encodes every parameter, turns the map into the body text and
 * passes it to sendRequest with no error listener.
 */
package com.galmerel.tourguide.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.galmerel.tourguide.TourGuideApplication;
import com.galmerel.tourguide.baseUi.NavigationActivity;
import com.galmerel.tourguide.utils.ParamParser;
import com.galmerel.tourguide.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequests {

    private static RequestQueue requestQueue;

    /**
     * Uses the application's queue when it has one, otherwise builds a queue on the application
     * context so it does not hold the passed activity; the static field is overwritten on every
     * call.
     */
    private static RequestQueue getRequestQueue(Context context){
        requestQueue = TourGuideApplication.getInstance().getRequestQueue();
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 发送一个以字符串为请求体的请求, headers为空时使用默认请求头
     */
    public static void sendRequest(final Context context, String url, String body, final Response.Listener<String> listener,
                             Response.ErrorListener errorListener, final Map<String,String> headers){

        RequestQueue queue = getRequestQueue(context);
        // With no error listener from the caller, a failure reaches the success listener as null,
        // so callers must treat null as failure.
        Response.ErrorListener realErrorListener = errorListener;
        if (realErrorListener == null){
            realErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }
            };
        }

        // Empty or null bodies become null; status 401 opens NavigationActivity with
        // TOKEN_FAIL=true and skips the callback; any other body is passed on unchanged.
        Response.Listener<String> realListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)){
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }else{
                    /* token过期时跳转到导航页统一处理,不再回调 */
                    int code = JsonUtils.getCode(response);
                    if(code == 401){
                        Intent intent = new Intent(context,NavigationActivity.class);
                        intent.putExtra("TOKEN_FAIL",true);
                        // NEW_TASK lets startActivity work when context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }else if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }
        };

        // Used only when headers is non-null; getHeaders returns the caller's map in place of the
        // default headers.
        TextBodyRequest request = new TextBodyRequest(url, body, realErrorListener, realListener){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };

        // Used when headers is null, so TextBodyRequest's own headers are sent.
        TextBodyRequest cacheRequest = new TextBodyRequest(url, body, realErrorListener, realListener);

        // 500*10000 gives an initial timeout of 5,000,000 ms, about 83 minutes, with Volley's
        // default retry count and backoff multiplier.
        cacheRequest.setRetryPolicy(new DefaultRetryPolicy(500*10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setRetryPolicy(new DefaultRetryPolicy(500*10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (headers == null){
            queue.add(cacheRequest);
        }else{
            queue.add(request);
        }
    }

    /**
     * 将参数逐个编码后以字符串形式作为请求体发送
     */
    public static void sendSignedRequest(Context context,String url, HashMap<String,Object> data, Response.Listener<String> listener,
                                         Map<String,String> headers){
        // put only replaces values of existing keys, so the map's structure does not change inside
        // the keySet loop; values are stringified with + "" (null becomes "null") and the caller's
        // map is changed in place.
        for (String key : data.keySet()){
            Object value = data.get(key);
            data.put(key,ParamParser.encode(value + ""));
        }

        // HashMap.toString gives "{key=value, ...}" in hash order, and that text is sent as the
        // body.
        String body = data.toString();
        sendRequest(context,url,body,listener,null,headers);
    }

    public static void post(Context context, String url, HttpHashMap data, Response.Listener<String> listener,
                            Map<String,String> headers){
        sendSignedRequest(context, url, data, listener, headers);
    }
}
