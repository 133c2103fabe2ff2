// Stand-in for the Baidu map SDK's initializer: it only keeps the application context for BMapManager.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
